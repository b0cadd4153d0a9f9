package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase;

/**
 * Supplies the BroadcastsDatabase by handing the Application from its provider to the module. Each
 * get() call resolves the provider again.
 */
public final class BroadcastsDatabaseFactory implements ne.b_2 {
    private final BroadcastsDatabaseModule module;

    private final ne.e_2 applicationProvider;

    public BroadcastsDatabaseFactory(BroadcastsDatabaseModule module, ne.e_2 applicationProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;
    }

    @Override
    public BroadcastsDatabase get() {
        // The cast fails with ClassCastException if the provider yields something other than an
        // Application.
        return provide(module, (Application) applicationProvider.get());
    }

    public static BroadcastsDatabaseFactory create(BroadcastsDatabaseModule module, ne.e_2 applicationProvider) {
        return new BroadcastsDatabaseFactory(module, applicationProvider);
    }

    /**
     * Static form, so callers that already hold an Application can skip the provider.
     */
    public static BroadcastsDatabase provide(BroadcastsDatabaseModule currentInstance, Application application) {
        return (BroadcastsDatabase) ne.d_2.c(currentInstance.provideBroadcastsDatabase(application));
    }
}
