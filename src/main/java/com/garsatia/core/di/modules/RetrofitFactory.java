package com.garsatia.core.di.modules;

import com.garsatia.core.util.retrofit.RetrofitClient;

import okhttp3.OkHttpClient;

/**
 * Builds the RetrofitClient from an OkHttpClient and a string.
 */
public final class RetrofitFactory implements ne.b_2 {
    private final HttpModule module;

    private final ne.e_2 clientProvider;

    private final ne.e_2 nameProvider;

    public RetrofitFactory(HttpModule module, ne.e_2 clientProvider, ne.e_2 nameProvider) {
        this.module = module;

        this.clientProvider = clientProvider;

        this.nameProvider = nameProvider;
    }

    @Override
    public RetrofitClient get() {
        // The value from nameProvider becomes the base URL in provide. A provider that yields a
        // non-String throws here.
        return provide(module, (OkHttpClient) clientProvider.get(), (String) nameProvider.get());
    }

    public static RetrofitFactory create(HttpModule module, ne.e_2 clientProvider, ne.e_2 nameProvider) {
        return new RetrofitFactory(module, clientProvider, nameProvider);
    }

    /**
     * baseUrl is passed straight through to provideRetrofitClient.
     */
    public static RetrofitClient provide(HttpModule currentInstance, OkHttpClient okHttpClient, String baseUrl) {
        return (RetrofitClient) ne.d_2.c(currentInstance.provideRetrofitClient(okHttpClient, baseUrl));
    }
}
