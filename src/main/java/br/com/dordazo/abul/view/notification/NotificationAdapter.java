/*
 * Binds a list of notifications to rows that show their text, styled by read state, and reports a
 * finished ripple on a row as a click carrying that notification's guid. The adapter only reads
 * the list it was given. Each view holder keeps the listener and the guid of the notification last
 * bound to it.
 */
package br.com.dordazo.abul.view.notification;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPNotification;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.util.List;

/**
 * Lists notifications; unread ones are drawn bold in the accent colour.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private List<ABPNotification> dataset;
    private NotificationListener listener;

    public NotificationAdapter(List<ABPNotification> dataset, NotificationListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ABPNotification notification = dataset.get(position);

        // Notifications sent for a message may come without text of their own.
        holder.txtText.setText(TextUtils.isEmpty(notification.getText())
                ? notification.getMessage().getTitle() : notification.getText());

        // Both states are set on every bind because holders are recycled; setting only the bold
        // case would leave old styling on a reused row.
        holder.txtText.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtText.setTextColor(holder.txtText.getResources()
                .getColor(notification.isRead() ? R.color.dark : R.color.accent));
        // Stored at bind time so that a recycled holder reports the notification it currently
        // shows.
        holder.guid = notification.getGuid();
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements RippleView.OnRippleCompleteListener {
        public TextView txtText;
        public long guid;

        private NotificationListener listener;

        public ViewHolder(View view, NotificationListener listener) {
            super(view);

            ((RippleView) view).setOnRippleCompleteListener(this);
            this.listener = listener;

            this.txtText = ButterKnife.findById(view, R.id.txtText);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            this.listener.onNotificationClick(this.guid);
        }
    }

    public interface NotificationListener {
        void onNotificationClick(long guid);
    }
}
