/*
 * Common request type for the app's service calls. It hands ids and device details to
 * AbsBaseRequest and reports API version "2.1" for every request built from it.
 */
package br.com.dordazo.abul.service.base.model;

import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.DeviceInformation;

public class BaseRequest extends AbsBaseRequest {

    public BaseRequest() {
    }

    public BaseRequest(String rid, String sid) {
        super(rid, sid);
    }

    public BaseRequest(String rid, String sid, DeviceInformation deviceInformation) {
        super(rid, sid, deviceInformation);
    }

    @Override
    public String getApiVersion() {
        return "2.1";
    }
}
