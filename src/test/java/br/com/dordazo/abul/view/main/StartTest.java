/*
 * Drives MainActivity under Robolectric against a local sync server on a fixed port, fed from a
 * JSON fixture, to check what happens at start-up. Each test builds a fresh activity through
 * start(), which also drains the main looper so posted work runs before views are read. setUp has
 * to run before any activity is built so the server and Device are ready. tearDown stops the
 * server so the next test can bind the same port.
 */
package br.com.dordazo.abul.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.stub.SyncServer;
import br.com.dordazo.http.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SyncServer server;

    @Before
    public void setUp() throws Exception {
        server = SyncServer.start(18089, new File("stubs/server/sync.json"));
        Device.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper for 250 ms of virtual time runs the callbacks posted during setup
        // before the caller inspects any view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return activity;
    }

    @Test
    public void startsWithTheDrawerSyncsAndListsTheNews() throws Exception {
        MainActivity activity = start();

        RecyclerView menu = activity.findViewById(R.id.recyclerMenu);
        assertEquals(7, menu.getAdapter().getItemCount());
        // The sync only runs when this call runs the started service, and the news list is checked
        // afterwards because it is filled from the synced data.
        assertTrue(Device.runNextStartedService());

        RecyclerView news = activity.findViewById(R.id.recyclerNews);
        assertEquals(4, news.getAdapter().getItemCount());
    }

    @Test
    public void showsTheAboutPanelOnTheFirstRunOnlyAndResetsTheLastSyncOnANewVersion() {
        // The three start() calls share preferences within this test. The first run shows the
        // about panel. A second run with a stored last sync hides the panel and keeps that value.
        // Storing an older version makes the next start reset the last sync to 0 and record the
        // current version.
        assertEquals(View.VISIBLE, start().findViewById(R.id.layout_about).getVisibility());
        PreferencesManager.getInstance().setLastSync(1234L);
        assertEquals(View.INVISIBLE, start().findViewById(R.id.layout_about).getVisibility());
        assertEquals(1234L, PreferencesManager.getInstance().getLastSync());

        PreferencesManager.getInstance().setLastVersion("1.0.2");
        start();
        assertEquals(0L, PreferencesManager.getInstance().getLastSync());
        assertEquals("1.0.3", PreferencesManager.getInstance().getLastVersion());
    }
}
