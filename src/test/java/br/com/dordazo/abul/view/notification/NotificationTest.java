/*
 * Checks the notification badge on MainActivity's toolbar action and the notifications panel,
 * under Robolectric with a local sync server. The test walks one activity through a fixed order of
 * steps. Before the sync, clicking the action only shows a toast. After the sync, the badge shows
 * the unread count, and opening the panel hides the badge and zeroes the stored count. Each panel
 * row then starts its target activity and marks its notification read. The static helpers open()
 * and isRead() drive the looper and query the default Realm.
 */
package br.com.dordazo.abul.view.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPNotification;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.stub.SyncServer;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.abul.view.news.NewsDetailActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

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

    /**
     * Idles the looper so the panel list is laid out, fires the row's ripple completion, and
     * returns the activity it started, or null if it started none.
     */
    private static Intent open(MainActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        RecyclerView list = activity.findViewById(R.id.recyclerNotifications);
        ((RippleView.OnRippleCompleteListener) list.findViewHolderForAdapterPosition(position)).onComplete(null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean isRead(long guid) {
        // Realm's findFirst returns null when no row has this guid, so an unknown guid makes this
        // throw.
        return Realm.getDefaultInstance().where(ABPNotification.class).equalTo("guid", guid).findFirst().isRead();
    }

    @Test
    public void theBadgeCountsTheUnreadAndThePanelOpensEachNotification() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View action = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notifications).getActionView();
        TextView badge = action.findViewById(R.id.notification_badge);
        View panel = activity.findViewById(R.id.layout_notifications);
        action.performClick();
        // With no notifications synced yet, the click shows the placeholder toast and the panel
        // stays hidden.
        assertEquals(activity.getString(R.string.notifications_txt_placeholder), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, panel.getVisibility());

        assertTrue(Device.runNextStartedService());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // A stored count of 150 is expected to show as 99 once the resume reads preferences again.
        PreferencesManager.getInstance().setNotifications(150);
        controller.pause().resume();
        assertEquals("99", badge.getText().toString());

        action.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(0, PreferencesManager.getInstance().getNotifications());

        // Row 1 links to news guid 101, and opening it marks notification 701 read. Row 0 opens
        // NotificationDetailActivity instead and marks 702 read.
        Intent news = open(activity, 1);
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(101L, news.getLongExtra(NewsDetailActivity.KEY_MESSAGE_GUID, 0));
        assertTrue(isRead(701));

        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, open(activity, 0)).setup().get();
        assertEquals("Confira a programação completa do congresso no aplicativo.",
                ((TextView) detail.findViewById(R.id.txtText)).getText().toString());
        assertEquals(activity.getString(R.string.notifications), ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(isRead(702));
    }
}
