/*
 * Builds a BiometricSupport for the graph. Each get() takes the Application from its provider and
 * hands it to SdkModule.getBiometricSupport. The static create and provideBiometrics let callers
 * build the factory, or get the value, without an instance.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.util.biometrics.BiometricSupport;

public final class BiometricsProvider implements Factory<BiometricSupport> {
  private final SdkModule module;

  private final Provider<Application> applicationProvider;

  public BiometricsProvider(SdkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BiometricSupport get() {
    return provideBiometrics(module, applicationProvider.get());
  }

  public static BiometricsProvider create(SdkModule module,
      Provider<Application> applicationProvider) {
    return new BiometricsProvider(module, applicationProvider);
  }

  public static BiometricSupport provideBiometrics(SdkModule module, Application context) {
    // The Application is passed as the context argument, and a null result fails here with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.getBiometricSupport(context));
  }
}
