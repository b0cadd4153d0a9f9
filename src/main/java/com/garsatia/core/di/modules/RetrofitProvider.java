/*
 * Supplies the RetrofitClient by resolving an OkHttpClient and a URL String on each get() and
 * passing both to NetworkModule.provideRetrofitClient. ApiServiceProvider takes a RetrofitClient
 * to build ReportApi, so this factory's output feeds that one.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import com.garsatia.core.util.retrofit.RetrofitClient;

public final class RetrofitProvider implements Factory<RetrofitClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> urlProvider;

  public RetrofitProvider(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<String> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public RetrofitClient get() {
    // Client first, then URL, matching the parameter order of provideRetrofitClient.
    return provideRetrofit(module, clientProvider.get(), urlProvider.get());
  }

  public static RetrofitProvider create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<String> urlProvider) {
    return new RetrofitProvider(module, clientProvider, urlProvider);
  }

  public static RetrofitClient provideRetrofit(NetworkModule module, OkHttpClient client,
      String url) {
    // A null client from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideRetrofitClient(client, url));
  }
}
