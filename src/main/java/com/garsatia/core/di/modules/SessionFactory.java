/*
 * Produces a SessionGenerator from SdkModule.getSessionGenerator, given a RandomNumbersGenerator
 * resolved from rngProvider on each get(). The result type is the input that PayloadFactory
 * expects.
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.util.rng.RandomNumbersGenerator;
import com.garsatia.core.util.session.SessionGenerator;

public final class SessionFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider rngProvider;

    public SessionFactory(SdkModule module, dagger.internal.Provider rngProvider) {
        this.module = module;

        this.rngProvider = rngProvider;
    }

    @Override
    public SessionGenerator get() {
        return provide(module, (RandomNumbersGenerator) rngProvider.get());
    }

    public static SessionFactory create(SdkModule module, dagger.internal.Provider rngProvider) {
        return new SessionFactory(module, rngProvider);
    }

    public static SessionGenerator provide(SdkModule currentInstance, RandomNumbersGenerator rng) {
        // A null from the module fails here with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getSessionGenerator(rng));
    }
}
