/*
 * Builds an EventSink from SdkModule.getEventTracker using a String name, the Application and two
 * RequestQueue instances. The constructor stores five providers, get() resolves them in
 * declaration order, and provide() passes them to the module unchanged. Here the name comes before
 * the Application, unlike in RepositoryFactory.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.repository.EventSink;
import com.garsatia.core.repository.RequestQueue;

public final class RepositoryProviderFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider nameProvider;

    private final dagger.internal.Provider applicationProvider;

    private final dagger.internal.Provider package1Provider;

    private final dagger.internal.Provider package2Provider;

    public RepositoryProviderFactory(SdkModule module, dagger.internal.Provider nameProvider, dagger.internal.Provider applicationProvider, dagger.internal.Provider package1Provider, dagger.internal.Provider package2Provider) {
        this.module = module;

        this.nameProvider = nameProvider;

        this.applicationProvider = applicationProvider;

        this.package1Provider = package1Provider;

        this.package2Provider = package2Provider;
    }

    @Override
    public EventSink get() {
        // The two RequestQueue providers share a type, so the casts cannot detect a swap.
        // package1Provider becomes packages1 and package2Provider becomes packages2 in the module
        // call.
        return provide(module, (String) nameProvider.get(), (Application) applicationProvider.get(), (RequestQueue) package1Provider.get(), (RequestQueue) package2Provider.get());
    }

    public static RepositoryProviderFactory create(SdkModule module, dagger.internal.Provider nameProvider, dagger.internal.Provider applicationProvider, dagger.internal.Provider package1Provider, dagger.internal.Provider package2Provider) {
        return new RepositoryProviderFactory(module, nameProvider, applicationProvider, package1Provider, package2Provider);
    }

    public static EventSink provide(SdkModule currentInstance, String name, Application application, RequestQueue packages1, RequestQueue packages2) {
        // A null from the module fails with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getEventTracker(name, application, packages1, packages2));
    }
}
