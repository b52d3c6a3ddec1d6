/*
 * Tests the device helpers on Robolectric's device: DeviceController's DeviceInformation,
 * ConnectionController's naming of the active network and its refusal to run offline,
 * ExternalStorageController's sizes and mount check, and DeviceId's stored identifier. setUp runs
 * Device.prepare, which supplies the battery level 80 and the ANDROID_ID the checks expect, then
 * mounts external storage with fixed StatFs figures. network() sets the active network, or none,
 * before a check.
 */
package br.com.dordazo.http.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import br.com.dordazo.http.Device;
import br.com.dordazo.http.exception.ExternalStorageNotAccessibleException;
import br.com.dordazo.http.exception.NoInternetException;
import br.com.dordazo.http.model.DeviceInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block count, free blocks and available blocks at the shadow's 4096-byte block: 2000000 ×
        // 4096 bytes is 7812 MB total and 1000000 × 4096 is 3906 MB available, the figures
        // asserted below; the 1500000 free blocks are not what freeSpace reports.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1500000, 1000000);
    }

    private void network(int type, String typeName, String subtypeName, State state) {
        NetworkInfo info = null;
        if (state != null) {
            // newInstance takes no type or subtype name, so both are set on the fields afterwards
            // by reflection.
            info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
            ReflectionHelpers.setField(info, "mTypeName", typeName);
            ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void androidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void fillsTheDeviceInformation() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI", "", State.CONNECTED);
        DeviceInformation info = new DeviceController(app).fillDeviceInformation();
        assertEquals(3906, info.getAvailableExternalMemorySize());
        assertEquals(80, info.getBatteryLevel());
        assertEquals("WIFI", info.getConnectionType());
        // Robolectric's default qualifiers give a 320 by 470 screen.
        assertEquals("320x470", info.getResolution());
        assertFalse(info.isTablet());

        // 800 dp across in landscape does not make a tablet, but 600 dp across in portrait does.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land");
        assertFalse(new DeviceController(app).fillDeviceInformation().isTablet());
        RuntimeEnvironment.setQualifiers("w600dp-h960dp-port");
        assertTrue(new DeviceController(app).fillDeviceInformation().isTablet());
    }

    @Test
    public void namesTheConnectionAndRefusesToWorkOffline() throws Exception {
        ConnectionController connection = new ConnectionController(app);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE", State.CONNECTED);
        // For mobile the subtype name is reported, while for Wi-Fi above the type name was.
        assertEquals("LTE", connection.getActiveConnectionType());
        connection.verifyInternetConnection();

        // A network that is only connecting counts as no internet.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE", State.CONNECTING);
        assertThrows(NoInternetException.class, connection::verifyInternetConnection);
        network(0, null, null, null);
        assertEquals("", connection.getActiveConnectionType());
        assertThrows(NoInternetException.class, connection::verifyInternetConnection);
    }

    @Test
    public void measuresExternalStorageInMegabytesOnlyWhenMounted() throws Exception {
        ExternalStorageController storage = new ExternalStorageController();
        // Used space is total minus free: 7812 − 3906 = 3906.
        assertEquals("7812 3906 3906", storage.totalSpace() + " " + storage.freeSpace() + " " + storage.usedSpace());
        storage.verifyExternalStorageAccessibility();

        // A read-only mount fails as an unmounted one does: free space reads 0 and the check
        // throws.
        for (String state : new String[]{Environment.MEDIA_UNMOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY}) {
            ShadowEnvironment.setExternalStorageState(state);
            assertEquals(0, storage.freeSpace());
            assertThrows(ExternalStorageNotAccessibleException.class, storage::verifyExternalStorageAccessibility);
        }
    }

    @Test
    public void keepsOneDeviceIdInThePreferences() throws Exception {
        String id = DeviceId.deviceId(app);
        assertEquals(UUID.nameUUIDFromBytes("3f2a9c41d07e5b68".getBytes("UTF-8")).toString(), id);
        // prepare drops DeviceId's cached value, so the unchanged id after a new ANDROID_ID must
        // come from the stored preferences.
        Device.prepare();
        androidId("5b0e7c2a91d43f86");
        assertEquals(id, DeviceId.deviceId(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        for (String androidId : new String[]{"9774d56d682e549c", null}) {
            Device.prepare();
            // With both the stored id and the cache cleared, each of these ANDROID_ID values leads
            // to an id built from the telephony device id.
            app.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
            androidId(androidId);
            assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes("UTF-8")).toString(), DeviceId.deviceId(app));
        }
    }
}
