/*
 * Supplies an AppDatabase from DatabaseModule.provideDatabase, resolving the Application each time
 * get() runs.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.repository.db.AppDatabase;

public final class DatabaseProvider implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  public DatabaseProvider(DatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    // The application is fetched on each call rather than stored, so the Application provider is
    // first used at the first get(), not when this factory is built.
    return provideDatabase(module, applicationProvider.get());
  }

  public static DatabaseProvider create(DatabaseModule module,
      Provider<Application> applicationProvider) {
    return new DatabaseProvider(module, applicationProvider);
  }

  public static AppDatabase provideDatabase(DatabaseModule module, Application application) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideDatabase(application));
  }
}
