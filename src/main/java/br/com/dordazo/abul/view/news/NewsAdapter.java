/*
 * Lists news messages in a RecyclerView, or a single placeholder row with a text from resources
 * when the list is empty. getItemCount and getItemViewType both test emptiness, so an empty
 * dataset yields exactly one item of type EMPTY_VIEW, and onCreateViewHolder then inflates the
 * placeholder layout instead of a news row. A bound news row shows title, formatted publish date,
 * category name and, for featured messages, a Picasso-loaded image. Tapping a row reports the
 * message guid through NewsListener.
 */
package br.com.dordazo.abul.view.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Must differ from 0, the type super.getItemViewType returns for every ordinary row.
     */
    private static final int EMPTY_VIEW = 10;

    /**
     * Must not be null, since getItemCount and getItemViewType call isEmpty on it.
     */
    private List<ABPMessage> dataset;
    private NewsListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        if (viewType == EMPTY_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);
            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(R.string.news_txt_placeholder));
            holder = new EmptyViewHolder(v);

        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            holder = new ViewHolder(v, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind, so only news holders are filled.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ABPMessage message = dataset.get(position);

            // Holders are recycled, so a pending load is cancelled and the image is cleared first;
            // otherwise a non-featured message could show an earlier message's picture.
            Picasso.with(viewHolder.imgFeatured.getContext()).cancelRequest(viewHolder.imgFeatured);
            viewHolder.imgFeatured.setImageDrawable(null);
            // A target height of 0 lets Picasso derive the height from the width, keeping aspect
            // ratio, and onlyScaleDown leaves narrower images at their own size; e.g. on a 1080px
            // screen a 2000px-wide image becomes 1080 wide, a 600px one stays 600.
            if (message.isFeatured()) {
                Picasso.with(viewHolder.imgFeatured.getContext())
                        .load(message.getFeatureImageUrl())
                        .resize(AbulApplication.getInstance().getScreenWidth(), 0)
                        .onlyScaleDown()
                        .into(viewHolder.imgFeatured);
            }

            viewHolder.txtTitle.setText(message.getTitle());
            viewHolder.txtDate.setText(formatDate(message.getPublishDate()));
            viewHolder.txtCategory.setText(message.getCategory().getName());
            // Stored so onComplete reports the message this holder currently shows.
            viewHolder.guid = message.getGuid();
        }
    }

    /**
     * The pattern is read from a string resource on each call, so it follows the app's localized
     * resources, then IntlDateFormat applies it.
     */
    private String formatDate(Date date) {
        String pattern = AbulApplication.getInstance().getString(R.string.news_date_format);
        return IntlDateFormat.format(pattern, date);
    }

    @Override
    public int getItemViewType(int position) {
        // With no messages, the single position is the placeholder.
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        public long guid;
        public TextView txtTitle;
        public TextView txtDate;
        public TextView txtCategory;
        public ImageView imgFeatured;
        private NewsListener listener;

        /**
         * The ripple listener goes on the root's first child, so the item layout's root must be a
         * ViewGroup whose child at index 0 is a RippleView.
         */
        public ViewHolder(View view, NewsListener listener) {
            super(view);
            ((RippleView) ((ViewGroup) view).getChildAt(0)).setOnRippleCompleteListener(this);
            this.listener = listener;
            imgFeatured = ButterKnife.findById(view, R.id.imgFeatured);
            txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            txtDate = ButterKnife.findById(view, R.id.txtDate);
            txtCategory = ButterKnife.findById(view, R.id.txtCategory);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            listener.onNewsClick(guid);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The list is stored as given and every row is redrawn, since the placeholder may appear or
     * vanish.
     */
    public void setDataset(List<ABPMessage> dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. 0 messages give 1 placeholder row; 3 messages give 3 rows.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public NewsAdapter(List<ABPMessage> dataset, NewsListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    public interface NewsListener {
        void onNewsClick(long guid);
    }
}
