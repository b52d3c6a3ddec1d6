/*
 * Hosts the vertical list of magazine categories and forwards cover clicks to its activity.
 * onCreateView sets up the RecyclerView and its spacing. onActivityCreated runs after it, takes
 * the activity as the MagazineListListener, and attaches a MagazineCategoryAdapter, which loads
 * the data from Realm. The fragment is itself the adapter's MagazineListener, so a cover click
 * reaches onMagazineClick here and is passed on unchanged.
 */
package br.com.dordazo.abul.view.magazine;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dordazo.abul.R;

import butterknife.ButterKnife;

public class MagazineListFragment extends Fragment implements MagazineCategoryAdapter.MagazineListener {
    private RecyclerView recyclerMagazineCategories;
    private MagazineCategoryAdapter adapter;
    private MagazineListListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement MagazineListListener, or this cast throws.
        listener = (MagazineListListener) getActivity();

        showMagazines();
    }

    public void refresh() {
        // Needs the adapter that showMagazines creates during onActivityCreated; before that the
        // field is null.
        adapter.notifyDataSetChanged();
    }

    private void showMagazines() {
        // The adapter is created only while the fragment is attached to an activity.
        if (getActivity() != null) {
            adapter = new MagazineCategoryAdapter(this);
            recyclerMagazineCategories.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_magazine, container, false);

        recyclerMagazineCategories = ButterKnife.findById(view, R.id.recyclerMagazineCategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        recyclerMagazineCategories.setLayoutManager(layoutManager);
        recyclerMagazineCategories.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each category row gets 16dp above and below, so two neighbouring rows sit 32dp
                // apart.
                int size16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                outRect.bottom = size16;
                outRect.top = size16;
            }
        });

        return view;
    }

    @Override
    public void onMagazineClick(long guid) {
        // Relays the guid from MagazineCategoryAdapter to the host activity.
        listener.onMagazineClick(guid);
    }

    public interface MagazineListListener {
        void onMagazineClick(long guid);
    }
}
