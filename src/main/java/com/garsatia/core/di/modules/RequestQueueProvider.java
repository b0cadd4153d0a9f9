/*
 * Builds a RequestQueue from three dependencies resolved on every get(): the Application, a base
 * URL String and ReportApi. All three are passed to the static provideRepository. The factory
 * stores only the module and the three providers, so each get() resolves them and calls the module
 * again.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.repository.RequestQueue;
import com.garsatia.core.repository.remote.ReportApi;

/**
 * Dagger factory for the RequestQueue made by getPackagesSharingRequest, from the Application, the base
 * URL and ReportApi.
 */
public final class RequestQueueProvider implements Factory<RequestQueue> {
  private final SdkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<ReportApi> remoteServiceProvider;

  public RequestQueueProvider(SdkModule module, Provider<Application> applicationProvider,
      Provider<String> baseUrlProvider, Provider<ReportApi> remoteServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.remoteServiceProvider = remoteServiceProvider;
  }

  @Override
  public RequestQueue get() {
    // Arguments are resolved in order: application, base URL, then ReportApi.
    return provideRepository(module, applicationProvider.get(), baseUrlProvider.get(),
        remoteServiceProvider.get());
  }

  public static RequestQueueProvider create(SdkModule module,
      Provider<Application> applicationProvider, Provider<String> baseUrlProvider,
      Provider<ReportApi> remoteServiceProvider) {
    // Providers are passed to the constructor in the order received: application, base URL, then
    // the ReportApi provider.
    return new RequestQueueProvider(module, applicationProvider, baseUrlProvider, remoteServiceProvider);
  }

  /**
   * Static, so the queue can be obtained without a factory instance. The module result is
   * null-checked and throws a NullPointerException if absent.
   */
  public static RequestQueue provideRepository(SdkModule module, Application application,
      String baseUrl, ReportApi reportsApi) {
    // Goes through getPackagesSharingRequest. The helper in RepositoryProviderBase with the same signature
    // uses getFallbackRequest, so these two are not interchangeable.
    return Preconditions.checkNotNullFromProvides(
        module.getPackagesSharingRequest(application, baseUrl, reportsApi));
  }
}
