package br.com.dordazo.abul.service.sync.model;

import br.com.dordazo.abul.service.base.model.BaseRequest;

/**
 * The device information comes from AbsBaseRequest.
 */
public class SyncRequest extends BaseRequest {

    /**
     * Milliseconds since the epoch, as a decimal string. "0" asks for everything.
     */
    private String lastSyncDate;

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
