/*
 * Assembles a Session from five dependencies, each obtained from its own Provider. get resolves
 * all five providers on every call and passes them positionally to provide, which constructs a new
 * Session. create and provide are static, so they can be used without holding a factory.
 */
package app.session;

import app.core.Dispatcher;
import app.core.Repository;

import app.inject.Factory;

import auth.identity.TokenProvider;

import javax.inject.Provider;

public final class SessionFactory implements Factory<Session> {
  private final Provider<Repository> storeProvider;

  private final Provider<TokenProvider> clientProvider;

  private final Provider<Dispatcher> dispatcherProvider;

  private final Provider<SessionUpdater> listenerProvider;

  private final Provider<SessionSettings> optionsProvider;

  public SessionFactory(Provider<Repository> storeProvider,
      Provider<TokenProvider> clientProvider, Provider<Dispatcher> dispatcherProvider,
      Provider<SessionUpdater> listenerProvider, Provider<SessionSettings> optionsProvider) {
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.listenerProvider = listenerProvider;
    this.optionsProvider = optionsProvider;
  }

  public static SessionFactory create(Provider<Repository> storeProvider,
      Provider<TokenProvider> clientProvider, Provider<Dispatcher> dispatcherProvider,
      Provider<SessionUpdater> listenerProvider, Provider<SessionSettings> optionsProvider) {
    return new SessionFactory(storeProvider, clientProvider, dispatcherProvider, listenerProvider, optionsProvider);
  }

  public static Session provide(Repository store, TokenProvider client, Dispatcher dispatcher,
      SessionUpdater listener, SessionSettings options) {
    return new Session(store, client, dispatcher, listener, options);
  }

  @Override
  public Session get() {
    // Providers are resolved left to right in constructor order; a provider that throws stops
    // construction before the later ones are queried.
    return provide(storeProvider.get(), clientProvider.get(), dispatcherProvider.get(), listenerProvider.get(), optionsProvider.get());
  }
}
