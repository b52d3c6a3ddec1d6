/*
 * Hosts an AgendaFragment for one congress and carries out its three click callbacks. onCreate
 * looks the congress up in the inherited realm and hands it to the fragment before the fragment
 * transaction is committed; the fragment shows it once attached. Agenda clicks toggle a schedule's
 * flag in a write transaction and then make the fragment query again, while calendar clicks open
 * the device calendar's insert screen with the schedule's times, title and congress title.
 */
package br.com.dordazo.abul.view.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.view.base.BaseActivity;
import br.com.dordazo.abul.view.schedule.ScheduleDetailActivity;

/**
 * Shows the agenda of the congress given by the guid extra, and finishes if that congress is not
 * found.
 */
public class AgendaActivity extends BaseActivity implements AgendaFragment.AgendaListener {
    public static final String KEY_CONGRESS_GUID = "key_congress_guid";
    private AgendaFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);

        // A missing extra gives 0, which is then looked up like any other guid.
        long guid = getIntent().getLongExtra(KEY_CONGRESS_GUID, 0);

        ABPCongress congress = realm.where(ABPCongress.class)
                .equalTo("guid", guid)
                .findFirst();

        if (congress == null) {
            finish();
        } else {
            setTitle(getString(R.string.congress_agenda_menu));

            this.fragment = new AgendaFragment();
            this.fragment.setCongress(congress);

            // commitAllowingStateLoss lets the commit go ahead even after the activity's state was
            // saved, at the cost of that change not being part of the saved state.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, this.fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onScheduleClick(long guid) {
        Intent it = new Intent(this, ScheduleDetailActivity.class);
        it.putExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onAgendaClick(long guid) {
        // The flag can only be changed inside a write transaction; the guid is expected to match a
        // stored schedule.
        realm.beginTransaction();

        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class)
                .equalTo("guid", guid)
                .findFirst();

        schedule.setAgenda(!schedule.isAgenda());

        realm.commitTransaction();

        this.fragment.refresh();
    }

    @Override
    public void onCalendarClick(long guid) {
        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class)
                .equalTo("guid", guid)
                .findFirst();

        // Begin and end go in as epoch milliseconds and the location is the congress title, so
        // begin, end and congress must all be set on the schedule.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, schedule.getBegin().getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, schedule.getEnd().getTime())
                .putExtra(CalendarContract.Events.TITLE, schedule.getTitle())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, schedule.getCongress().getTitle());
        // startActivity would throw without an app that handles calendar inserts.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
