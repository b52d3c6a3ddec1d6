/*
 * Turns a list of congress schedules into rows showing the start time, track, title, speaker and
 * agenda state, plus an optional calendar icon; the day label appears only where the date changes.
 * setDataset wraps each schedule in a Schedule holder with its labels worked out in advance. While
 * that list is empty, getItemViewType and getItemCount switch to a single placeholder row. Row
 * taps reach the ScheduleListener through the ripple's completion, while the agenda and calendar
 * icons call it directly.
 */
package br.com.dordazo.abul.view.schedule;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.util.IntlDateFormat;
import br.com.dordazo.abul.view.speaker.SpeakerDetailAdapter.Schedule;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Schedule rows grouped by day, used by the schedule list and the agenda. An empty dataset shows a
 * single placeholder row.
 */
public class ScheduleAdapter extends RecyclerView.Adapter {
    /**
     * View type for the placeholder; it only has to differ from the 0 that the base
     * getItemViewType returns for ordinary rows.
     */
    private static final int EMPTY_VIEW = 10;
    /**
     * Never null, because setDataset replaces it with a fresh list rather than changing the old
     * one.
     */
    private List<Schedule> dataset;
    private int placeholderResId;
    /**
     * Controls only whether the calendar icon is visible on every row.
     */
    private boolean showCalendar;
    private ScheduleListener listener;

    public ScheduleAdapter(int placeholderResId, boolean showCalendar, ScheduleListener listener) {
        this.placeholderResId = placeholderResId;
        this.showCalendar = showCalendar;
        this.listener = listener;
        this.dataset = new ArrayList<>();
    }

