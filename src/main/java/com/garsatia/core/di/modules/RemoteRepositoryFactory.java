package com.garsatia.core.di.modules;

import com.garsatia.core.repository.remote.ReportApi;
import com.garsatia.core.util.retrofit.RetrofitClient;

/**
 * Yields the ReportApi built by the module from a RetrofitClient.
 */
public final class RemoteRepositoryFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 retrofitProvider;

    public RemoteRepositoryFactory(SdkModule module, ne.e_2 retrofitProvider) {
        this.module = module;

        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReportApi get() {
        // The provider must yield a RetrofitClient, or the cast throws.
        return provide(module, (RetrofitClient) retrofitProvider.get());
    }

    public static RemoteRepositoryFactory create(SdkModule module, ne.e_2 retrofitProvider) {
        return new RemoteRepositoryFactory(module, retrofitProvider);
    }

    /**
     * Static form for callers that already have the client.
     */
    public static ReportApi provide(SdkModule currentInstance, RetrofitClient retrofit) {
        return (ReportApi) ne.d_2.c(currentInstance.getEndpointService(retrofit));
    }
}
