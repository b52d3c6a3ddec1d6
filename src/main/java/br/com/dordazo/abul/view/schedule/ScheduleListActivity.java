/*
 * Lists a congress's schedules through ScheduleAdapter and acts on its callbacks. A row tap opens
 * ScheduleDetailActivity with the schedule's guid. An agenda tap flips that schedule's agenda flag
 * in a Realm transaction and redraws the list. The schedules are queried once, in onCreate.
 */
package br.com.dordazo.abul.view.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.view.base.BaseActivity;

import butterknife.ButterKnife;

import io.realm.Sort;

/**
 * Lists the active schedules of the congress given by the guid extra, grouped by day. It finishes
 * if that congress is not found.
 */
public class ScheduleListActivity extends BaseActivity implements ScheduleAdapter.ScheduleListener {
    public static final String KEY_CONGRESS_GUID = "key_congress_guid";
    private ScheduleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);

        // A missing extra reads as guid 0.
        long guid = getIntent().getLongExtra(KEY_CONGRESS_GUID, 0);

        ABPCongress congress = realm.where(ABPCongress.class)
                .equalTo("guid", guid)
                .findFirst();

        if (congress == null) {
            finish();
        } else {
            setTitle(getString(R.string.congress_schedule_menu));

            RecyclerView recyclerSchedules = ButterKnife.findById(this, R.id.recyclerSchedules);
            recyclerSchedules.setLayoutManager(new LinearLayoutManager(this));
            recyclerSchedules.addItemDecoration(new ScheduleAdapter.ItemDecoration());

            // The placeholder text covers a congress without schedules, and false hides the
            // calendar icon on every row.
            this.adapter = new ScheduleAdapter(R.string.schedule_txt_placeholder, false, this);
            recyclerSchedules.setAdapter(this.adapter);

            // Sorting by begin and then by title meets the adapter's rule that schedules arrive in
            // begin order, so each day's rows stay together; inactive schedules are left out.
            this.adapter.setDataset(realm.where(ABPCongressSchedule.class)
                    .equalTo("inactive", false)
                    .equalTo("congress.guid", congress.getGuid())
                    .findAllSorted(
                            new String[]{"begin", "title"},
                            new Sort[]{Sort.ASCENDING, Sort.ASCENDING}
                    ));
        }
    }

    @Override
    public void onScheduleClick(long guid) {
        Intent it = new Intent(this, ScheduleDetailActivity.class);
        // The detail screen looks the schedule up again by this guid.
        it.putExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onAgendaClick(long guid) {
        // The flag is read and flipped inside one transaction, as Realm requires for writes to
        // managed objects.
        realm.beginTransaction();

        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class)
                .equalTo("guid", guid)
                .findFirst();

        schedule.setAgenda(!schedule.isAgenda());

        realm.commitTransaction();

        // Rows read isAgenda when bound, so a redraw swaps the icon.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCalendarClick(long guid) {
        // The calendar icon stays hidden in this list.
    }
}
