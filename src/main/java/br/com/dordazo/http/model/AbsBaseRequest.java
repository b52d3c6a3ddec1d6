/*
 * Abstract request body carrying the two identifiers rid and sid and an optional
 * DeviceInformation, each with a getter and setter, while each subclass supplies its own API
 * version.
 */
package br.com.dordazo.http.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Base of every request body. The API version travels in the Accept header, not in the body.
 */
public abstract class AbsBaseRequest {

    private String rid;
    private String sid;
    private DeviceInformation deviceInformation;

    /**
     * Leaves every field null until it is set.
     */
    public AbsBaseRequest() {
    }

    public AbsBaseRequest(String rid, String sid) {
        this.rid = rid;
        this.sid = sid;
    }

    /**
     * The only constructor that attaches device data; the others leave it null.
     */
    public AbsBaseRequest(String rid, String sid, DeviceInformation deviceInformation) {
        this.rid = rid;
        this.sid = sid;
        this.deviceInformation = deviceInformation;
    }

    /**
     * JsonIgnore keeps the version from being written as a body property.
     */
    @JsonIgnore
    public abstract String getApiVersion();

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    public void setDeviceInformation(DeviceInformation deviceInformation) {
        this.deviceInformation = deviceInformation;
    }
}
