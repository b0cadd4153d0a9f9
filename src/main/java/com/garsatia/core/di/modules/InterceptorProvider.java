/*
 * Supplies the Interceptor from HttpModule.provideAuthInterceptor. It needs no other dependency,
 * so get() only forwards to the static helper.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class InterceptorProvider implements Factory<Interceptor> {
  private final HttpModule module;

  public InterceptorProvider(HttpModule module) {
    this.module = module;
  }

  public static Interceptor provideInterceptor(HttpModule module) {
    // A null interceptor from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAuthInterceptor());
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module);
  }

  public static InterceptorProvider create(HttpModule module) {
    return new InterceptorProvider(module);
  }
}
