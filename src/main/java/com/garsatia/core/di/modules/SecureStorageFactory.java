package com.garsatia.core.di.modules;

import android.content.SharedPreferences;

import com.garsatia.core.util.security.RootChecker;
import com.garsatia.core.util.security.SecurityManager;

/**
 * Combines a RootChecker with SharedPreferences into the SecurityManager.
 */
public final class SecureStorageFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 securityProvider;

    private final ne.e_2 preferencesProvider;

    public SecureStorageFactory(SdkModule module, ne.e_2 securityProvider, ne.e_2 preferencesProvider) {
        this.module = module;

        this.securityProvider = securityProvider;

        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SecurityManager get() {
        // Argument order follows provide: RootChecker first, then SharedPreferences. Swapping the
        // providers fails only at the cast, at run time.
        return provide(module, (RootChecker) securityProvider.get(), (SharedPreferences) preferencesProvider.get());
    }

    public static SecureStorageFactory create(SdkModule module, ne.e_2 securityProvider, ne.e_2 preferencesProvider) {
        return new SecureStorageFactory(module, securityProvider, preferencesProvider);
    }

    /**
     * The module's getSecurityManager receives both arguments unchanged.
     */
    public static SecurityManager provide(SdkModule currentInstance, RootChecker security, SharedPreferences preferences) {
        return (SecurityManager) ne.d_2.c(currentInstance.getSecurityManager(security, preferences));
    }
}
