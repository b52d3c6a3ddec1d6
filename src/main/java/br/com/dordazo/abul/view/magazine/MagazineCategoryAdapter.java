/*
 * Builds the magazine screen's vertical list: one row per category, each with a title and a
 * horizontal RecyclerView of that category's covers fed by a MagazineAdapter. The constructor
 * reads all the data from the default Realm once, into an insertion-ordered map from category to
 * magazine list, and then closes the Realm. Binding reads only that map. When no category has
 * magazines, a single placeholder row is shown instead. Clicks on covers go from MagazineAdapter's
 * holders straight to the MagazineListener given here.
 */
package br.com.dordazo.abul.view.magazine;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMagazine;
import br.com.dordazo.abul.model.ABPMagazineCategory;

import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MagazineCategoryAdapter extends RecyclerView.Adapter {

    private static final int EMPTY_VIEW = 10;
    private Map<ABPMagazineCategory, List<ABPMagazine>> dataset;
    private MagazineListener listener;

    public MagazineCategoryAdapter(MagazineListener listener) {
        this.listener = listener;

        // The Realm is opened here and closed once the map is filled; no later method touches it.
        Realm realm = Realm.getDefaultInstance();

        // Keeps the categories in the sorted query order
        dataset = new LinkedHashMap<>();

        RealmResults<ABPMagazineCategory> results = realm.where(ABPMagazineCategory.class).findAllSorted("name", Sort.ASCENDING);
        // Categories are taken in name order and capped at 500, and so are the magazines in each
        // category. For example, 800 categories keep only the first 500 by name, while 3
        // categories keep all 3.
        for (ABPMagazineCategory category : results.subList(0, Math.min(500, results.size()))) {

            List<ABPMagazine> magazines = new ArrayList<>();
            // Magazines are matched through their category's guid and ordered by title.
            RealmResults<ABPMagazine> resultsMags = realm.where(ABPMagazine.class).equalTo("category.guid", category.getGuid()).findAllSorted("title", Sort.ASCENDING);
            magazines.addAll(resultsMags.subList(0, Math.min(500, resultsMags.size())));

            // A category with no magazines is left out and gets no row. If every category is
            // empty, the map stays empty and the placeholder appears.
            if (!magazines.isEmpty()) {
                dataset.put(category, magazines);
            }
        }
        realm.close();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);

            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(R.string.magazine_txt_placeholder));

            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magazine_category, parent, false);

            RecyclerView recyclerMagazines = ButterKnife.findById(v, R.id.recyclerMagazines);
            LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerMagazines.setLayoutManager(layoutManager);
            recyclerMagazines.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // 16dp is converted to pixels for the current screen; at a density of 2.0 this
                    // gives 32 pixels.
                    int size16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, view.getContext().getResources().getDisplayMetrics());
                    // Every cover gets a right gap, and only the first cover (position 0) also
                    // gets a left gap. This gives the strip the same space at its start as between
                    // covers.
                    outRect.right = size16;

                    int position = parent.getChildLayoutPosition(view);

                    if (position == 0) {
                        outRect.left = size16;
                    }
                }
            });

            holder = new ViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;

            // The position indexes the map's keys in insertion order, which is the sorted query
            // order; for example, position 2 is the third non-empty category. The key array is
            // rebuilt on every bind.
            ABPMagazineCategory magazineCategory = (ABPMagazineCategory) dataset.keySet().toArray()[position];
            List<ABPMagazine> magazines = dataset.get(magazineCategory);

            holder.txtTitle.setText(magazineCategory.getName());
            // A new MagazineAdapter is set each time the row is bound, so a recycled row shows the
            // new category's covers.
            holder.recyclerMagazines.setAdapter(new MagazineAdapter(magazines, listener));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // There is one placeholder row when no category has magazines, otherwise one row per
        // category kept.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public RecyclerView recyclerMagazines;

        public ViewHolder(View view) {
            super(view);

            txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            recyclerMagazines = ButterKnife.findById(view, R.id.recyclerMagazines);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public interface MagazineListener {
        void onMagazineClick(long magazineGuid);
    }
}
