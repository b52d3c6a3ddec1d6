/*
 * Runs SyncService against a MockWebServer on port 18089, the port Device.syncFromStandIn also
 * serves on, and checks how each kind of failure is reported. The test is itself a SyncListener
 * that records what it hears; sync() runs one sync and returns the callbacks the service logged
 * followed by those events. After a good response announcing a new version, six error statuses and
 * a closed server, the last sync time and the message table are checked.
 */
package br.com.dordazo.http;

import static org.junit.Assert.assertEquals;

import br.com.dordazo.abul.listener.ListenerController;
import br.com.dordazo.abul.listener.SyncListener;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.service.sync.SyncService;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncErrorsTest implements SyncListener {

    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        server.start(18089);
        // Must follow Device.prepare, which drops the ListenerController instance; a listener
        // added earlier would sit on the discarded one.
        ListenerController.getInstance().addSyncListener(this);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Override
    public void onSyncStart() {
        heard.add("start");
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

    /** The service's callbacks, as it logs them, then what the sync listeners heard. */
    private String sync() throws Exception {
        // Both are cleared so each call reports only its own sync.
        heard.clear();
        ShadowLog.clear();
        SyncService.execute();
        Device.runNextStartedService();
        String callbacks = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ABUL")) {
            if (item.msg.startsWith("SyncService - ")) {
                // Drops the 14-character prefix and keeps what comes before the first colon, so a
                // line "SyncService - onBadRequest: x" adds "onBadRequest ".
                callbacks += item.msg.substring(14).split(":")[0] + " ";
            }
        }
        return callbacks + heard;
    }

    @Test
    public void errorsReachTheirCallbacksAndEndInASyncErrorStoringNothing() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"serverDateTime\":1000}").setHeader("X-NEW-VERSION-AVAILABLE", "1"));
        // A 200 with version header 1 still ends in error after success false; its server time
        // 1000 is the one checked at the end.
        assertEquals("onSuccess onUpgrade [start, success false, error, finish]", sync());

        String json = new String(Files.readAllBytes(Paths.get("stubs/server/sync.json")), "UTF-8");
        String content = "{\"serverDateTime\":2000," + json.substring(json.indexOf('{') + 1);
        String[] codes = {"400 onBadRequest", "401 onUnauthorized", "403 onForbidden", "404 onNotFound",
                "500 onInternalServerError", "426 onUpgradeRequired"};
        for (String code : codes) {
            server.enqueue(new MockResponse().setResponseCode(Integer.parseInt(code.substring(0, 3))).setBody(content)
                    .setHeader("X-NEW-VERSION-AVAILABLE", "2")
                    .setHeader("X-NEW-VERSION-URL", "https://loja.abul.example/app")
                    .setHeader("X-NEW-VERSION-MESSAGE", "Atualize o aplicativo"));
            assertEquals(code.substring(4) + " [start, error, finish]", sync());
        }

        server.shutdown();
        // With the server shut down the service reports onException, and the listeners hear no
        // finish.
        assertEquals("onException [start, error]", sync());

        assertEquals(1000L, PreferencesManager.getInstance().getLastSync());
        assertEquals(0, Realm.getDefaultInstance().where(ABPMessage.class).count());
    }
}
