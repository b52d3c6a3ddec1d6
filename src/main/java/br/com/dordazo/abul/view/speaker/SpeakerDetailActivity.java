/*
 * Shows one speaker's detail within one congress, both looked up by guid from the intent extras,
 * inside a SpeakerDetailFragment, and handles that fragment's callbacks. A schedule tap opens
 * ScheduleDetailActivity. An agenda tap flips the schedule's agenda flag in a Realm write
 * transaction and asks the fragment to rebind its rows.
 */
package br.com.dordazo.abul.view.speaker;

import android.content.Intent;
import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.model.ABPCongressSpeaker;
import br.com.dordazo.abul.view.base.BaseActivity;
import br.com.dordazo.abul.view.schedule.ScheduleDetailActivity;

public class SpeakerDetailActivity extends BaseActivity implements SpeakerDetailFragment.SpeakerDetailListener {
    public static final String KEY_CONGRESS_GUID = "key_congress_guid";
    public static final String KEY_SPEAKER_GUID = "key_speaker_guid";
    private SpeakerDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_detail);

        // A missing extra defaults to 0, which is then looked up like any other guid.
        long congressGuid = getIntent().getLongExtra(KEY_CONGRESS_GUID, 0);

        ABPCongress congress = realm.where(ABPCongress.class)
                .equalTo("guid", congressGuid)
                .findFirst();

        long speakerGuid = getIntent().getLongExtra(KEY_SPEAKER_GUID, 0);

        ABPCongressSpeaker speaker = realm.where(ABPCongressSpeaker.class)
                .equalTo("guid", speakerGuid)
                .findFirst();

        // If either record is absent, the activity closes before any fragment is added, and
        // fragment stays null.
        if(congress == null || speaker == null) {
            finish();
        } else {
            setTitle(getString(R.string.speaker_title));

            this.fragment = new SpeakerDetailFragment();

            // The data is handed over before the fragment is attached; the fragment builds its
            // adapter once its activity is created.
            this.fragment.setCongressAndSpeaker(congress, speaker);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, this.fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onSpeakerScheduleClick(long guid) {
        Intent it = new Intent(this, ScheduleDetailActivity.class);
        it.putExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onSpeakerAgendaClick(long guid) {
        // The query and the toggle run inside the write transaction because changing a managed
        // Realm object requires one.
        realm.beginTransaction();

        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class)
                .equalTo("guid", guid)
                .findFirst();

        schedule.setAgenda(!schedule.isAgenda());

        realm.commitTransaction();

        // Rebinding makes the schedule row redraw its agenda icon from the updated flag.
        this.fragment.refresh();
    }
}
