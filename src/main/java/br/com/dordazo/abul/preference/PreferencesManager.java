/*
 * Keeps app settings in one private SharedPreferences file: the last sync time, a first-run flag,
 * a notification count and a version string. One lazily created instance holds a single reader and
 * a single shared editor. Each setter writes one key and then calls commit(), which writes
 * synchronously, so a getter called right after a setter returns the new value.
 */
package br.com.dordazo.abul.preference;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.dordazo.abul.AbulApplication;

public class PreferencesManager {

    /**
     * Created on the first getInstance() call. That method is synchronized, so threads calling it
     * at the same time still get one object.
     */
    private static PreferencesManager instance;

    private final String PREFERENCES_NODE = "preferences_data";

    private final String PREFERENCE_LAST_SYNC = "preference_last_sync";

    private final String PREFERENCE_FIRST_EXECUTION = "preference_first_execution";

    private final String PREFERENCE_NOTIFICATIONS = "preference_notifications";

    private final String PREFERENCE_LAST_VERSION = "preference_last_version";

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private PreferencesManager() {
        this.prefs = AbulApplication.getInstance().getSharedPreferences(PREFERENCES_NODE, Context.MODE_PRIVATE);
        // The single editor is reused by every setter, and each setter commits only its own key.
        this.editor = prefs.edit();
    }

    public static synchronized PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public long getLastSync() {
        // Returns 0 when no sync has been stored. SyncService sends this value as the last sync
        // date, so the first request carries "0".
        return prefs.getLong(PREFERENCE_LAST_SYNC, 0);
    }

    public void setLastSync(long lastSync) {
        editor.putLong(PREFERENCE_LAST_SYNC, lastSync);
        editor.commit();
    }

    public boolean isFirstExecution() {
        // Reads true until setFirstExecution(false) has been stored.
        return prefs.getBoolean(PREFERENCE_FIRST_EXECUTION, true);
    }

    public void setFirstExecution(boolean firstExecution) {
        editor.putBoolean(PREFERENCE_FIRST_EXECUTION, firstExecution);
        editor.commit();
    }

    public int getNotifications() {
        // Running count of unseen notifications. SyncService adds the new ones to it on each
        // successful sync.
        return prefs.getInt(PREFERENCE_NOTIFICATIONS, 0);
    }

    public void setNotifications(int notifications) {
        editor.putInt(PREFERENCE_NOTIFICATIONS, notifications);
        editor.commit();
    }

    public void setLastVersion(String lastVersion) {
        editor.putString(PREFERENCE_LAST_VERSION, lastVersion);
        editor.commit();
    }

    public String getLastVersion() {
        // Returns the empty string when no version has been stored.
        return prefs.getString(PREFERENCE_LAST_VERSION, "");
    }
}
