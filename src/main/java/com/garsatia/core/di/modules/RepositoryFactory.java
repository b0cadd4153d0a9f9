/*
 * Builds a RequestQueue from the Application, a String name and a ReportApi through
 * SdkModule.getGarsatiaRequest. The three providers are resolved in that order inside get() and
 * passed straight to provide(). RequestQueue is the type that RepositoryProviderFactory takes
 * twice as input.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.repository.RequestQueue;
import com.garsatia.core.repository.remote.ReportApi;

public final class RepositoryFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider applicationProvider;

    /**
     * Raw provider for a String. get() casts its value, so any binding that is not a String fails
     * only at runtime.
     */
    private final dagger.internal.Provider nameProvider;

    private final dagger.internal.Provider remoteProvider;

    public RepositoryFactory(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider nameProvider, dagger.internal.Provider remoteProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.nameProvider = nameProvider;

        this.remoteProvider = remoteProvider;
    }

    @Override
    public RequestQueue get() {
        return provide(module, (Application) applicationProvider.get(), (String) nameProvider.get(), (ReportApi) remoteProvider.get());
    }

    public static RepositoryFactory create(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider nameProvider, dagger.internal.Provider remoteProvider) {
        return new RepositoryFactory(module, applicationProvider, nameProvider, remoteProvider);
    }

    public static RequestQueue provide(SdkModule currentInstance, Application application, String name, ReportApi remote) {
        // A null from the module raises NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getGarsatiaRequest(application, name, remote));
    }
}
