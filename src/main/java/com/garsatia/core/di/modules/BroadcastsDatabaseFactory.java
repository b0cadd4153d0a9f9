/*
 * Supplies a BroadcastsDatabase to the dependency graph. get() pulls the Application from its
 * provider at call time and hands it to the static provide(), which asks the module for the
 * database.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase;

public final class BroadcastsDatabaseFactory implements dagger.internal.Factory {
    private final BroadcastsDatabaseModule module;

    private final dagger.internal.Provider applicationProvider;

    public BroadcastsDatabaseFactory(BroadcastsDatabaseModule module, dagger.internal.Provider applicationProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;
    }

    @Override
    public BroadcastsDatabase get() {
        // The provider is raw, so the Application cast is checked only here at runtime, and a
        // wrong binding fails as ClassCastException.
        return provide(module, (Application) applicationProvider.get());
    }

    public static BroadcastsDatabaseFactory create(BroadcastsDatabaseModule module, dagger.internal.Provider applicationProvider) {
        return new BroadcastsDatabaseFactory(module, applicationProvider);
    }

    public static BroadcastsDatabase provide(BroadcastsDatabaseModule currentInstance, Application application) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // provide() never yields null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.provideBroadcastsDatabase(application));
    }
}
