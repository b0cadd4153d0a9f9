/*
 * Supplies the Interceptor from NetworkModule.getAuthInterceptor. It has the same shape as
 * InterceptorFactory, and its result fits the auth parameter of the client factories' provide()
 * methods.
 */
package com.garsatia.core.di.modules;

import okhttp3.Interceptor;

public final class SecondaryInterceptorFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    public SecondaryInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static Interceptor provideInterceptor(NetworkModule currentInstance) {
        // A null from the module fails with NullPointerException.
        return (Interceptor) dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getAuthInterceptor());
    }

    @Override
    public Interceptor get() {
        return SecondaryInterceptorFactory.provideInterceptor(module);
    }

    public static SecondaryInterceptorFactory create(NetworkModule module) {
        return new SecondaryInterceptorFactory(module);
    }
}
