/*
 * Supplies a DeviceInfo whose text fields are all empty strings, whose network type is MOBILE,
 * whose extras list is empty and whose API level is null. Every field is set once, in the field
 * initializers or the constructor, and the getters only return them, so the values never change
 * afterward.
 */
package device.info;

import java.util.List;

import kotlin.collections.CollectionsKt;

import network.NetworkType;

public final class DefaultDeviceInfo implements DeviceInfo {
    /**
     * Never assigned, so getApiLevel always returns null and callers must handle a missing level.
     */
    private Integer apiLevel;
    private final String appId;
    private final String appVersion;
    private final String build;
    private final String deviceId;
    /**
     * Kotlin's shared empty list is immutable, so calling add on the list returned by getExtras
     * throws UnsupportedOperationException.
     */
    private final List extras = CollectionsKt.emptyList();
    private final String locale;
    private final String manufacturer;
    private final String model;
    private final NetworkType networkType;
    private final String osName;
    private final String osVersion;
    private final String platform;

    @Override
    public List getExtras() {
        return this.extras;
    }

    public DefaultDeviceInfo() {
        this.appId = "";
        this.locale = "";
        this.model = "";
        // The only field given a concrete value, so callers reading the network type get MOBILE
        // rather than null.
        this.networkType = NetworkType.MOBILE;
        this.platform = "";
        this.build = "";
        this.deviceId = "";
        this.manufacturer = "";
        this.osName = "";
        this.osVersion = "";
        this.appVersion = "";
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getAppVersion() {
        return this.appVersion;
    }

    @Override
    public String getBuild() {
        return this.build;
    }

    @Override
    public Integer getApiLevel() {
        return this.apiLevel;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    @Override
    public NetworkType getNetworkType() {
        return this.networkType;
    }

    @Override
    public String getOsName() {
        return this.osName;
    }

    @Override
    public String getOsVersion() {
        return this.osVersion;
    }

    @Override
    public String getPlatform() {
        return this.platform;
    }
}
