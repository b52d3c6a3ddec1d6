/*
 * Robolectric tests that run the data sync end to end against a MockWebServer on port 18089 that
 * replays a stored sync response. Each test queues responses and starts a sync through
 * MainActivity, a pull-to-refresh or a push broadcast. It then runs the started service with
 * Device.runNextStartedService. Last, it checks the request sent, the listener events, what Realm
 * stored, the saved preferences and the screen. The class itself is the SyncListener and records
 * each event in heard.
 */
package br.com.dordazo.abul.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.listener.ListenerController;
import br.com.dordazo.abul.listener.SyncListener;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.model.ABPEvent;
import br.com.dordazo.abul.model.ABPMagazine;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.model.ABPNotification;
import br.com.dordazo.abul.model.ABPSponsor;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.http.BaseService;
import br.com.dordazo.http.Device;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest implements SyncListener {

    private final MockWebServer server = new MockWebServer();
    /**
     * Events in the order they were heard, so one toString such as [start, success true, finish]
     * checks both content and order.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * When true, onSyncStart sends a push while a sync is running.
     */
    private boolean pushOnStart;
    private String content;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        server.start(18089);
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/sync.json")), "UTF-8");
        // Drops everything up to the file's first brace so that serve can open the object itself:
        // a file reading { "a": 1 } leaves  "a": 1 }, and serve(1000L, content) then sends
        // {"serverDateTime":1000, "a": 1 }.
        content = json.substring(json.indexOf('{') + 1);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void serve(long serverTime, String content) {
        // Each call queues one reply, and MockWebServer hands them out in queue order, one per
        // request.
        server.enqueue(new MockResponse().setBody("{\"serverDateTime\":" + serverTime + "," + content));
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listener is added after the activity's setup but before its queued service runs, so
        // heard catches the whole sync.
        ListenerController.getInstance().addSyncListener(this);
        assertTrue(Device.runNextStartedService());
        return activity;
    }

    private JsonNode body(RecordedRequest request) throws Exception {
        return new ObjectMapper().readTree(request.getBody().readUtf8());
    }

    private <E extends RealmObject> E find(Class<E> type, long guid) {
        // Returns null when no object has that guid.
        return Realm.getDefaultInstance().where(type).equalTo("guid", guid).findFirst();
    }

    private int rows(MainActivity activity, int recycler) {
        return ((RecyclerView) activity.findViewById(recycler)).getAdapter().getItemCount();
    }

    private void push() {
        // Broadcasts Google's cloud-messaging receive action, then idles the main looper so the
        // receivers have run before push returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The layout's own refresh call: its pull gesture ends in an animation that Robolectric never draws. */
    private void pull(MainActivity activity) throws Exception {
        // Reads the layout's private mListener field by reflection, so it depends on the support
        // library keeping that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    @Override
    public void onSyncStart() {
        heard.add("start");
        if (pushOnStart) {
            push();
        }
    }

    @Override
    public void onSyncFinish() {
        heard.add("finish");
    }

    @Override
    public void onSyncSuccess(boolean updated) {
        heard.add("success " + updated);
    }

    @Override
    public void onSyncError() {
        heard.add("error");
    }

    @Test
    public void mainActivitySyncsStoresEverythingAndReloads() throws Exception {
        serve(1000L, content);
        MainActivity activity = start();

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/sync", request.getPath());
        assertEquals("application/vnd.dordazo.versioning-v2.1+json; charset=utf-8", request.getHeader("Accept"));
        JsonNode body = body(request);
        // With no sync stored yet the request sends 0, and afterwards the response's
        // serverDateTime of 1000 is saved as the last sync.
        assertEquals("0", body.get("lastSyncDate").asText());
        assertEquals(80, body.get("deviceInformation").get("batteryLevel").asInt());
        assertEquals("[start, success true, finish]", heard.toString());
        assertEquals(1000L, PreferencesManager.getInstance().getLastSync());

        ABPMessage message = find(ABPMessage.class, 101);
        assertEquals(2, message.getTags().size());
        assertEquals(2, message.getCategory().getGuid());
        ABPCongress congress = find(ABPCongress.class, 200);
        assertEquals("2 2 3 2", congress.getTracks().size() + " " + congress.getSpeakers().size() + " "
                + congress.getSchedules().size() + " " + congress.getExhibitors().size());
        ABPCongressSchedule schedule = find(ABPCongressSchedule.class, 502);
        assertEquals(302, schedule.getTrack().getGuid());
        assertEquals(402, schedule.getSpeaker().getGuid());
        assertSame(congress, schedule.getCongress());
        assertSame(message, find(ABPNotification.class, 701).getMessage());
        ABPMagazine magazine = find(ABPMagazine.class, 952);
        assertNotNull(magazine.getPublishDate());
        assertEquals(901, magazine.getCategory().getGuid());
        assertEquals(2, Realm.getDefaultInstance().where(ABPSponsor.class).count());
        assertEquals(2, Realm.getDefaultInstance().where(ABPEvent.class).count());

        assertEquals("2", ((TextView) activity.findViewById(R.id.notification_badge)).getText().toString());
        assertEquals(4, rows(activity, R.id.recyclerNews));
        activity.findViewById(R.id.title).performClick();
        assertEquals(5, rows(activity, R.id.recyclerCategories));
    }

    @Test
    public void pullToRefreshKeepsTheAgendaAndCountsOnlyNewNotifications() throws Exception {
        serve(1000L, content);
        // The second reply renames schedule 501 and adds notification 703 ahead of the existing
        // ones; the third reply carries only an empty sponsor list.
        serve(2000L, content.replace("Conferência de abertura", "Abertura")
                .replace("\"notificationList\": [", "\"notificationList\": [{ \"guid\": 703, \"text\": \"Nova\" },"));
        serve(3000L, "\"sponsorList\": []}");
        MainActivity activity = start();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A local agenda mark made between syncs, which the next sync must not clear.
        find(ABPCongressSchedule.class, 501).setAgenda(true);
        realm.commitTransaction();

        pull(activity);
        assertTrue(Device.runNextStartedService());
        // Discards the first request, from the sync on launch, so the next one taken is the
        // pull's.
        server.takeRequest();
        // The pull sends the first reply's serverDateTime, 1000, as its lastSyncDate.
        assertEquals("1000", body(server.takeRequest()).get("lastSyncDate").asText());
        ABPCongressSchedule schedule = find(ABPCongressSchedule.class, 501);
        assertEquals("Abertura", schedule.getTitle());
        assertTrue(schedule.isAgenda());
        // The counter reaches 3, the first sync's 2 plus the new notification 703, not 2 plus all
        // three notifications resent in this reply.
        assertEquals(3, PreferencesManager.getInstance().getNotifications());
        assertEquals(3, realm.where(ABPNotification.class).count());
        // Resent messages, tags and schedules replace their stored copies instead of adding rows.
        assertEquals(4, realm.where(ABPMessage.class).count());
        assertEquals(2, find(ABPMessage.class, 101).getTags().size());
        assertEquals(3, find(ABPCongress.class, 200).getSchedules().size());

        pull(activity);
        assertTrue(Device.runNextStartedService());
        // An unchanged reply reports success false; finish is the last event, so the success event
        // sits second from the end.
        assertEquals("success false", heard.get(heard.size() - 2));
        // lastSync still moves to 3000 although nothing changed, and the notification counter
        // stays at 3.
        assertEquals(3000L, PreferencesManager.getInstance().getLastSync());
        assertEquals(3, PreferencesManager.getInstance().getNotifications());
    }

    @Test
    public void aResponseThatFailsHalfWayKeepsNothing() throws Exception {
        // A null serverDateTime makes the run throw NullPointerException, and neither the sponsors
        // nor the messages from the same reply are kept.
        server.enqueue(new MockResponse().setBody("{\"serverDateTime\":null," + content));
        // Starts the sync directly, without an activity or a listener.
        SyncService.execute();
        assertThrows(NullPointerException.class, Device::runNextStartedService);
        // Clears BaseService's static running flag after the aborted run.
        ReflectionHelpers.setStaticField(BaseService.class, "running", false);
        assertEquals(0, Realm.getDefaultInstance().where(ABPSponsor.class).count());
        assertEquals(0, Realm.getDefaultInstance().where(ABPMessage.class).count());
    }

    @Test
    public void aPushStartsASyncButNoneWhileOneRuns() throws Exception {
        serve(1000L, content);
        ListenerController.getInstance().addSyncListener(this);
        pushOnStart = true;
        // The first push starts the sync. The push sent from onSyncStart while that sync runs must
        // not queue a second one, so the next run finds no service and the server sees one
        // request.
        push();
        assertTrue(Device.runNextStartedService());
        assertEquals("[start, success true, finish]", heard.toString());
        assertFalse(Device.runNextStartedService());
        assertEquals(1, server.getRequestCount());
    }
}
