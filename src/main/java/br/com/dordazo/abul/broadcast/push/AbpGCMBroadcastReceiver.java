/*
 * Starts a data sync on every broadcast received, ignoring the intent's action and extras
 * entirely.
 */
package br.com.dordazo.abul.broadcast.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.dordazo.abul.service.sync.SyncService;

public class AbpGCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SyncService.execute();
    }
}
