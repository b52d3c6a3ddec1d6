/*
 * Shows news from the default Realm in a swipe-to-refresh list filtered by a mode: one category,
 * all news, or only unread. Inactive messages are always skipped and results are ordered by guid
 * descending. The hosting activity must implement NewsListListener; it gets row clicks and refresh
 * requests and calls onRefreshFinish to stop the spinner. onCreateView builds the views before
 * onActivityCreated attaches the adapter. showNews reruns the query on either setCategory overload
 * and on each resume once the adapter exists.
 */
package br.com.dordazo.abul.view.news;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCategory;
import br.com.dordazo.abul.model.ABPMessage;

import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class NewsListFragment extends Fragment implements NewsAdapter.NewsListener {

    /**
     * TYPE_NONE, and TYPE_CATEGORY with no category set, make showNews show the empty placeholder.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_ALL_NEWS = 2;
    public static final int TYPE_ONLY_NOT_READ = 3;

    private NewsListListener listener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerNews;
    private NewsAdapter adapter;
    private ABPCategory category;
    private int type = TYPE_NONE;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement NewsListListener.
        listener = (NewsListListener) getActivity();

        // Starts empty, so the placeholder shows until showNews fills it.
        adapter = new NewsAdapter(new ArrayList<ABPMessage>(), this);
        recyclerNews.setAdapter(adapter);

        showNews();
    }

    public void onRefreshFinish() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onActivityCreated; this guard skips querying before it exists.
        if (adapter != null) {
            showNews();
        }
    }

    /**
     * Sets the mode and clears any category, so passing TYPE_CATEGORY here shows the empty list
     * until setCategory(ABPCategory) supplies one.
     */
    public void setCategory(int type) {
        this.type = type;
        this.category = null;
        showNews();
    }

    private void showNews() {
        // getActivity is null while detached, and then nothing is queried or shown.
        if (getActivity() != null) {
            if ((type == TYPE_CATEGORY && category != null) || type == TYPE_ALL_NEWS || type == TYPE_ONLY_NOT_READ) {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<ABPMessage> results = null;

                if (type == TYPE_CATEGORY) {
                    results = realm.where(ABPMessage.class).equalTo("inactive", false)
                            .equalTo("category.guid", category.getGuid()).findAllSorted("guid", Sort.DESCENDING);

                } else if (type == TYPE_ALL_NEWS) {
                    results = realm.where(ABPMessage.class).equalTo("inactive", false)
                            .findAllSorted("guid", Sort.DESCENDING);

                } else if (type == TYPE_ONLY_NOT_READ) {
                    results = realm.where(ABPMessage.class).equalTo("inactive", false)
                            .equalTo("read", false).findAllSorted("guid", Sort.DESCENDING);
                }

                // Caps the list at 500 rows; e.g. 1200 matches show only the 500 with the highest
                // guid.
                adapter.setDataset(results.subList(0, Math.min(results.size(), 500)));
                // Pairs with the getDefaultInstance call above.
                realm.close();

            } else {
                adapter.setDataset(new ArrayList<ABPMessage>());
            }
        }
    }

    /**
     * Switches to category mode and queries right away.
     */
    public void setCategory(ABPCategory category) {
        type = TYPE_CATEGORY;
        this.category = category;
        showNews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_news, container, false);

        swipeRefreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onNewsRefresh();
                } else {
                    // With no listener the spinner stops at once; otherwise it stays until
                    // onRefreshFinish.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerNews = ButterKnife.findById(view, R.id.recyclerNews);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        recyclerNews.setLayoutManager(layoutManager);

        recyclerNews.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts 8dp to pixels; e.g. at density 2.0 this gives 16px.
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics());
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;

                // Only the first item gets a top margin
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = space;
                }
            }
        });

        return view;
    }


    @Override
    public void onNewsClick(long guid) {
        // Passes the clicked guid up to the host activity.
        listener.onNewsClick(guid);
    }

    public interface NewsListListener {
        void onNewsClick(long guid);
        void onNewsRefresh();
    }
}
