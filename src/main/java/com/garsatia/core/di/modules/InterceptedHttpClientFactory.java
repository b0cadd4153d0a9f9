/*
 * Builds an OkHttpClient from NetworkModule using two Interceptor instances. get() resolves both
 * providers and passes them to provide(), which forwards them to provideOkHttpClient.
 */
package com.garsatia.core.di.modules;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class InterceptedHttpClientFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    private final dagger.internal.Provider interceptorProvider;

    private final dagger.internal.Provider interceptor1Provider;

    public InterceptedHttpClientFactory(NetworkModule module, dagger.internal.Provider interceptorProvider, dagger.internal.Provider interceptor1Provider) {
        this.module = module;

        this.interceptorProvider = interceptorProvider;

        this.interceptor1Provider = interceptor1Provider;
    }

    @Override
    public OkHttpClient get() {
        // Both providers yield the same type, so the casts cannot catch a swap.
        // interceptorProvider must be the one meant for provide()'s logging argument, and
        // interceptor1Provider the one meant for auth.
        return provide(module, (Interceptor) interceptorProvider.get(), (Interceptor) interceptor1Provider.get());
    }

    public static InterceptedHttpClientFactory create(NetworkModule module, dagger.internal.Provider interceptorProvider, dagger.internal.Provider interceptor1Provider) {
        return new InterceptedHttpClientFactory(module, interceptorProvider, interceptor1Provider);
    }

    public static OkHttpClient provide(NetworkModule currentInstance, Interceptor logging, Interceptor auth) {
        // A null from the module raises NullPointerException.
        return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.provideOkHttpClient(logging, auth));
    }
}
