/*
 * Robolectric tests of the congress screen reached from MainActivity's drawer and of
 * CongressDetailActivity. The store helper writes ABPCongress rows whose begin is offset from the
 * current clock, so the tests can check which congress is chosen and what the countdown shows.
 * openFromDrawer rebuilds MainActivity, fires drawer row 2 and returns the view of the fragment in
 * R.id.content. The tall h1000dp qualifier gives room for the five congress menu rows to be laid
 * out, so they can be fetched by adapter position.
 */
package br.com.dordazo.abul.view.congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.view.agenda.AgendaActivity;
import br.com.dordazo.abul.view.exhibitor.ExhibitorListActivity;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.abul.view.schedule.ScheduleListActivity;
import br.com.dordazo.abul.view.speaker.SpeakerListActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CongressTest {

    /**
     * Milliseconds in one day, used to place begins before or after now.
     */
    private static final long DAY = 86400000L;

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * copyToRealmOrUpdate overwrites an existing row with the same key, so calling store again for
     * a guid changes that congress; the test uses this to deactivate congresses between checks.
     */
    private static void store(long guid, long begin, boolean inactive) {
        ABPCongress congress = new ABPCongress();
        congress.setGuid(guid);
        congress.setTitle("Congresso " + guid);
        congress.setBegin(new Date(System.currentTimeMillis() + begin));
        congress.setInactive(inactive);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(congress);
        realm.commitTransaction();
    }

    private View openFromDrawer() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.recyclerMenu);
        ((RippleView.OnRippleCompleteListener) drawer.findViewHolderForAdapterPosition(2)).onComplete(null);
        // 250 ms of looper time lets the fragment transaction and its first layout complete before
        // the content fragment's view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLatestActiveCongressWithItsCountdownAndOpensEachMenuRow() {
        // Congress 1 began a day ago and 3 is inactive, so 2 is shown. Its begin is 86400000 +
        // 3690000 ms away, that is 1 day, 1 h, 1 min and 30 s, so days, hours and minutes all read
        // 1. The 30 spare seconds keep the minute from dropping while the test runs.
        store(1, -DAY, false);
        store(2, DAY + 3690000L, false);
        store(3, 9 * DAY, true);

        View view = openFromDrawer();
        assertEquals("Congresso 2", text(view, R.id.txtTitle));
        assertEquals("1", text(view, R.id.txtDays));
        assertEquals("1", text(view, R.id.txtHours));
        assertEquals("1", text(view, R.id.txtMinutes));

        RecyclerView rows = view.findViewById(R.id.recyclerCongress);
        // Expected screens in adapter order; every row must start its screen with congress 2's
        // guid.
        Class<?>[] screens = {CongressDetailActivity.class, ScheduleListActivity.class, AgendaActivity.class,
                SpeakerListActivity.class, ExhibitorListActivity.class};
        assertEquals(screens.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            ((RippleView.OnRippleCompleteListener) rows.findViewHolderForAdapterPosition(i)).onComplete(null);
            Intent it = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals(2L, it.getLongExtra(CongressDetailActivity.KEY_CONGRESS_GUID, 0));
        }

        TextView seconds = view.findViewById(R.id.txtSeconds);
        // Leaving the congress screen through entry 0 removes its view; txtSeconds is blanked and
        // two seconds idled, and it must stay blank, so no countdown tick may still write to it.
        main.onMenuItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        seconds.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the countdown stops with its view", "", seconds.getText().toString());

        // Congress 2 is now inactive, leaving only congress 1, which has already begun; it is
        // shown with every countdown field at 0.
        store(2, DAY, true);
        view = openFromDrawer();
        assertEquals("Congresso 1", text(view, R.id.txtTitle));
        assertEquals("0000", text(view, R.id.txtDays) + text(view, R.id.txtHours) + text(view, R.id.txtMinutes)
                + text(view, R.id.txtSeconds));

        // With no active congress left, the placeholder view is made visible with its message.
        store(1, -DAY, true);
        view = openFromDrawer();
        assertEquals(View.VISIBLE, view.findViewById(R.id.placeholder).getVisibility());
        assertEquals("Nenhum congresso programado.", text(view, R.id.txtPlaceholder));
    }

    @Test
    public void infoShowsTheTitleBeginAndHtmlDescription() throws Exception {
        // The synced data supplies congress 200, whose date and HTML description are checked as
        // rendered text.
        Device.syncFromStandIn();
        CongressDetailActivity activity = Robolectric.buildActivity(CongressDetailActivity.class,
                new Intent().putExtra(CongressDetailActivity.KEY_CONGRESS_GUID, 200L)).setup().get();
        View view = activity.findViewById(R.id.content);
        assertEquals("Congresso Nacional 2027", text(view, R.id.txtTitle));
        assertEquals("10 de junho de 2027", text(view, R.id.txtDate));
        assertTrue(text(view, R.id.txtContent)
                .startsWith("O maior encontro da especialidade no país.\n\nTrês dias de palestras"));

        // Built without the guid extra, the activity is expected to finish at once.
        assertTrue(Robolectric.buildActivity(CongressDetailActivity.class).setup().get().isFinishing());
    }
}
