/*
 * Wires the ActionRegistry into the graph: on each get(), the CoroutineContextSource is resolved
 * from its provider and passed with the module to provideRateLimiter. This factory keeps no
 * instance, so every get() has the module produce a registry again.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.util.coroutines.CoroutineContextSource;
import com.garsatia.core.util.ratelimit.ActionRegistry;

/**
 * Dagger factory that provides an ActionRegistry by calling the module's getRateLimiter with a
 * CoroutineContextSource.
 */
public final class RateLimiterProvider implements Factory<ActionRegistry> {
  private final SdkModule module;

  /**
   * Resolved once per get() call, not in the constructor.
   */
  private final Provider<CoroutineContextSource> coroutineProvider;

  public RateLimiterProvider(SdkModule module,
      Provider<CoroutineContextSource> coroutineProvider) {
    this.module = module;
    this.coroutineProvider = coroutineProvider;
  }

  @Override
  public ActionRegistry get() {
    return provideRateLimiter(module, coroutineProvider.get());
  }

  public static RateLimiterProvider create(SdkModule module,
      Provider<CoroutineContextSource> coroutineProvider) {
    return new RateLimiterProvider(module, coroutineProvider);
  }

  public static ActionRegistry provideRateLimiter(SdkModule module,
      CoroutineContextSource coroutineContextSource) {
    // checkNotNullFromProvides throws a NullPointerException when getRateLimiter returns null.
    return Preconditions.checkNotNullFromProvides(module.getRateLimiter(coroutineContextSource));
  }
}
