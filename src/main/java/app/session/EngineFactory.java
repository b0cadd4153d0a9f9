/*
 * Creates a Pipeline from a Dispatcher and a CoroutineContext, each fetched from its own Provider
 * when get is called; every get call yields a new Pipeline.
 */
package app.session;

import app.core.Dispatcher;

import app.inject.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class EngineFactory implements Factory<Pipeline> {
  private final Provider<Dispatcher> sessionProvider;

  private final Provider<CoroutineContext> contextProvider;

  public EngineFactory(Provider<Dispatcher> sessionProvider,
      Provider<CoroutineContext> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  public static EngineFactory create(Provider<Dispatcher> sessionProvider,
      Provider<CoroutineContext> contextProvider) {
    return new EngineFactory(sessionProvider, contextProvider);
  }

  public static Pipeline provide(Dispatcher session, CoroutineContext context) {
    return new Pipeline(session, context);
  }

  @Override
  public Pipeline get() {
    // The providers are read in argument order, the dispatcher first and then the context.
    return provide(sessionProvider.get(), contextProvider.get());
  }
}
