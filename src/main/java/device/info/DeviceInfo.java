/*
 * Declares the read-only facts a device-info source supplies, covering the app's id and version,
 * the OS, hardware, locale, network type and extras.
 */
package device.info;

import java.util.List;

import network.NetworkType;

public interface DeviceInfo {
    String getAppId();

    String getAppVersion();

    String getBuild();

    /**
     * Boxed so that an implementation can report an unknown level as null, as DefaultDeviceInfo
     * does.
     */
    Integer getApiLevel();

    String getDeviceId();

    List getExtras();

    String getLocale();

    String getManufacturer();

    String getModel();

    NetworkType getNetworkType();

    String getOsName();

    String getOsVersion();

    String getPlatform();
}
