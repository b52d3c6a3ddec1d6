/*
 * Shows one congress schedule read from the activity's Realm: its title, its begin date and time
 * in the app's formats, its track and speaker names, and its HTML description. Everything is
 * filled once in onCreate.
 */
package br.com.dordazo.abul.view.schedule;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.util.IntlDateFormat;
import br.com.dordazo.abul.view.base.BaseActivity;

import butterknife.ButterKnife;

/**
 * Shows one schedule, looked up by the guid extra. It finishes if the schedule is not found.
 */
public class ScheduleDetailActivity extends BaseActivity {
    public static final String KEY_SCHEDULE_GUID = "key_schedule_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);

        // A missing extra reads as guid 0, which must match a stored schedule or the activity
        // finishes.
        long guid = getIntent().getLongExtra(KEY_SCHEDULE_GUID, 0);

        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class)
                .equalTo("guid", guid)
                .findFirst();

        if (schedule == null) {
            finish();
        } else {
            setTitle(getString(R.string.congress_schedule_menu));

            TextView txtTitle = ButterKnife.findById(this, R.id.txtTitle);
            TextView txtDate = ButterKnife.findById(this, R.id.txtDate);
            TextView txtTime = ButterKnife.findById(this, R.id.txtTime);
            TextView txtTrack = ButterKnife.findById(this, R.id.txtTrack);
            TextView txtSpeaker = ButterKnife.findById(this, R.id.txtSpeaker);
            TextView txtDescription = ButterKnife.findById(this, R.id.txtDescription);

            txtTitle.setText(schedule.getTitle());
            // Date and time both come from the begin value, formatted with two different patterns
            // taken from string resources.
            txtDate.setText(IntlDateFormat.format(getString(R.string.full_date_format), schedule.getBegin()));
            txtTime.setText(IntlDateFormat.format(getString(R.string.hours_minutes_format), schedule.getBegin()));
            // The sync can leave the track or the speaker unset.
            txtTrack.setText(schedule.getTrack() != null ? schedule.getTrack().getName() : null);
            txtSpeaker.setText(schedule.getSpeaker() != null ? schedule.getSpeaker().getName() : null);
            // Html.fromHtml turns the stored markup into styled text, and a null description
            // clears the view instead.
            txtDescription.setText(schedule.getDescription() != null ? Html.fromHtml(schedule.getDescription()) : null);
        }
    }
}
