/*
 * Produces a SessionStore from a CoroutineContext, a Repository and a DataStore of SessionConfig,
 * each supplied by an injected Provider. Every get call queries all three providers in that order
 * and constructs a new SessionStore through the static provide method.
 */
package app.session;

import androidx.datastore.core.DataStore;

import app.core.Repository;

import app.inject.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class StoreFactory implements Factory<SessionStore> {
  private final Provider<CoroutineContext> contextProvider;

  private final Provider<Repository> workerProvider;

  private final Provider<DataStore<SessionConfig>> handleProvider;

  public StoreFactory(Provider<CoroutineContext> contextProvider,
      Provider<Repository> workerProvider,
      Provider<DataStore<SessionConfig>> handleProvider) {
    this.contextProvider = contextProvider;
    this.workerProvider = workerProvider;
    this.handleProvider = handleProvider;
  }

  public static StoreFactory create(Provider<CoroutineContext> contextProvider,
      Provider<Repository> workerProvider,
      Provider<DataStore<SessionConfig>> handleProvider) {
    return new StoreFactory(contextProvider, workerProvider, handleProvider);
  }

  /**
   * Static, so a caller that already holds the three values can build a SessionStore without a
   * factory.
   */
  public static SessionStore provide(CoroutineContext context, Repository worker,
      DataStore<SessionConfig> handle) {
    return new SessionStore(context, worker, handle);
  }

  @Override
  public SessionStore get() {
    return provide(contextProvider.get(), workerProvider.get(), handleProvider.get());
  }
}
