package com.garsatia.core.di.modules;

import com.garsatia.core.util.rng.RandomNumbersGenerator;
import com.garsatia.core.util.session.SessionGenerator;

/**
 * Builds a SessionGenerator from whatever RandomNumbersGenerator the rng provider currently
 * yields.
 */
public final class SessionFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 rngProvider;

    public SessionFactory(SdkModule module, ne.e_2 rngProvider) {
        this.module = module;

        this.rngProvider = rngProvider;
    }

    @Override
    public SessionGenerator get() {
        // Each get() fetches the generator again, so sharing depends on how rngProvider is scoped.
        return provide(module, (RandomNumbersGenerator) rngProvider.get());
    }

    public static SessionFactory create(SdkModule module, ne.e_2 rngProvider) {
        return new SessionFactory(module, rngProvider);
    }

    public static SessionGenerator provide(SdkModule currentInstance, RandomNumbersGenerator rng) {
        return (SessionGenerator) ne.d_2.c(currentInstance.getSessionGenerator(rng));
    }
}
