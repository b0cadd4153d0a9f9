/*
 * Offers a static path to a RequestQueue built by the module's fallback request, failing with a
 * NullPointerException on null, while subclasses supply get().
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.garsatia.core.repository.RequestQueue;
import com.garsatia.core.repository.remote.ReportApi;

public abstract class RepositoryProviderBase implements Factory<Object> {
  public static RequestQueue provideRepository(SdkModule module, Application application,
      String baseUrl, ReportApi reportsApi) {
    // Uses getFallbackRequest, not getPackagesSharingRequest, so it gives a different RequestQueue source
    // than RequestQueueProvider.
    return Preconditions.checkNotNullFromProvides(
        module.getFallbackRequest(application, baseUrl, reportsApi));
  }

  /**
   * Declared abstract with an Object result, so each subclass decides what it hands out.
   */
  @Override
  public abstract Object get();
}
