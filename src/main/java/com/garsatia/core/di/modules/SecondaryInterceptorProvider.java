/*
 * Supplies a second Interceptor from HttpModule.provideLoggingInterceptor, separate from the one
 * InterceptorProvider gets from provideAuthInterceptor, and it needs only the module.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class SecondaryInterceptorProvider implements Factory<Interceptor> {
  private final HttpModule module;

  public SecondaryInterceptorProvider(HttpModule module) {
    this.module = module;
  }

  public static Interceptor provideSecondaryInterceptor(HttpModule module) {
    // A null interceptor fails here with a NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor());
  }

  @Override
  public Interceptor get() {
    return provideSecondaryInterceptor(module);
  }

  public static SecondaryInterceptorProvider create(HttpModule module) {
    return new SecondaryInterceptorProvider(module);
  }
}
