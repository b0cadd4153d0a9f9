/*
 * Builds a ContextSettings from a Context that an injected Provider supplies; the provider is
 * queried on every get, and every call constructs a new ContextSettings.
 */
package app.session;

import android.content.Context;

import app.inject.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory<ContextSettings> {
  private final Provider<Context> contextProvider;

  public ContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(Provider<Context> contextProvider) {
    return new ContextFactory(contextProvider);
  }

  public static ContextSettings provide(Context context) {
    return new ContextSettings(context);
  }

  @Override
  public ContextSettings get() {
    return provide(contextProvider.get());
  }
}
