/*
 * Builds a RetrofitClient from an OkHttpClient and a String through
 * HttpModule.provideRetrofitClient. get() resolves both providers and forwards them to provide().
 * Its second parameter is named baseUrl, so the String bound to nameProvider is passed as that
 * argument.
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.util.retrofit.RetrofitClient;

import okhttp3.OkHttpClient;

public final class RetrofitFactory implements dagger.internal.Factory {
    private final HttpModule module;

    private final dagger.internal.Provider clientProvider;

    private final dagger.internal.Provider nameProvider;

    public RetrofitFactory(HttpModule module, dagger.internal.Provider clientProvider, dagger.internal.Provider nameProvider) {
        this.module = module;

        this.clientProvider = clientProvider;

        this.nameProvider = nameProvider;
    }

    @Override
    public RetrofitClient get() {
        // A raw provider bound to anything other than an OkHttpClient or a String fails here with
        // ClassCastException, not when the factory is built.
        return provide(module, (OkHttpClient) clientProvider.get(), (String) nameProvider.get());
    }

    public static RetrofitFactory create(HttpModule module, dagger.internal.Provider clientProvider, dagger.internal.Provider nameProvider) {
        return new RetrofitFactory(module, clientProvider, nameProvider);
    }

    public static RetrofitClient provide(HttpModule currentInstance, OkHttpClient okHttpClient, String baseUrl) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.provideRetrofitClient(okHttpClient, baseUrl));
    }
}
