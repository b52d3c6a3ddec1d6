/*
 * Lists a congress's speakers in a RecyclerView, one row per speaker with avatar, name and the
 * number of that speaker's active schedules in the congress, or a single placeholder row when the
 * list is empty. setDataset supplies the congress and the speakers and refreshes the list, and
 * each bind queries the default Realm for the row's count. A tap on a row is reported when the
 * row's ripple animation completes, passing the bound speaker guid to the SpeakerListener.
 */
package br.com.dordazo.abul.view.speaker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.model.ABPCongressSpeaker;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

public class SpeakerAdapter extends RecyclerView.Adapter {
    /**
     * View type for the placeholder row, chosen to differ from the 0 the base getItemViewType
     * returns for speaker rows.
     */
    private static final int EMPTY_VIEW = 10;
    private ABPCongress congress;
    private List<ABPCongressSpeaker> dataset;
    private SpeakerListener listener;

    public SpeakerAdapter(List<ABPCongressSpeaker> dataset, SpeakerListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    /**
     * The congress set here is read by onBindViewHolder for the schedule count query, so speaker
     * rows should only be bound after this call.
     */
    public void setDataset(ABPCongress congress, List<ABPCongressSpeaker> dataset) {
        this.congress = congress;

        this.dataset = dataset;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, every position gets the placeholder type; getItemCount then
        // reports exactly one row.
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);

            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);

            txtPlaceholder.setText(parent.getContext().getString(R.string.speakers_txt_placeholder));

            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speaker, parent, false);

            // The root view of item_speaker must be a RippleView, because ViewHolder casts it to
            // one.
            holder = new ViewHolder(v, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder holder has nothing to bind.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ABPCongressSpeaker speaker = dataset.get(position);

            // A target height of 0 keeps the aspect ratio while scaling to the screen width, and
            // onlyScaleDown leaves images narrower than the screen at their own size.
            Picasso.with(holder.imgAvatar.getContext())
                    .load(speaker.getAvatarUrl())
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(AbulApplication.getInstance().getScreenWidth(), 0)
                    .onlyScaleDown()
                    .into(holder.imgAvatar);

            // A Realm instance is opened and closed on each bind, and only the resulting number is
            // kept, so no Realm object is used after the close.
            Realm realm = Realm.getDefaultInstance();
            long count = realm.where(ABPCongressSchedule.class)
                    .equalTo("inactive", false)
                    .equalTo("congress.guid", congress.getGuid())
                    .equalTo("speaker.guid", speaker.getGuid())
                    .count();
            realm.close();

            // A count of 1 gives "1 " plus the singular string, while 0 or 3 use the plural, e.g.
            // "3 " plus the schedules string.
            String schedules = String.format("%d %s", count, holder.imgAvatar.getContext()
                    .getString((count == 1) ? R.string.schedule : R.string.schedules));

            holder.txtName.setText(speaker.getName());
            holder.txtSchedules.setText(schedules);
            // Stored so that the ripple callback reports the speaker this recycled holder
            // currently shows.
            holder.guid = speaker.getGuid();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that the placeholder row is shown.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public interface SpeakerListener {
        void onSpeakerClick(long guid);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        public long guid;
        public ImageView imgAvatar;
        public TextView txtName;
        public TextView txtSchedules;
        private SpeakerListener listener;
        public ViewHolder(View view, SpeakerListener listener) {
            super(view);

            ((RippleView) view).setOnRippleCompleteListener(this);

            this.listener = listener;

            this.imgAvatar = ButterKnife.findById(view, R.id.imgAvatar);
            this.txtName = ButterKnife.findById(view, R.id.txtName);
            this.txtSchedules = ButterKnife.findById(view, R.id.txtSchedules);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            listener.onSpeakerClick(guid);
        }
    }
}
