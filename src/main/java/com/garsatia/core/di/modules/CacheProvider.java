/*
 * Supplies the OkHttp Cache by resolving the Application on each get() and passing it to
 * HttpModule.provideHttpCache.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;

public final class CacheProvider implements Factory<Cache> {
  private final HttpModule module;

  private final Provider<Application> applicationProvider;

  public CacheProvider(HttpModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // This factory keeps no instance, so repeated get() calls each ask the module for a cache.
    return provideCache(module, applicationProvider.get());
  }

  public static CacheProvider create(HttpModule module,
      Provider<Application> applicationProvider) {
    return new CacheProvider(module, applicationProvider);
  }

  public static Cache provideCache(HttpModule module, Application application) {
    // A null cache from the module ends in a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.provideHttpCache(application));
  }
}
