/*
 * Builds a DeviceScanTask from SdkModule.getDeviceIdServiceHelper, which takes an AppDatabase, a
 * BroadcastsDatabase, a ServiceBinder, SharedPreferences and an EventSink. The constructor stores
 * five raw providers, and all of them are resolved inside get(), in that order, before provide()
 * makes the module call. Four of these input types match what BroadcastsDatabaseFactory,
 * ServicesFactory, PreferencesFactory and RepositoryProviderFactory produce.
 */
package com.garsatia.core.di.modules;

import android.content.SharedPreferences;

import com.garsatia.core.repository.EventSink;
import com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase;
import com.garsatia.core.repository.db.AppDatabase;
import com.garsatia.core.repository.services.DeviceScanTask;
import com.garsatia.core.repository.services.ServiceBinder;

public final class ServiceRepositoryFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider databaseProvider;

    private final dagger.internal.Provider broadcastsProvider;

    private final dagger.internal.Provider servicesProvider;

    private final dagger.internal.Provider preferencesProvider;

    private final dagger.internal.Provider repositoryProvider;

    public ServiceRepositoryFactory(SdkModule module, dagger.internal.Provider databaseProvider, dagger.internal.Provider broadcastsProvider, dagger.internal.Provider servicesProvider, dagger.internal.Provider preferencesProvider, dagger.internal.Provider repositoryProvider) {
        this.module = module;

        this.databaseProvider = databaseProvider;

        this.broadcastsProvider = broadcastsProvider;

        this.servicesProvider = servicesProvider;

        this.preferencesProvider = preferencesProvider;

        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public DeviceScanTask get() {
        // The casts run left to right, so a ClassCastException on an early provider leaves later
        // providers unqueried. Each cast is to a different type, so two swapped providers are
        // caught here at the first mismatched cast.
        return provide(module, (AppDatabase) databaseProvider.get(), (BroadcastsDatabase) broadcastsProvider.get(), (ServiceBinder) servicesProvider.get(), (SharedPreferences) preferencesProvider.get(), (EventSink) repositoryProvider.get());
    }

    /**
     * The order must mirror the constructor. Every argument is dagger.internal.Provider, so the compiler cannot tell
     * them apart.
     */
    public static ServiceRepositoryFactory create(SdkModule module, dagger.internal.Provider databaseProvider, dagger.internal.Provider broadcastsProvider, dagger.internal.Provider servicesProvider, dagger.internal.Provider preferencesProvider, dagger.internal.Provider repositoryProvider) {
        return new ServiceRepositoryFactory(module, databaseProvider, broadcastsProvider, servicesProvider, preferencesProvider, repositoryProvider);
    }

    public static DeviceScanTask provide(SdkModule currentInstance, AppDatabase db, BroadcastsDatabase broadcastsDb, ServiceBinder services, SharedPreferences preferences, EventSink repository) {
        // A null from the module raises NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getDeviceIdServiceHelper(db, broadcastsDb, services, preferences, repository));
    }
}
