/*
 * Supplies a CoroutineContextSource from SdkModule.getCoroutineContextProvider. This is the same
 * type that CoroutinesFactory reads from NetworkModule, and get() forwards the stored module to
 * provideDispatcher().
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.util.coroutines.CoroutineContextSource;

public final class DispatcherFactory implements dagger.internal.Factory {
    private final SdkModule module;

    public DispatcherFactory(SdkModule module) {
        this.module = module;
    }

    public static CoroutineContextSource provideDispatcher(SdkModule currentInstance) {
        // A null from the module fails fast with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getCoroutineContextProvider());
    }

    @Override
    public CoroutineContextSource get() {
        return DispatcherFactory.provideDispatcher(module);
    }

    public static DispatcherFactory create(SdkModule module) {
        return new DispatcherFactory(module);
    }
}
