/*
 * Builds the speaker detail list. Position 0 is a header with avatar, name, job description and
 * HTML-rendered description, followed by the speaker's active schedules in this congress, or by
 * one "no schedule" row when there are none. setCongressAndSpeaker queries the default Realm for
 * those schedules, sorted by begin time and then title, and wraps each in a Schedule holding
 * preformatted date and time strings. Schedule rows report a row tap and an agenda icon tap
 * separately, using a ripple duration of 0 as a flag so that an agenda tap is not also reported as
 * a row tap.
 */
package br.com.dordazo.abul.view.speaker;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class SpeakerDetailAdapter extends RecyclerView.Adapter {
    /**
     * Both custom view types differ from the 0 the base class returns for schedule rows.
     */
    private static final int EMPTY_VIEW = 10;
    private static final int SPEAKER_HEADER_VIEW = 20;
    private ABPCongress congress;
    private ABPCongressSpeaker speaker;
    private List<Schedule> dataset;
    private SpeakerDetailListener listener;

    /**
     * Display data for one schedule row, computed once when the dataset is built so that binding
     * does no date formatting.
     */
    public static class Schedule {
        public String dayMonth;
        /**
         * True only for the first schedule of each distinct full date, so that the date heading
         * appears once per day.
         */
        public boolean showDayMonth;
        /**
         * Null when the schedule has no begin time.
         */
        public String timeBegin;
        public ABPCongressSchedule congressSchedule;
    }

    public SpeakerDetailAdapter(ABPCongress congress, ABPCongressSpeaker speaker, SpeakerDetailListener listener) {
        this.listener = listener;

        setCongressAndSpeaker(congress, speaker);
    }

    /**
     * Rebuilds dataset from scratch and ends with notifyDataSetChanged, so it can be called again
     * to reload.
     */
    public void setCongressAndSpeaker(ABPCongress congress, ABPCongressSpeaker speaker) {
        this.congress = congress;
        this.speaker = speaker;

        Realm realm = Realm.getDefaultInstance();
        RealmResults<ABPCongressSchedule> results = realm.where(ABPCongressSchedule.class)
                .equalTo("inactive", false)
                .equalTo("congress.guid", congress.getGuid())
                .equalTo("speaker.guid", speaker.getGuid())
                .findAllSorted(
                        new String[]{"begin", "title"},
                        new Sort[]{Sort.ASCENDING, Sort.ASCENDING}
                );

        this.dataset = new ArrayList<>();

        // Holds the full date of the previous schedule; it starts as null so that the first
        // schedule always shows its date.
        String key = null;

        final DateFormat fmtFullDate = IntlDateFormat.getFormatter(AbulApplication.getInstance().getString(R.string.full_date_format));
        final DateFormat fmtDate = IntlDateFormat.getFormatter(AbulApplication.getInstance().getString(R.string.day_month_format));
        final DateFormat fmtTime = IntlDateFormat.getFormatter(AbulApplication.getInstance().getString(R.string.hours_minutes_format));

        // Schedules without a begin time use the to-be-defined text for both date strings, so
        // consecutive ones share one heading.
        for(ABPCongressSchedule congressSchedule : results) {
            String fullDate = AbulApplication.getInstance().getString(R.string.to_be_defined);
            String dayMonth = AbulApplication.getInstance().getString(R.string.to_be_defined);

            if(congressSchedule.getBegin() != null) {
                fullDate = fmtFullDate.format(congressSchedule.getBegin());
                dayMonth = fmtDate.format(congressSchedule.getBegin());
            }

            Schedule sch = new Schedule();

            // Only the previous row is compared, which groups correctly because the results are
            // sorted by begin. Example: begins on day A at 09:00, day A at 14:00 and day B at
            // 09:00 give showDayMonth values of true, false and true.
            if(!fullDate.equals(key)) {
                key = fullDate;
                sch.showDayMonth = true;
            }
            // dayMonth is set on every row, even when it is hidden, because the full date, not
            // dayMonth, decides the grouping.
            sch.dayMonth = dayMonth;

            if(congressSchedule.getBegin() != null) {
                sch.timeBegin = fmtTime.format(congressSchedule.getBegin());
            }

            sch.congressSchedule = congressSchedule;
            this.dataset.add(sch);
        }
        realm.close();

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when there are no schedules.
        if (position == 0) {
            return SPEAKER_HEADER_VIEW;
        } else {
            // With no schedules, position 1 becomes the placeholder row.
            return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == SPEAKER_HEADER_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speaker_header, parent, false);
            holder = new SpeakerHeaderHolder(v);
        } else if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speaker_noschedule, parent, false);
            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
            holder = new ViewHolder(v, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Dataset indices are shifted by one because the header occupies position 0.
            Schedule schedule = dataset.get(position - 1);

            holder.txtDate.setText(schedule.dayMonth);
            holder.txtTime.setText(schedule.timeBegin);
            // GONE rather than INVISIBLE, so later rows of the same day reserve no space for the
            // date.
            holder.txtDate.setVisibility(schedule.showDayMonth ? View.VISIBLE : View.GONE);

            holder.txtTrack.setText(schedule.congressSchedule.getTrack().getName());

            // The flag is read from the schedule object at bind time, so a refresh after a toggle
            // shows the new state.
            holder.imgAgenda.setImageResource(schedule.congressSchedule.isAgenda() ?
                    R.drawable.ic_favorite_agenda_active :
                    R.drawable.ic_favorite_agenda);

            holder.txtTitle.setText(schedule.congressSchedule.getTitle());
            holder.txtSpeaker.setText(schedule.congressSchedule.getSpeaker().getName());

            holder.guid = schedule.congressSchedule.getGuid();
        } else if (viewHolder instanceof EmptyViewHolder) {
            // The no-schedule row has nothing to bind.
            return;
        } else {
            SpeakerHeaderHolder holder = (SpeakerHeaderHolder) viewHolder;

            Picasso.with(holder.imgAvatar.getContext())
                    .load(speaker.getAvatarUrl())
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(AbulApplication.getInstance().getScreenWidth(), 0)
                    .onlyScaleDown()
                    .into(holder.imgAvatar);

            holder.txtName.setText(speaker.getName());
            holder.txtOccupation.setText(speaker.getJobDescription());
            // A null description clears the text instead of being passed to Html.fromHtml.
            holder.txtDescription.setText(speaker.getDescription() != null ? Html.fromHtml(speaker.getDescription()) : null);
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus either the schedule rows or one placeholder, e.g. 4 rows for 3
        // schedules and 2 rows for none.
        return 1 + ((dataset == null || dataset.isEmpty()) ? 1 : dataset.size());
    }

    public interface SpeakerDetailListener {
        void onSpeakerScheduleClick(long guid);
        void onSpeakerAgendaClick(long guid);
    }

    public static class SpeakerHeaderHolder extends RecyclerView.ViewHolder {
        public ImageView imgAvatar;
        public TextView txtName;
        public TextView txtOccupation;
        public TextView txtDescription;

        public SpeakerHeaderHolder(View view) {
            super(view);

            this.imgAvatar = ButterKnife.findById(view, R.id.imgAvatar);
            this.txtName = ButterKnife.findById(view, R.id.txtName);
            this.txtOccupation = ButterKnife.findById(view, R.id.txtOccupation);
            this.txtDescription = ButterKnife.findById(view, R.id.txtDescription);
        }
    }

    /**
     * Reports a row tap through the ripple completion and an agenda icon tap through a click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener, View.OnClickListener {
        public long guid;
        public TextView txtDate;
        public TextView txtTime;
        public TextView txtTrack;
        public ImageView imgAgenda;
        public TextView txtTitle;
        public TextView txtSpeaker;

        private RippleView rippleView;
        private SpeakerDetailListener listener;

        public ViewHolder(View view, SpeakerDetailListener listener) {
            super(view);

            this.rippleView = ButterKnife.findById(view, R.id.rippleView);
            this.rippleView.setOnRippleCompleteListener(this);

            this.listener = listener;

            this.txtDate = ButterKnife.findById(view, R.id.txtDate);
            this.txtTime = ButterKnife.findById(view, R.id.txtTime);
            this.txtTrack = ButterKnife.findById(view, R.id.txtTrack);
            this.imgAgenda = ButterKnife.findById(view, R.id.imgAgenda);
            this.txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            this.txtSpeaker = ButterKnife.findById(view, R.id.txtSpeaker);

            this.imgAgenda.setOnClickListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // A duration of 0 means the ripple came from an agenda tap, so the row callback is
            // skipped.
            if (rippleView.getRippleDuration() > 0) {
                listener.onSpeakerScheduleClick(guid);
            }

            // Restores the normal duration so that the next row tap is reported again.
            rippleView.setRippleDuration(150);
        }

        @Override
        public void onClick(View v) {
            // Marks this tap for onComplete before forwarding the agenda toggle.
            rippleView.setRippleDuration(0);
            listener.onSpeakerAgendaClick(guid);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
