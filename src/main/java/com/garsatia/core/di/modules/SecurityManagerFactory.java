package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.util.security.RootChecker;

/**
 * Builds the RootChecker from the Application and the key supplied by keyProvider.
 */
public final class SecurityManagerFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 applicationProvider;

    private final ne.e_2 keyProvider;

    public SecurityManagerFactory(SdkModule module, ne.e_2 applicationProvider, ne.e_2 keyProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.keyProvider = keyProvider;
    }

    @Override
    public RootChecker get() {
        // The key does not come from keyProvider.get(). It goes through ne.a_2.b, so its lookup
        // differs from the Application's direct get().
        return provide(module, (Application) applicationProvider.get(), ne.a_2.b(keyProvider));
    }

    public static SecurityManagerFactory create(SdkModule module, ne.e_2 applicationProvider, ne.e_2 keyProvider) {
        return new SecurityManagerFactory(module, applicationProvider, keyProvider);
    }

    /**
     * The module's getRootChecker receives the Application and key exactly as given.
     */
    public static RootChecker provide(SdkModule currentInstance, Application application, le.a_2 key) {
        return (RootChecker) ne.d_2.c(currentInstance.getRootChecker(application, key));
    }
}
