/*
 * Binds a list of feed posts to a RecyclerView and shows one placeholder row while the list is
 * empty. getItemCount and getItemViewType both read the dataset. An empty list gives a single
 * EMPTY_VIEW row, which onCreateViewHolder inflates as the placeholder; otherwise each row shows a
 * post's cleaned text and formatted date. Each row holder keeps the bound post's remote guid and
 * passes it to the adapter's listener when its ripple animation completes. setDataset only swaps
 * the list, so callers must notify the adapter themselves.
 */
package br.com.dordazo.abul.view.social;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPFeed;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

public class SocialAdapter extends RecyclerView.Adapter {
    private List<ABPFeed> dataset;
    private SocialListener listener;
    /**
     * View type used only for the placeholder row; feed rows use the default type.
     */
    private static final int EMPTY_VIEW = 10;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The placeholder text is set once, at inflation, because onBindViewHolder does nothing
        // for EmptyViewHolder.
        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.placeholder, parent, false);
            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(R.string.social_txt_placeholder));
            holder = new EmptyViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
            holder = new ViewHolder(v, listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder holders are skipped; on an empty list dataset.get(0) would throw
        // IndexOutOfBoundsException.
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final ABPFeed feed = dataset.get(position);
            if (feed != null) {
                // Opening and closing img tags and literal "<br/>" are removed; other markup
                // stays. For example, "Hi<img src=x><br/>there" becomes "Hithere".
                // A recycled holder is cleared where the feed has no text or date.
                if (feed.getText() != null)
                    holder.txtText.setText(feed.getText().replaceAll("[<](/)?img[^>]*[>]", "").replaceAll("<br/>",""));
                else
                    holder.txtText.setText("");
                if (feed.getDate() != null)
                    holder.txtDate.setText(IntlDateFormat.format(AbulApplication.getInstance().getString(R.string.day_month_time_format), feed.getDate()));
                else
                    holder.txtDate.setText("");
                // Overwritten on every bind, so a recycled holder reports the post it currently
                // shows.
                holder.guid = feed.getRemoteGuid();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is 0 for every position, so rows differ from the placeholder only while
        // the list is empty.
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder appears; dataset must not be null.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public SocialAdapter(SocialListener listener, List<ABPFeed> objects) {
        super();
        this.listener = listener;
        // The list is kept by reference, not copied.
        dataset = objects;
    }

    public void setDataset(List<ABPFeed> objects) {
        // Without a following notifyDataSetChanged, RecyclerView keeps the old row count and
        // contents.
        dataset = objects;
    }

    /**
     * Feed row whose click is reported only when the ripple animation completes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        public TextView txtText;
        public TextView txtDate;
        public String guid;
        private RippleView rippleView;
        private SocialListener listener;

        public ViewHolder(View view, SocialListener listener) {
            super(view);
            rippleView = ButterKnife.findById(view, R.id.rippleView);
            rippleView.setOnRippleCompleteListener(this);
            this.listener = listener;
            txtText = ButterKnife.findById(view, R.id.txtText);
            txtDate = ButterKnife.findById(view, R.id.txtDate);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Sends the guid from the latest bind; it is null if the holder was never bound to a
            // post.
            listener.onFeedClick(guid);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public interface SocialListener {
        void onFeedClick(String guid);
    }

}
