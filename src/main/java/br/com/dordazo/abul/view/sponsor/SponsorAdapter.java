/*
 * Binds sponsor names and site URLs to RecyclerView rows, and reports a row's sponsor guid to a
 * SponsorListener once that row's ripple animation finishes. An empty list is shown as a single
 * placeholder row with its own view type, and that row's view is tagged so the list fragment's
 * divider decoration can skip it.
 */
package br.com.dordazo.abul.view.sponsor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPSponsor;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

public class SponsorAdapter extends RecyclerView.Adapter {

    // patrocinadores exibidos
    private List<ABPSponsor> dataset;

    // listener
    private SponsorAdapter.SponsorListener listener;

    /**
     * Any value other than the default view type of 0 would do here; it only marks the placeholder
     * row.
     */
    private static final int EMPTY_VIEW = 10;

    public SponsorAdapter(List<ABPSponsor> dataset, SponsorListener listener){
        this.dataset = dataset;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDataset(List<ABPSponsor> dataset){
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if(viewType == EMPTY_VIEW){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.placeholder, parent, false);
            v.setTag(true);
            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(R.string.exhibitor_txt_placeholder));
            holder = new SponsorAdapter.EmptyViewHolder(v);
        }
        else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sponsor, parent, false);
            // The item layout's root must be a RippleView, because the ViewHolder casts its root
            // view to one to learn when a tap completes.
            holder = new SponsorAdapter.ViewHolder(v, listener);
        }
        // cria o ViewHolder
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder holders are skipped, since an empty list has no sponsor at position 0 to
        // bind.
        if(viewHolder instanceof SponsorAdapter.ViewHolder) {
            SponsorAdapter.ViewHolder holder = (SponsorAdapter.ViewHolder) viewHolder;

            // obtem o dataset na posição escolhida e popula o itemView
            ABPSponsor sponsor = this.dataset.get(position);
            holder.txtTitle.setText(sponsor.getName());
            holder.txtUrl.setText(sponsor.getSiteUrl());
            // The guid is kept on the holder so onComplete can report which sponsor was tapped
            // without another lookup.
            holder.guid = sponsor.getGuid();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list still counts one item so the placeholder row appears; three sponsors give
        // three rows.
        return this.dataset.isEmpty() ? 1 : dataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements RippleView.OnRippleCompleteListener {
        public TextView txtTitle;
        public TextView txtUrl;
        public long guid;

        private SponsorListener listener;

        public ViewHolder(View view, SponsorAdapter.SponsorListener listener) {
            super(view);

            ((RippleView) view).setOnRippleCompleteListener(this);
            this.listener = listener;

            this.txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            this.txtUrl = ButterKnife.findById(view, R.id.txtUrl);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Fires after the ripple completes, not on the first touch, and passes the guid set by
            // the most recent bind.
            this.listener.onSponsorClick(this.guid);
        }
    }


    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public interface SponsorListener {
        void onSponsorClick(long guid);
    }

}
