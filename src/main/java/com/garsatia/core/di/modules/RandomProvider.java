/*
 * Supplies a RandomNumbersGenerator from SdkModule.getRandomNumberGenerator with no other
 * dependency. get() forwards to the static provideRandom, and each call asks the module again.
 */
package com.garsatia.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.garsatia.core.util.rng.RandomNumbersGenerator;

public final class RandomProvider implements Factory<RandomNumbersGenerator> {
  private final SdkModule module;

  public RandomProvider(SdkModule module) {
    this.module = module;
  }

  public static RandomNumbersGenerator provideRandom(SdkModule module) {
    // A null generator ends in a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.getRandomNumberGenerator());
  }

  @Override
  public RandomNumbersGenerator get() {
    return provideRandom(module);
  }

  public static RandomProvider create(SdkModule module) {
    return new RandomProvider(module);
  }
}
