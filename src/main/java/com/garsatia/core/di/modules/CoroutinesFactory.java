/*
 * Hands out the CoroutineContextSource that NetworkModule.getCoroutineDispatchers returns. get()
 * takes no inputs and forwards the stored module to the static provideCoroutines().
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.util.coroutines.CoroutineContextSource;

public final class CoroutinesFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    public CoroutinesFactory(NetworkModule module) {
        this.module = module;
    }

    public static CoroutineContextSource provideCoroutines(NetworkModule currentInstance) {
        // A null from the module becomes a NullPointerException here instead of a null binding.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getCoroutineDispatchers());
    }

    @Override
    public CoroutineContextSource get() {
        return CoroutinesFactory.provideCoroutines(module);
    }

    public static CoroutinesFactory create(NetworkModule module) {
        return new CoroutinesFactory(module);
    }
}
