package br.com.dordazo.http;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import br.com.dordazo.abul.listener.ListenerController;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.service.sync.SyncService;
import br.com.dordazo.abul.stub.SyncServer;
import br.com.dordazo.http.device.DeviceId;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * What a phone gives the app and Robolectric's device lacks, and the running of the services the
 * app starts, which Robolectric only records.
 */
public final class Device {

    private Device() {
    }

    /**
     * A new app process on a phone: the app's singletons start anew (Robolectric keeps static
     * fields from one test to the next), with the sticky battery broadcast and the ANDROID_ID that
     * every phone has.
     */
    public static void prepare() throws Exception {
        clear(PreferencesManager.class, "instance");
        clear(ListenerController.class, "instance");
        clear(DeviceId.class, "uuid");
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07e5b68");
    }

    private static void clear(Class<?> type, String staticField) throws Exception {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Syncs the app from the back end's stand-in serving stubs/server/sync.json, as a push would. */
    public static void syncFromStandIn() throws Exception {
        SyncServer server = SyncServer.start(18089, new File("stubs/server/sync.json"));
        try {
            SyncService.execute();
            runNextStartedService();
        } finally {
            server.stop();
        }
    }

    /** Runs the next service the app started, on this thread as its worker would; false when none was. */
    public static boolean runNextStartedService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        Class<? extends BaseService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseService.class);
        BaseService<?, ?> service = Robolectric.buildService(type, intent).create().get();
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
