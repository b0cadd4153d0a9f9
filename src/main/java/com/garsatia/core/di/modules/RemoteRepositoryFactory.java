/*
 * Turns a RetrofitClient into the ReportApi service through SdkModule.getEndpointService. get()
 * resolves the client from retrofitProvider and forwards it to provide(). RetrofitClient is the
 * type RetrofitFactory builds, and ReportApi is in turn a parameter of RepositoryFactory.
 */
package com.garsatia.core.di.modules;

import com.garsatia.core.repository.remote.ReportApi;
import com.garsatia.core.util.retrofit.RetrofitClient;

public final class RemoteRepositoryFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider retrofitProvider;

    public RemoteRepositoryFactory(SdkModule module, dagger.internal.Provider retrofitProvider) {
        this.module = module;

        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReportApi get() {
        return provide(module, (RetrofitClient) retrofitProvider.get());
    }

    public static RemoteRepositoryFactory create(SdkModule module, dagger.internal.Provider retrofitProvider) {
        return new RemoteRepositoryFactory(module, retrofitProvider);
    }

    public static ReportApi provide(SdkModule currentInstance, RetrofitClient retrofit) {
        // A null from the module is rejected with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getEndpointService(retrofit));
    }
}
