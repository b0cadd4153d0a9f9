/*
 * Produces a PayloadGenerator from SdkModule.getPayloadGenerator, which needs a SessionGenerator.
 * The session is read from sessionProvider on each get(). SessionGenerator is the type that
 * SessionFactory produces.
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.util.payload.PayloadGenerator;
import com.garsatia.core.util.session.SessionGenerator;

public final class PayloadFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider sessionProvider;

    public PayloadFactory(SdkModule module, dagger.internal.Provider sessionProvider) {
        this.module = module;

        this.sessionProvider = sessionProvider;
    }

    @Override
    public PayloadGenerator get() {
        return provide(module, (SessionGenerator) sessionProvider.get());
    }

    public static PayloadFactory create(SdkModule module, dagger.internal.Provider sessionProvider) {
        return new PayloadFactory(module, sessionProvider);
    }

    public static PayloadGenerator provide(SdkModule currentInstance, SessionGenerator session) {
        // A null from the module fails here with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getPayloadGenerator(session));
    }
}
