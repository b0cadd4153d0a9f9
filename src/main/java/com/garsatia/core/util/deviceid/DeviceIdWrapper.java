package com.garsatia.core.util.deviceid;

import android.content.Context;

import com.garsatia.core.callback.GarsatiaRequestCallback;
import com.garsatia.core.util.permissions.PermissionChecker;
import com.garsatia.core.util.rng.RandomNumbersGenerator;

import java.util.List;

import coroutines.Continuation;

/**
 * Contract for producing, registering and reporting the device identifier; the generate and send
 * methods take a trailing Continuation and return Object, so they are suspending calls.
 */
public interface DeviceIdWrapper {
    String getDeviceIdentifier();

    String getBuildSerial();

    String getAndroidId();

    String getFingerprint();

    /**
     * The Continuation is resumed with the result; callers must not treat the returned Object as
     * the final value.
     */
    Object generateDeviceIdWithKey(Context context, String deviceIdKey, List activeSensors, Boolean isDeviceIdEnabled, Long expiryDateSeconds, Continuation continuation);

    Object generateDeviceId(Context context, RandomNumbersGenerator randomNumbersGenerator, PermissionChecker permissionChecker, List activeSensors, String deviceIdKey, Boolean isDeviceIdEnabled, Long expiryDateSeconds, Continuation continuation);

    String getDeviceHash();

    String getDeviceId();

    String getInstallId();

    /**
     * Returns a List whose element type is not fixed by this signature.
     */
    List collectSensorData(Context context, Boolean isDeviceIdEnabled);

    Object sendDeviceId(Context context, List activeSensors, Boolean isDeviceIdEnabled, String environmentKey, GarsatiaRequestCallback callback, Continuation continuation);

    void registerDeviceId(Context context);

    void refreshRegistration(Context context);

    String getRegistrationId();
}
