/*
 * Robolectric tests of the agenda screen, driving its RecyclerView rows directly instead of
 * through real touches. Each test first stars schedules in Realm. It then builds either
 * AgendaActivity for congress 200 or an AgendaFragment placed inside MainActivity, and checks the
 * rows, the intents they start and the Realm flag they clear. The row helper idles the main looper
 * before reading position 0, so pending layout and rebind work has run. The first test covers
 * opening a schedule, sending it to a calendar app with and without a resolving handler, and
 * unstarring until only the placeholder row is left.
 */
package br.com.dordazo.abul.view.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.abul.view.schedule.ScheduleAdapter;
import br.com.dordazo.abul.view.schedule.ScheduleDetailActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    @Before
    public void setUp() throws Exception {
        // Both calls run before every test; the assertions rely on congress 200 and schedules 501
        // and 503 being present in the default Realm afterwards.
        Device.prepare();
        Device.syncFromStandIn();
    }

    /**
     * Returns the managed Realm object, so any setter called on it must be inside a transaction,
     * as the tests do; findFirst gives null when no schedule has that guid.
     */
    private static ABPCongressSchedule schedule(long guid) {
        return Realm.getDefaultInstance().where(ABPCongressSchedule.class).equalTo("guid", guid).findFirst();
    }

    private static ScheduleAdapter.ViewHolder row(RecyclerView list) {
        // Twenty milliseconds of looper time let posted layout or rebind work finish before the
        // holder is looked up; without it position 0 may still show a removed schedule or be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return (ScheduleAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void listsTheStarredSchedulesOpensUnstarsAndSendsThemToTheCalendar() {
        // Only 501 and 503 are starred, so the agenda is expected to hold exactly these two rows,
        // with 501 first.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        schedule(501).setAgenda(true);
        schedule(503).setAgenda(true);
        realm.commitTransaction();

        AgendaActivity activity = Robolectric.buildActivity(AgendaActivity.class,
                new Intent().putExtra(AgendaActivity.KEY_CONGRESS_GUID, 200L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerAgenda);
        assertEquals(2, list.getAdapter().getItemCount());
        ScheduleAdapter.ViewHolder first = row(list);
        assertEquals("Conferência de abertura", first.txtTitle.getText().toString());
        assertEquals(View.VISIBLE, first.imgCalendar.getVisibility());

        // Calls the ripple completion callback directly, which should start ScheduleDetailActivity
        // carrying guid 501.
        first.onComplete((RippleView) first.itemView.findViewById(R.id.rippleView));
        assertEquals(501L, shadowOf(activity).getNextStartedActivity()
                .getLongExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, 0));

        // With no app registered for the insert intent the test expects the click to start
        // nothing.
        first.imgCalendar.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Registers a calendar activity that resolves ACTION_INSERT on the events URI, so the next
        // click finds a handler and launches the insert intent.
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.applicationInfo = new ApplicationInfo();
        calendar.activityInfo.packageName = calendar.activityInfo.applicationInfo.packageName = "com.calendar.example";
        calendar.activityInfo.name = "com.calendar.example.EditEvent";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), calendar);
        first.imgCalendar.performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // Begin and end are compared as UTC epoch milliseconds, one hour apart, taken from
        // schedule 501; the location extra is the congress title.
        assertEquals(Instant.parse("2027-06-10T12:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Instant.parse("2027-06-10T13:00:00Z").toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Conferência de abertura", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Congresso Nacional 2027", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));

        // Unstarring clears isAgenda in Realm and drops the row, so position 0 then holds schedule
        // 503.
        first.imgAgenda.performClick();
        assertFalse(schedule(501).isAgenda());
        assertEquals("Ensaios clínicos: da bancada ao consultório", row(list).txtTitle.getText().toString());
        // Unstarring the last entry leaves a single adapter item, the placeholder, whose text is
        // read after another idle so its view is bound.
        row(list).imgAgenda.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(activity.getString(R.string.agenda_txt_placeholder),
                ((TextView) list.getChildAt(0).findViewById(R.id.txtPlaceholder)).getText().toString());
    }

    @Test
    public void theMainScreenRefreshesTheAgendaItHolds() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        schedule(501).setAgenda(true);
        realm.commitTransaction();
        // The fragment receives schedule 501's congress before it is committed into R.id.content;
        // commitNow attaches it at once, so its list exists when it is looked up.
        AgendaFragment agenda = new AgendaFragment();
        agenda.setCongress(schedule(501).getCongress());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content, agenda).commitNow();

        RecyclerView list = main.findViewById(R.id.recyclerAgenda);
        row(list).imgAgenda.performClick();
        assertFalse(schedule(501).isAgenda());
        // A count of 1 is the placeholder, showing the fragment held by the main screen reloaded
        // its list after the unstar.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
