/*
 * Plain mutable bean of device facts, one getter and one setter per field, which AbsBaseRequest
 * carries inside a request body. Nothing here fills in or checks the values.
 */
package br.com.dordazo.http.model;

/**
 * Snapshot of the device sent with each request. See DeviceController.fillDeviceInformation.
 */
public class DeviceInformation {

    /**
     * In MB.
     */
    private long availableExternalMemorySize;
    /**
     * In bytes.
     */
    private long availableInternalMemorySize;
    /**
     * The sync test expects the value set here to reach the request body as
     * deviceInformation.batteryLevel, for example 80.
     */
    private int batteryLevel;
    private String model;
    /**
     * Under Jackson's default enum handling this is written by its constant name, which can only
     * be ANDROID or null.
     */
    private OSNameEnum osName;
    private String osVersion;
    private String connectionType;
    private String resolution;
    /**
     * Read through isTablet, so a bean serializer names the property tablet.
     */
    private boolean tablet;

    public long getAvailableExternalMemorySize() {
        return availableExternalMemorySize;
    }

    public void setAvailableExternalMemorySize(long availableExternalMemorySize) {
        this.availableExternalMemorySize = availableExternalMemorySize;
    }

    public long getAvailableInternalMemorySize() {
        return availableInternalMemorySize;
    }

    public void setAvailableInternalMemorySize(long availableInternalMemorySize) {
        this.availableInternalMemorySize = availableInternalMemorySize;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public OSNameEnum getOsName() {
        return osName;
    }

    public void setOsName(OSNameEnum osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
