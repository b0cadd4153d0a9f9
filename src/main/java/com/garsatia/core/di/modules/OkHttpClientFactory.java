/*
 * Builds an OkHttpClient from HttpModule. Unlike InterceptedHttpClientFactory, it also takes the
 * Application and an okhttp3.Cache. Its four inputs come from raw providers stored at
 * construction, and get() resolves them in order and forwards them to provide(), which calls
 * provideOkHttpClient with the same order.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory {
    private final HttpModule module;

    private final dagger.internal.Provider applicationProvider;

    private final dagger.internal.Provider cacheProvider;

    private final dagger.internal.Provider interceptorProvider;

    private final dagger.internal.Provider interceptor1Provider;

    public OkHttpClientFactory(HttpModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider cacheProvider, dagger.internal.Provider interceptorProvider, dagger.internal.Provider interceptor1Provider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.cacheProvider = cacheProvider;

        this.interceptorProvider = interceptorProvider;

        this.interceptor1Provider = interceptor1Provider;
    }

    @Override
    public OkHttpClient get() {
        // Argument order matters here. The two Interceptor providers cannot be told apart by type,
        // so interceptorProvider must supply the logging interceptor and interceptor1Provider the
        // auth one, as provide() names them.
        return provide(module, (Application) applicationProvider.get(), (okhttp3.Cache) cacheProvider.get(), (Interceptor) interceptorProvider.get(), (Interceptor) interceptor1Provider.get());
    }

    public static OkHttpClientFactory create(HttpModule module, dagger.internal.Provider applicationProvider, dagger.internal.Provider cacheProvider, dagger.internal.Provider interceptorProvider, dagger.internal.Provider interceptor1Provider) {
        return new OkHttpClientFactory(module, applicationProvider, cacheProvider, interceptorProvider, interceptor1Provider);
    }

    public static OkHttpClient provide(HttpModule currentInstance, Application application, okhttp3.Cache cache, Interceptor logging, Interceptor auth) {
        // A null from the module is turned into a NullPointerException.
        return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.provideOkHttpClient(application, cache, logging, auth));
    }
}
