/*
 * Supplies a Transformer by passing the Application, resolved on every get(), to
 * SdkModule.getLocationManager, and nothing is cached between calls.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.location.Transformer;

public final class LocationProvider implements Factory<Transformer> {
  private final SdkModule module;

  private final Provider<Application> applicationProvider;

  public LocationProvider(SdkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Transformer get() {
    // The Application is fetched at call time, not held in a field.
    return provideLocation(module, applicationProvider.get());
  }

  public static LocationProvider create(SdkModule module,
      Provider<Application> applicationProvider) {
    return new LocationProvider(module, applicationProvider);
  }

  public static Transformer provideLocation(SdkModule module, Application context) {
    // The Application is passed as the context argument, and a null Transformer fails here with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.getLocationManager(context));
  }
}
