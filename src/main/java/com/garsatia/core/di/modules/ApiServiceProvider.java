/*
 * Supplies a ReportApi to the dependency graph. get() asks the Retrofit provider for a
 * RetrofitClient and passes it with the NetworkModule to provideApiService. Nothing is stored
 * between calls, so each get() resolves a client and calls the module again.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.repository.remote.ReportApi;
import com.garsatia.core.util.retrofit.RetrofitClient;

public final class ApiServiceProvider implements Factory<ReportApi> {
  private final NetworkModule module;

  private final Provider<RetrofitClient> retrofitProvider;

  public ApiServiceProvider(NetworkModule module, Provider<RetrofitClient> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportApi get() {
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceProvider create(NetworkModule module,
      Provider<RetrofitClient> retrofitProvider) {
    return new ApiServiceProvider(module, retrofitProvider);
  }

  public static ReportApi provideApiService(NetworkModule module, RetrofitClient retrofitClient) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands out null.
    return Preconditions.checkNotNullFromProvides(module.provideApiService(retrofitClient));
  }
}
