/*
 * Supplies the ServiceBinder from SdkModule.getServiceConnection. get() forwards the stored module
 * to provideServices(), which rejects a null result with NullPointerException.
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.repository.services.ServiceBinder;

public final class ServicesFactory implements dagger.internal.Factory {
    /**
     * This module is the only state, and the factory resolves nothing else.
     */
    private final SdkModule module;

    public ServicesFactory(SdkModule module) {
        this.module = module;
    }

    public static ServiceBinder provideServices(SdkModule currentInstance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getServiceConnection());
    }

    @Override
    public ServiceBinder get() {
        return ServicesFactory.provideServices(module);
    }

    public static ServicesFactory create(SdkModule module) {
        return new ServicesFactory(module);
    }
}
