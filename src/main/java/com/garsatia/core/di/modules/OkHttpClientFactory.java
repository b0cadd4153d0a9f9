package com.garsatia.core.di.modules;

import android.app.Application;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient from the Application, a cache and two interceptors.
 */
public final class OkHttpClientFactory implements ne.b_2 {
    private final HttpModule module;

    private final ne.e_2 applicationProvider;

    private final ne.e_2 cacheProvider;

    private final ne.e_2 interceptorProvider;

    private final ne.e_2 interceptor1Provider;

    public OkHttpClientFactory(HttpModule module, ne.e_2 applicationProvider, ne.e_2 cacheProvider, ne.e_2 interceptorProvider, ne.e_2 interceptor1Provider) {
        this.module = module;

        this.applicationProvider = applicationProvider;

        this.cacheProvider = cacheProvider;

        this.interceptorProvider = interceptorProvider;

        this.interceptor1Provider = interceptor1Provider;
    }

    @Override
    public OkHttpClient get() {
        // The first interceptor provider fills the logging parameter and the second fills auth.
        // Both cast to Interceptor, so swapping them goes unnoticed.
        return provide(module, (Application) applicationProvider.get(), (okhttp3.b_2) cacheProvider.get(), (Interceptor) interceptorProvider.get(), (Interceptor) interceptor1Provider.get());
    }

    public static OkHttpClientFactory create(HttpModule module, ne.e_2 applicationProvider, ne.e_2 cacheProvider, ne.e_2 interceptorProvider, ne.e_2 interceptor1Provider) {
        return new OkHttpClientFactory(module, applicationProvider, cacheProvider, interceptorProvider, interceptor1Provider);
    }

    /**
     * The order given to provideOkHttpClient is application, cache, logging, auth.
     */
    public static OkHttpClient provide(HttpModule currentInstance, Application application, okhttp3.b_2 cache, Interceptor logging, Interceptor auth) {
        return (OkHttpClient) ne.d_2.c(currentInstance.provideOkHttpClient(application, cache, logging, auth));
    }
}
