/*
 * Produces a ConnectivityMonitor from SdkModule.getConnectivityManager, fed with an Application
 * and a PermissionChecker drawn from two providers. create() and the constructor only store the
 * module and providers. Nothing is resolved until get(), which reads both providers and forwards
 * them to the static provide().
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.util.connectivity.ConnectivityMonitor;
import com.garsatia.core.util.permissions.PermissionChecker;

public final class ConnectivityFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider applicationProvider;

    private final dagger.internal.Provider permissionsProvider;

    /**
     * Stores references only, so building the factory triggers no provider lookups and no module
     * calls.
     */
    public ConnectivityFactory(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider permissionsProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.permissionsProvider = permissionsProvider;
    }

    @Override
    public ConnectivityMonitor get() {
        // Application comes first, then permissions. Both providers are typed dagger.internal.Provider, so swapping
        // them at creation only shows up as a ClassCastException here.
        return provide(module, (Application) applicationProvider.get(), (PermissionChecker) permissionsProvider.get());
    }

    public static ConnectivityFactory create(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider permissionsProvider) {
        return new ConnectivityFactory(module, applicationProvider, permissionsProvider);
    }

    public static ConnectivityMonitor provide(SdkModule currentInstance, Application application, PermissionChecker permissions) {
        // A null from getConnectivityManager is rejected by checkNotNullFromProvides with a
        // NullPointerException instead of being passed on to the graph.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getConnectivityManager(application, permissions));
    }
}
