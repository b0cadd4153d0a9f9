package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.util.connectivity.ConnectivityMonitor;
import com.garsatia.core.util.permissions.PermissionChecker;

/**
 * Builds the ConnectivityMonitor from the Application and a PermissionChecker.
 */
public final class ConnectivityFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 applicationProvider;

    private final ne.e_2 permissionsProvider;

    public ConnectivityFactory(SdkModule module, ne.e_2 applicationProvider, ne.e_2 permissionsProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.permissionsProvider = permissionsProvider;
    }

    @Override
    public ConnectivityMonitor get() {
        // Application comes first, then permissions. Both providers are typed ne.e_2, so swapping
        // them at creation only shows up as a ClassCastException here.
        return provide(module, (Application) applicationProvider.get(), (PermissionChecker) permissionsProvider.get());
    }

    public static ConnectivityFactory create(SdkModule module, ne.e_2 applicationProvider, ne.e_2 permissionsProvider) {
        return new ConnectivityFactory(module, applicationProvider, permissionsProvider);
    }

    /**
     * Static entry point with the same argument order as get().
     */
    public static ConnectivityMonitor provide(SdkModule currentInstance, Application application, PermissionChecker permissions) {
        return (ConnectivityMonitor) ne.d_2.c(currentInstance.getConnectivityManager(application, permissions));
    }
}
