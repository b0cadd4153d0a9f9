/*
 * Holds a static helper that gets an AppDatabase from RoomModule.provideDeviceDatabase with a
 * plain Context and fails on null, while subclasses must supply get().
 */
package com.garsatia.core.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.garsatia.core.repository.db.AppDatabase;

public abstract class DatabaseProviderBase implements Factory<Object> {
  public static AppDatabase provideDatabase(RoomModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDeviceDatabase(context));
  }

  @Override
  public abstract Object get();
}
