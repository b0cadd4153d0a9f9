/*
 * Static setters that each write one dependency into a GarsatiaSDK instance; DaggerSdkComponent
 * calls them one after another during injection. Each setter assigns the value without checks, so
 * a null value is stored as is and a null instance throws NullPointerException. Calling a setter
 * again replaces the earlier value.
 */
package com.garsatia.core;

import com.garsatia.core.repository.RequestQueue;

/**
 * Field setters for GarsatiaSDK that let the dependency components populate its package-visible
 * fields from another package.
 */
public abstract class SdkInjector {


    public abstract void injectMembers(Object obj);

    public static void setCoroutineContextProvider(GarsatiaSDK instance, com.garsatia.core.util.coroutines.CoroutineContextSource value) {
        instance.coroutineContextProvider = value;
    }

    public static void setFingerprintGenerator(GarsatiaSDK instance, com.garsatia.core.util.fingerprint.FingerprintGenerator value) {
        instance.fingerprintGenerator = value;
    }

    public static void setPayloadGenerator(GarsatiaSDK instance, com.garsatia.core.util.payload.PayloadGenerator value) {
        instance.payloadGenerator = value;
    }

    public static void setDeviceIdWrapper(GarsatiaSDK instance, com.garsatia.core.util.deviceid.DeviceIdWrapper value) {
        instance.deviceIdWrapper = value;
    }

    public static void setRandomNumbersGenerator(GarsatiaSDK instance, com.garsatia.core.util.rng.RandomNumbersGenerator value) {
        instance.randomNumbersGenerator = value;
    }

    public static void setPermissionsManager(GarsatiaSDK instance, com.garsatia.core.util.permissions.PermissionChecker value) {
        instance.permissionsManager = value;
    }

    public static void setRateLimit(GarsatiaSDK instance, com.garsatia.core.util.ratelimit.ActionRegistry value) {
        instance.rateLimit = value;
    }

    /**
     * This RequestQueue is built afresh on each injection by the SDK component, not taken from a
     * cached provider.
     */
    public static void setFingerprintRequest(GarsatiaSDK instance, RequestQueue value) {
        instance.fingerprintRequest = value;
    }

    public static void setEventTracker(GarsatiaSDK instance, com.garsatia.core.repository.EventSink value) {
        instance.eventTracker = value;
    }
}
