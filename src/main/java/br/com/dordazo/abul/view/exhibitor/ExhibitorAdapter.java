/*
 * Shows a congress's exhibitors as a RecyclerView list, one row per exhibitor with its name and
 * site, or a single placeholder row when the list is empty. getItemCount and getItemViewType
 * together switch between these two modes, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only real rows. Each row keeps the bound exhibitor's guid and reports it
 * to the ExhibitorListener when its ripple animation finishes.
 */
package br.com.dordazo.abul.view.exhibitor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressExhibitor;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

public class ExhibitorAdapter extends RecyclerView.Adapter {

    /**
     * View type for the placeholder row. It differs from the default type 0 that the superclass
     * returns for ordinary rows.
     */
    private static final int EMPTY_VIEW = 10;
    private List<ABPCongressExhibitor> dataset;
    private ExhibitorListener listener;

    public ExhibitorAdapter(List<ABPCongressExhibitor> dataset, ExhibitorListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row; an empty list switches the adapter to its single
     * placeholder row.
     */
    public void setDataset(List<ABPCongressExhibitor> dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);
            // Tags the placeholder view with true, which marks it apart from exhibitor rows.
            v.setTag(true);

            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(R.string.exhibitor_txt_placeholder));

            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exhibitor, parent, false);
            holder = new ViewHolder(v, listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder holder has nothing to bind, so only exhibitor rows are filled.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ABPCongressExhibitor exhibitor = dataset.get(position);
            holder.txtTitle.setText(exhibitor.getName());
            holder.txtUrl.setText(exhibitor.getSiteUrl());
            // Holders are recycled across positions, so the guid is stored at bind time and the
            // click callback reports whichever exhibitor is bound at that moment.
            holder.guid = exhibitor.getGuid();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the placeholder; for example 0 exhibitors give a
        // count of 1, and 3 exhibitors give 3.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public interface ExhibitorListener {
        void onExhibitorClick(long guid);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        public TextView txtTitle, txtUrl;
        public long guid;
        private ExhibitorListener listener;

        public ViewHolder(View view, ExhibitorListener listener) {
            super(view);

            ((RippleView) view).setOnRippleCompleteListener(this);

            this.listener = listener;
            txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            txtUrl = ButterKnife.findById(view, R.id.txtUrl);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            listener.onExhibitorClick(this.guid);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
