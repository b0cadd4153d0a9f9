/*
 * Produces a RootChecker from SdkModule.getRootChecker, given the Application and a dagger.Lazy
 * key. Unlike the other factories in this package, one dependency is not resolved in get().
 * Instead, the key provider is wrapped, so the module decides whether and when to read it.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.util.security.RootChecker;

public final class SecurityManagerFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider applicationProvider;

    /**
     * Kept as a Provider and only wrapped, never called, by this class.
     */
    private final dagger.internal.Provider keyProvider;

    public SecurityManagerFactory(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider keyProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.keyProvider = keyProvider;
    }

    @Override
    public RootChecker get() {
        // The key does not come from keyProvider.get(). It goes through dagger.internal.DoubleCheck.lazy, so its lookup
        // differs from the Application's direct get().
        return provide(module, (Application) applicationProvider.get(), dagger.internal.DoubleCheck.lazy(keyProvider));
    }

    public static SecurityManagerFactory create(SdkModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider keyProvider) {
        return new SecurityManagerFactory(module, applicationProvider, keyProvider);
    }

    public static RootChecker provide(SdkModule currentInstance, Application application, dagger.Lazy key) {
        // The key stays unresolved in this method and is read only if the module calls get() on
        // the Lazy. A null RootChecker raises NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getRootChecker(application, key));
    }
}
