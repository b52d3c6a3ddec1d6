/*
 * Fills one horizontal strip of magazine covers, each showing a cover image and a publish date, or
 * one "no magazine" row when the list is empty. The item count and view type choose between the
 * two layouts. Each cover holder keeps the bound magazine's guid and passes it to the
 * MagazineListener when its ripple finishes. MagazineCategoryAdapter creates one of these adapters
 * per category and passes in that listener.
 */
package br.com.dordazo.abul.view.magazine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMagazine;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.TimeZone;

public class MagazineAdapter extends RecyclerView.Adapter {

    /**
     * View type for the placeholder row. The superclass gives ordinary rows type 0, so the two
     * never clash.
     */
    private static final int EMPTY_VIEW = 10;
    private List<ABPMagazine> dataset;
    private MagazineCategoryAdapter.MagazineListener listener;

    public MagazineAdapter(List<ABPMagazine> dataset, MagazineCategoryAdapter.MagazineListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magazine_nomagazine, parent, false);
            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magazine, parent, false);
            holder = new ViewHolder(v, listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only cover holders have fields to fill; the empty holder is left as inflated.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ABPMagazine magazine = dataset.get(position);

            // Covers are resized to the screen width with height 0, so Picasso keeps the aspect
            // ratio. The placeholder drawable shows until the image loads.
            Picasso.with(holder.imgCover.getContext())
                    .load(magazine.getCoverUrl())
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(AbulApplication.getInstance().getScreenWidth(), 0)
                    .into(holder.imgCover);
            // The publish date is formatted in UTC with the pattern from the day_month_year_format
            // string, so the shown day does not shift with the device's time zone.
            holder.txtDate.setText(IntlDateFormat.format(
                    AbulApplication.getInstance().getString(R.string.day_month_year_format),
                    magazine.getPublishDate(),
                    TimeZone.getTimeZone("UTC")
            ));

            // Holders are reused, so the guid is recorded at bind time and the click callback
            // reads it later.
            holder.guid = magazine.getGuid();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives one row, the placeholder; otherwise there is one row per magazine.
        // For example, 0 magazines give 1 and 7 magazines give 7.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCover;
        public TextView txtDate;
        public long guid;

        public ViewHolder(View view, final MagazineCategoryAdapter.MagazineListener listener) {
            super(view);

            // The ripple view is looked up inside the item; it is not the item's root.
            RippleView rippleView = ButterKnife.findById(view, R.id.rippleView);
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // ViewHolder.this.guid is read when the ripple completes, so the click reports
                    // the magazine bound at that time.
                    listener.onMagazineClick(ViewHolder.this.guid);
                }
            });

            imgCover = ButterKnife.findById(view, R.id.imgCover);
            txtDate = ButterKnife.findById(view, R.id.txtDate);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
