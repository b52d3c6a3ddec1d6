/*
 * Checks the congress schedule list and detail screens against data loaded into Realm before each
 * test. The default time zone is pinned so the date and time text is predictable. The list test
 * adds an inactive schedule and one from another congress, then expects only the three active
 * schedules of congress 200, with a tap opening the detail and the agenda icon toggling the star.
 * The detail test reads one schedule by guid and also checks that the screen started without a
 * guid finishes. The h1000dp qualifier gives a tall screen, so every row checked is laid out at
 * once.
 */
package br.com.dordazo.abul.view.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScheduleTest {

    /**
     * Saved when the test instance is created so tearDown can restore the JVM-wide default that
     * setUp replaces.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // Dates and hours are formatted in the default zone, so it is pinned to match the expected
        // strings.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        Device.prepare();
        // Fills Realm before each test, and schedule(501) below relies on that data.
        Device.syncFromStandIn();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static ABPCongressSchedule schedule(long guid) {
        // Returns null for an unknown guid, as Realm's findFirst does.
        return Realm.getDefaultInstance().where(ABPCongressSchedule.class).equalTo("guid", guid).findFirst();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheActiveSchedulesOfTheCongressByDayOpensThemAndStarsThem() {
        // Guid 504 shares the congress of schedule 501 but is inactive, and 505 belongs to
        // congress 201, so neither is expected in the list for congress 200.
        ABPCongress other = new ABPCongress();
        other.setGuid(201);
        ABPCongressSchedule inactive = new ABPCongressSchedule();
        inactive.setGuid(504);
        inactive.setInactive(true);
        inactive.setCongress(schedule(501).getCongress());
        ABPCongressSchedule otherCongress = new ABPCongressSchedule();
        otherCongress.setGuid(505);
        otherCongress.setCongress(other);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Both rows are written in one transaction before the activity queries Realm.
        realm.copyToRealmOrUpdate(inactive);
        realm.copyToRealmOrUpdate(otherCongress);
        realm.commitTransaction();

        ScheduleListActivity activity = Robolectric.buildActivity(ScheduleListActivity.class,
                new Intent().putExtra(ScheduleListActivity.KEY_CONGRESS_GUID, 200L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerSchedules);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] titles = {"Conferência de abertura", "Novas técnicas cirúrgicas", "Ensaios clínicos: da bancada ao consultório"};
        // The date is expected only on the first row of each day, so the second row, on the same
        // day as the first, hides it with GONE.
        int[] dateVisibility = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], text(row, R.id.txtTitle));
            assertEquals(dateVisibility[i], row.findViewById(R.id.txtDate).getVisibility());
        }
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10/06", text(first, R.id.txtDate));
        assertEquals("09:00", text(first, R.id.txtTime));
        assertEquals("Sala 1 - Clínica", text(first, R.id.txtTrack));
        assertEquals("Dra. Ana Souza", text(first, R.id.txtSpeaker));

        ScheduleAdapter.ViewHolder second = (ScheduleAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        RippleView ripple = second.itemView.findViewById(R.id.rippleView);
        // onComplete is called directly with the row's ripple view, as the end of the ripple
        // animation would call it.
        second.onComplete(ripple);
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(502L, it.getLongExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, 0));

        // Once the agenda icon has been clicked, the next onComplete is expected to start nothing
        // while the schedule becomes starred, and a second click clears the star.
        second.imgAgenda.performClick();
        second.onComplete(ripple);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(schedule(502).isAgenda());
        second.imgAgenda.performClick();
        assertFalse(schedule(502).isAgenda());
    }

    @Test
    public void detailShowsTitleDayTimeTrackSpeakerAndDescription() {
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class,
                new Intent().putExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, 502L)).setup().get();
        View view = activity.findViewById(R.id.content);
        assertEquals("Novas técnicas cirúrgicas", text(view, R.id.txtTitle));
        assertEquals("quinta-feira, 10 de junho", text(view, R.id.txtDate));
        assertEquals("14:00", text(view, R.id.txtTime));
        assertEquals("Sala 2 - Cirurgia", text(view, R.id.txtTrack));
        assertEquals("Dr. Carlos Lima", text(view, R.id.txtSpeaker));
        assertEquals("Mesa-redonda com casos comentados.", text(view, R.id.txtDescription).trim());

        // Built without the guid extra, the detail activity is expected to finish at once.
        assertTrue(Robolectric.buildActivity(ScheduleDetailActivity.class).setup().get().isFinishing());
    }
}
