/*
 * Builds a SessionCache from two SessionOptions, each drawn from a separate Provider when get is
 * called, with a new SessionCache for each call.
 */
package app.session;

import app.inject.Factory;

import javax.inject.Provider;

public final class PairFactory implements Factory<SessionCache> {
  private final Provider<SessionOptions> firstProvider;

  private final Provider<SessionOptions> secondProvider;

  public PairFactory(Provider<SessionOptions> firstProvider,
      Provider<SessionOptions> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static PairFactory create(Provider<SessionOptions> firstProvider,
      Provider<SessionOptions> secondProvider) {
    return new PairFactory(firstProvider, secondProvider);
  }

  /**
   * Both parameters share one type, so swapping them still compiles but hands each value to the
   * other constructor slot.
   */
  public static SessionCache provide(SessionOptions first, SessionOptions second) {
    return new SessionCache(first, second);
  }

  @Override
  public SessionCache get() {
    return provide(firstProvider.get(), secondProvider.get());
  }
}
