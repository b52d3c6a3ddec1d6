/*
 * Keeps one process-wide list of sync listeners and fans each sync event out to them in the order
 * they registered.
 */
package br.com.dordazo.abul.listener;

import java.util.ArrayList;
import java.util.List;

public final class ListenerController {

    private static ListenerController instance;
    private List<SyncListener> syncListeners;

    private ListenerController() {
        syncListeners = new ArrayList<>();
    }

    public synchronized static ListenerController getInstance() {
        if (instance == null) {
            instance = new ListenerController();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice gets every event twice; remove drops only one
     * copy.
     */
    public void addSyncListener(SyncListener listener) {
        syncListeners.add(listener);
    }

    public void removeSyncListener(SyncListener listener) {
        syncListeners.remove(listener);
    }

    /**
     * The list is iterated directly, so a callback must not add or remove listeners, or the
     * ArrayList iterator throws ConcurrentModificationException.
     */
    public void notifyOnSyncStart() {
        for (SyncListener listener : syncListeners) {
            listener.onSyncStart();
        }
    }

    public void notifyOnSyncFinish() {
        for (SyncListener listener : syncListeners) {
            listener.onSyncFinish();
        }
    }

    public void notifyOnSyncSuccess(boolean updated) {
        for (SyncListener listener : syncListeners) {
            listener.onSyncSuccess(updated);
        }
    }

    public void notifyOnSyncError() {
        for (SyncListener listener : syncListeners) {
            listener.onSyncError();
        }
    }
}
