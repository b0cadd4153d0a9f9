/*
 * Supplies the Interceptor returned by NetworkModule.getLoggingInterceptor. get() forwards the
 * stored module to provideInterceptor(), and the result type fits the logging parameter of the
 * client factories' provide() methods.
 */
package com.garsatia.core.di.modules;

import okhttp3.Interceptor;

public final class InterceptorFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    public InterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    public static Interceptor provideInterceptor(NetworkModule currentInstance) {
        return (Interceptor) dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getLoggingInterceptor());
    }

    @Override
    public Interceptor get() {
        return InterceptorFactory.provideInterceptor(module);
    }

    public static InterceptorFactory create(NetworkModule module) {
        return new InterceptorFactory(module);
    }
}
