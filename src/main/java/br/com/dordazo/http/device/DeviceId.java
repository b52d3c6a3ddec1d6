/*
 * Gives the app one UUID that stays the same across calls, cached in a static field and saved in
 * SharedPreferences. The constructor fills the cache only once, under a class lock with a second
 * check. It takes the saved value first, then a name-based UUID from ANDROID_ID, then one from the
 * telephony device id, and finally a random one. Any newly derived value is saved. deviceId() is a
 * shortcut that returns the cached UUID as a string.
 */
package br.com.dordazo.http.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceId {

    /**
     * Static, so every instance returns the same UUID once it has been set.
     */
    protected static UUID uuid;

    public DeviceId(Context context) {

        if (uuid == null) {

            synchronized (DeviceId.class) {

                // Checked again inside the lock so that two threads racing past the first check
                // derive and save only one value.
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences("device_id.xml", 0);
                    final String id = prefs.getString("device_id", null);

                    if (isNotEmpty(id)) {
                        // A malformed stored string makes UUID.fromString throw
                        // IllegalArgumentException.
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // A missing ANDROID_ID, or this one value, is not used. The telephony device
                        // id is tried instead.
                        if (androidId == null || androidId.equals("9774d56d682e549c")) {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String deviceId = telephonyManager.getDeviceId();

                            // Replacing zeros with spaces makes an all-zero id such as
                            // "000000000000000" trim to empty, so it falls through to a random
                            // UUID.
                            if (deviceId != null && isNotEmpty(deviceId.replace('0', ' '))) {
                                // nameUUIDFromBytes gives the same UUID for the same input, so the
                                // result survives loss of the saved preference.
                                uuid = UUID.nameUUIDFromBytes(utfBytes(deviceId));
                            } else {
                                uuid = UUID.randomUUID();
                            }
                        } else {
                            uuid = UUID.nameUUIDFromBytes(utfBytes(androidId));
                        }

                        // commit() writes synchronously, so the value is on disk before the
                        // constructor returns.
                        prefs.edit().putString("device_id", uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

    public static String deviceId(Context context) {
        DeviceId deviceId = new DeviceId(context);
        return deviceId.getDeviceUuid().toString();
    }

    /**
     * True only if the array is non-null and every element is non-null and non-blank;
     * isNotEmpty(null id) receives a one-element array and returns false.
     */
    private boolean isNotEmpty(String... strings) {
        boolean result = false;

        if (strings != null) {
            result = true;

            for (final String string : strings) {
                if (string == null || string.trim().length() == 0) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    private byte[] utfBytes(String string) {
        byte[] bytes;

        try {
            bytes = string.getBytes("UTF-8");
        } catch (final Exception ignored) {
            // Falls back to the platform default charset if UTF-8 encoding throws.
            bytes = string.getBytes();
        }

        return bytes;
    }
}
