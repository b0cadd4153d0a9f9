/*
 * Assembles a FingerprintGenerator from nine collaborators: the Application, an event sink, a
 * security manager, a device id wrapper, a permission checker, a location transformer, a
 * connectivity monitor, biometric support and system settings. Each one comes through its own raw
 * provider stored at construction. get() resolves all nine in one pass before handing them, with
 * the module, to the static provide(). Several of these types, such as EventSink, SecurityManager,
 * ConnectivityMonitor and SystemSettingsProvider, are also produced by other factories in this
 * package.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.location.Transformer;
import com.garsatia.core.repository.EventSink;
import com.garsatia.core.util.biometrics.BiometricSupport;
import com.garsatia.core.util.connectivity.ConnectivityMonitor;
import com.garsatia.core.util.deviceid.DeviceIdWrapper;
import com.garsatia.core.util.fingerprint.FingerprintGenerator;
import com.garsatia.core.util.permissions.PermissionChecker;
import com.garsatia.core.util.security.SecurityManager;
import com.garsatia.core.util.systemsettings.SystemSettingsProvider;

public final class FingerprintFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider applicationProvider;

    private final dagger.internal.Provider repositoryProvider;

    private final dagger.internal.Provider secureProvider;

    private final dagger.internal.Provider deviceIdProvider;

    private final dagger.internal.Provider permissionsProvider;

    /**
     * Must yield a Transformer, because get() casts whatever this provider returns to that type.
     */
    private final dagger.internal.Provider locationProvider;

    private final dagger.internal.Provider connectivityProvider;

    private final dagger.internal.Provider biometricsProvider;

    private final dagger.internal.Provider systemSettingsProvider;

    public FingerprintFactory(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider repositoryProvider, dagger.internal.Provider secureProvider, dagger.internal.Provider deviceIdProvider, dagger.internal.Provider permissionsProvider, dagger.internal.Provider locationProvider, dagger.internal.Provider connectivityProvider, dagger.internal.Provider biometricsProvider, dagger.internal.Provider systemSettingsProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.repositoryProvider = repositoryProvider;

        this.secureProvider = secureProvider;

        this.deviceIdProvider = deviceIdProvider;

        this.permissionsProvider = permissionsProvider;

        this.locationProvider = locationProvider;

        this.connectivityProvider = connectivityProvider;

        this.biometricsProvider = biometricsProvider;

        this.systemSettingsProvider = systemSettingsProvider;
    }

    @Override
    public FingerprintGenerator get() {
        // Arguments are evaluated left to right, so the providers are queried in field order, from
        // the Application to the system settings. A ClassCastException on any cast stops the call
        // before the module is reached, and providers later in the list are then never queried.
        return provide(module, (Application) applicationProvider.get(), (EventSink) repositoryProvider.get(), (SecurityManager) secureProvider.get(), (DeviceIdWrapper) deviceIdProvider.get(), (PermissionChecker) permissionsProvider.get(), (Transformer) locationProvider.get(), (ConnectivityMonitor) connectivityProvider.get(), (BiometricSupport) biometricsProvider.get(), (SystemSettingsProvider) systemSettingsProvider.get());
    }

    /**
     * The parameter order must match the constructor's parameter order exactly. All parameters
     * share the type dagger.internal.Provider, so a mix-up is not caught at compile time.
     */
    public static FingerprintFactory create(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider repositoryProvider, dagger.internal.Provider secureProvider, dagger.internal.Provider deviceIdProvider, dagger.internal.Provider permissionsProvider, dagger.internal.Provider locationProvider, dagger.internal.Provider connectivityProvider, dagger.internal.Provider biometricsProvider, dagger.internal.Provider systemSettingsProvider) {
        return new FingerprintFactory(module, applicationProvider, repositoryProvider, secureProvider, deviceIdProvider, permissionsProvider, locationProvider, connectivityProvider, biometricsProvider, systemSettingsProvider);
    }

    /**
     * provide() takes the same parameters as getFingerprintManager, plus the module, and passes
     * them through in the same order. Adding a dependency therefore means changing the fields, the
     * constructor, create(), get(), provide() and the module method together.
     */
    public static FingerprintGenerator provide(SdkModule currentInstance, Application application, EventSink repository, SecurityManager security, DeviceIdWrapper identifier, PermissionChecker permissionChecker, Transformer locationProvider, ConnectivityMonitor connectivityProvider, BiometricSupport biometricsProvider, SystemSettingsProvider systemSettingsProvider) {
        // A null FingerprintGenerator from the module fails here with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getFingerprintManager(application, repository, security, identifier, permissionChecker, locationProvider, connectivityProvider, biometricsProvider, systemSettingsProvider));
    }
}
