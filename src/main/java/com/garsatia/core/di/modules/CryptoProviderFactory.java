/*
 * Supplies a NativeRootChecker by calling SdkModule.getRootCheckerNative through the static
 * provideCrypto(), which get() invokes with the module captured at construction.
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.util.security.NativeRootChecker;

public final class CryptoProviderFactory implements dagger.internal.Factory {
    private final SdkModule module;

    public CryptoProviderFactory(SdkModule module) {
        this.module = module;
    }

    public static NativeRootChecker provideCrypto(SdkModule currentInstance) {
        // A null from the module is rejected with NullPointerException by
        // checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getRootCheckerNative());
    }

    @Override
    public NativeRootChecker get() {
        return CryptoProviderFactory.provideCrypto(module);
    }

    public static CryptoProviderFactory create(SdkModule module) {
        return new CryptoProviderFactory(module);
    }
}
