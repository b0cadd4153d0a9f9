/*
 * Contract for obtaining a device identifier, an Android id, an instance id, an advertising id and
 * a device hash, and for resolving or sharing the identifier across the other apps given as
 * DeviceIdComponent lists. The methods that take a Kotlin Continuation and return Object are the
 * compiled form of Kotlin suspend functions. Their result arrives through the continuation, or
 * directly when they complete without suspending.
 */
package com.garsatia.core.util.deviceid;

import android.content.Context;

import com.garsatia.core.model.SharedPackages;
import com.garsatia.core.util.permissions.PermissionChecker;
import com.garsatia.core.util.rng.RandomNumbersGenerator;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface DeviceIdWrapper {
    String getDeviceIdSource();

    String getLegacyDeviceId();

    String getAndroidId();

    String getInstallerPackageName();

    /**
     * Suspending. It completes with the resolved id string. The sharing flag and timeout are boxed
     * Boolean and Long values.
     */
    Object resolveDeviceId(Context context, String myDeviceId, List<DeviceIdComponent> components, Boolean enableSharableDeviceId, Long deviceIdSharingTimeout, Continuation<? super String> continuation);

    Object initialise(Context context, RandomNumbersGenerator randomNumbersGenerator, PermissionChecker permissionChecker, List<DeviceIdComponent> components, String myDeviceId, Boolean enableSharableDeviceId, Long deviceIdSharingTimeout, Continuation continuation);

    String getDeviceHash();

    String getDeviceId();

    String getInstanceId();

    /**
     * The other apps on the device that can share a device id.
     */
    List<DeviceIdComponent> getComponents(Context context, Boolean enableSharableDeviceId);

    /**
     * Suspending. It takes the send callback as a Kotlin function from SharedPackages to Unit,
     * which is the compiled form of a Kotlin lambda parameter.
     */
    Object sendSharingPackages(Context context, List<DeviceIdComponent> components, Boolean enableSharableDeviceId, String customerId, Function1<? super SharedPackages, Unit> send, Continuation continuation);

    void updateContext(Context context);

    void refreshRegistration(Context context);

    String getAdvertisingId();
}
