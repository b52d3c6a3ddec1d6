/*
 * Stand-in for Pushwoosh's PushFragment (push service), which can't be had here: the app starts
 * it and hands it new intents; it registers nowhere, so no push event reaches the
 * PushEventListener. Push messages reach the app through AbpGCMBroadcastReceiver.
 */
package com.pushwoosh.fragment;

import android.app.Activity;
import android.content.Intent;

public class PushFragment {

    public static void init(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }
}