    /**
     * The schedules must come sorted by begin, since the day label shows only on the first row of
     * each run with the same full date.
     */
    public void setDataset(List<ABPCongressSchedule> schedules) {
        this.dataset = new ArrayList<>();

        // Full date of the previous row; starting at null makes the first row always show its day
        // label.
        String key = null;

        // The three formatters are built once per call and reused for every schedule.
        final DateFormat fmtFullDate = IntlDateFormat.getFormatter(AbulApplication.getInstance().getString(R.string.full_date_format));
        final DateFormat fmtDate = IntlDateFormat.getFormatter(AbulApplication.getInstance().getString(R.string.day_month_format));
        final DateFormat fmtTime = IntlDateFormat.getFormatter(AbulApplication.getInstance().getString(R.string.hours_minutes_format));

        for (ABPCongressSchedule congressSchedule : schedules) {
            // A schedule without a begin date uses the to-be-defined text for both labels, so
            // consecutive undated schedules share one label and keep a null start time.
            String fullDate = AbulApplication.getInstance().getString(R.string.to_be_defined);
            String dayMonth = AbulApplication.getInstance().getString(R.string.to_be_defined);

            if (congressSchedule.getBegin() != null) {
                fullDate = fmtFullDate.format(congressSchedule.getBegin());
                dayMonth = fmtDate.format(congressSchedule.getBegin());
            }

            Schedule sch = new Schedule();

            // For begins on day A at 09:00, day A at 10:00 and day B at 09:00, the key goes from
            // null to A (label shown), stays A (label hidden), then becomes B (label shown).
            // Grouping compares the full date, not the shorter day-and-month text.
            if (!fullDate.equals(key)) {
                key = fullDate;
                sch.showDayMonth = true;
            }
            sch.dayMonth = dayMonth;

            if (congressSchedule.getBegin() != null) {
                sch.timeBegin = fmtTime.format(congressSchedule.getBegin());
            }

            sch.congressSchedule = congressSchedule;
            this.dataset.add(sch);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no schedules the single position reports EMPTY_VIEW, and onCreateViewHolder answers
        // it with the placeholder layout.
        return dataset.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);

            TextView txtPlaceholder = ButterKnife.findById(v, R.id.txtPlaceholder);
            txtPlaceholder.setText(parent.getContext().getString(placeholderResId));

            holder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
            holder = new ViewHolder(v, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder holder has nothing to bind, so only row holders are filled.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            Schedule schedule = dataset.get(position);

            holder.txtDate.setText(schedule.dayMonth);
            holder.txtTime.setText(schedule.timeBegin);
            // Visibility is set in both directions because a recycled holder may come from a row
            // that showed the label.
            holder.txtDate.setVisibility(schedule.showDayMonth ? View.VISIBLE : View.GONE);

            // The sync can leave the track or the speaker unset.
            holder.txtTrack.setText(schedule.congressSchedule.getTrack() != null ?
                    schedule.congressSchedule.getTrack().getName() : null);

            holder.imgAgenda.setImageResource(schedule.congressSchedule.isAgenda() ?
                    R.drawable.ic_favorite_agenda_active :
                    R.drawable.ic_favorite_agenda);
            holder.imgCalendar.setVisibility(showCalendar ? View.VISIBLE : View.GONE);

            holder.txtTitle.setText(schedule.congressSchedule.getTitle());
            holder.txtSpeaker.setText(schedule.congressSchedule.getSpeaker() != null ?
                    schedule.congressSchedule.getSpeaker().getName() : null);

            holder.guid = schedule.congressSchedule.getGuid();
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row while the list is empty so the placeholder shows; getItemViewType relies
        // on the same emptiness check.
        return dataset.isEmpty() ? 1 : dataset.size();
    }

    public interface ScheduleListener {
        void onScheduleClick(long guid);
        void onAgendaClick(long guid);
        void onCalendarClick(long guid);
    }

    /**
     * 16dp around the rows, with the top margin only on the first one.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 16 dp converted to pixels for the current screen; at a density of 2.0 that is 32 px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());

            outRect.left = px;
            outRect.right = px;
            outRect.bottom = px;
            // Only the first row gets a top offset, so two neighbouring rows are separated by the
            // upper row's 16 dp bottom offset alone, not 32.
            outRect.top = parent.getChildLayoutPosition(view) == 0 ? px : 0;
        }
    }

    /**
     * Tapping the row opens the schedule. The agenda and calendar icons zero the ripple duration
     * first, so the ripple completing does not also open the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener, View.OnClickListener {
        public long guid;
        public TextView txtDate;
        public TextView txtTime;
        public TextView txtTrack;
        public ImageView imgAgenda;
        public ImageView imgCalendar;
        public TextView txtTitle;
        public TextView txtSpeaker;

        private RippleView rippleView;
        private ScheduleListener listener;

        public ViewHolder(View view, ScheduleListener listener) {
            super(view);

            this.rippleView = ButterKnife.findById(view, R.id.rippleView);
            this.rippleView.setOnRippleCompleteListener(this);

            this.listener = listener;

            this.txtDate = ButterKnife.findById(view, R.id.txtDate);
            this.txtTime = ButterKnife.findById(view, R.id.txtTime);
            this.txtTrack = ButterKnife.findById(view, R.id.txtTrack);
            this.imgAgenda = ButterKnife.findById(view, R.id.imgAgenda);
            this.imgCalendar = ButterKnife.findById(view, R.id.imgCalendar);
            this.txtTitle = ButterKnife.findById(view, R.id.txtTitle);
            this.txtSpeaker = ButterKnife.findById(view, R.id.txtSpeaker);

            this.imgAgenda.setOnClickListener(this);
            this.imgCalendar.setOnClickListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            if (rippleView.getRippleDuration() > 0) {
                listener.onScheduleClick(guid);
            }

            // Restoring 150 after each completion means an icon's zeroing lasts only for the one
            // ripple it started.
            rippleView.setRippleDuration(150);
        }

        @Override
        public void onClick(View v) {
            rippleView.setRippleDuration(0);

            // Only the two icons have this listener, so any view that is not the calendar icon is
            // the agenda icon.
            if (v == imgCalendar) {
                listener.onCalendarClick(guid);
            } else {
                listener.onAgendaClick(guid);
            }
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
