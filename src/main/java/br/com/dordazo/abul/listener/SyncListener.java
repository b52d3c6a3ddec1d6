/*
 * Callbacks a listener receives for each stage of a data sync.
 */
package br.com.dordazo.abul.listener;

public interface SyncListener {
    void onSyncStart();
    void onSyncFinish();
    void onSyncSuccess(boolean updated);
    void onSyncError();
}
