/*
 * Builds a SecurityManager from a RootChecker and SharedPreferences through
 * SdkModule.getSecurityManager. get() resolves the two providers and passes them to provide().
 * RootChecker is the type SecurityManagerFactory produces, and SharedPreferences is the type
 * PreferencesFactory produces.
 */
package com.garsatia.core.di.modules;

import android.content.SharedPreferences;

import com.garsatia.core.util.security.RootChecker;
import com.garsatia.core.util.security.SecurityManager;

public final class SecureStorageFactory implements dagger.internal.Factory {
    private final SdkModule module;

    /**
     * Must yield a RootChecker, because get() casts this provider's value to that type.
     */
    private final dagger.internal.Provider securityProvider;

    private final dagger.internal.Provider preferencesProvider;

    public SecureStorageFactory(SdkModule module, dagger.internal.Provider securityProvider, dagger.internal.Provider preferencesProvider) {
        this.module = module;

        this.securityProvider = securityProvider;

        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SecurityManager get() {
        return provide(module, (RootChecker) securityProvider.get(), (SharedPreferences) preferencesProvider.get());
    }

    public static SecureStorageFactory create(SdkModule module, dagger.internal.Provider securityProvider, dagger.internal.Provider preferencesProvider) {
        return new SecureStorageFactory(module, securityProvider, preferencesProvider);
    }

    public static SecurityManager provide(SdkModule currentInstance, RootChecker security, SharedPreferences preferences) {
        // A null from the module raises NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getSecurityManager(security, preferences));
    }
}
