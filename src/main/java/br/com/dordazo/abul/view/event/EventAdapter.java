/*
 * Binds events to rows of item_event showing date, title and place, and reports a row's ripple
 * completion as a click carrying that event's guid. getItemCount and getItemViewType together swap
 * an empty dataset for one placeholder row, which onBindViewHolder leaves untouched because it
 * only binds ViewHolder instances. The dataset must not be null, since both count and type call
 * isEmpty on it.
 */
package br.com.dordazo.abul.view.event;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPEvent;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

/**
 * Lists events. An empty dataset is shown as a single placeholder row instead of an empty list.
 */
public class EventAdapter extends RecyclerView.Adapter {

    /**
     * Any value other than 0, the type RecyclerView.Adapter returns by default, keeps placeholder
     * and event rows apart.
     */
    private static final int EMPTY_VIEW = 10;
    private List<ABPEvent> dataset;
    private EventAdapterListener listener;

    public EventAdapter(List<ABPEvent> dataset, EventAdapterListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged redraws every row, which also covers switching between the placeholder
     * and real rows.
     */
    public void setDataset(List<ABPEvent> dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);
            // The tag marks the placeholder so the list fragment's divider decoration skips it.
            v.setTag(true);

            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(R.string.events_txt_placeholder));

            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
            holder = new ViewHolder(v, listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ABPEvent event = dataset.get(position);

            // The date pattern comes from a string resource read through the application instance;
            // a null date prints as empty.
            holder.txtDate.setText(IntlDateFormat.format(AbulApplication.getInstance().getString(R.string.schedule_date_format), event.getDate()));
            holder.txtTitle.setText(event.getTitle());
            holder.txtLocation.setText(event.getPlace());
            // Kept on the holder so the click handler can report it; rebinding a recycled holder
            // overwrites it.
            holder.guid = event.getGuid();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with no events, getItemCount returns 1 and position 0 gets EMPTY_VIEW; with
        // three events, all three positions get the default type.
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public interface EventAdapterListener {
        void onEventClick(long guid);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        public TextView txtDate;
        public TextView txtTitle;
        public TextView txtLocation;
        public long guid;
        private EventAdapterListener listener;

        /**
         * The root of item_event must be a RippleView, or this cast throws.
         */
        public ViewHolder(View view, EventAdapterListener listener) {
            super(view);

            ((RippleView) view).setOnRippleCompleteListener(this);
            this.listener = listener;

            this.txtDate = ButterKnife.findById(view, R.id.txtDate);
            this.txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            this.txtLocation = ButterKnife.findById(view, R.id.txtLocation);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Fires when the ripple finishes rather than on touch, sending the guid last bound to
            // this holder.
            listener.onEventClick(this.guid);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
