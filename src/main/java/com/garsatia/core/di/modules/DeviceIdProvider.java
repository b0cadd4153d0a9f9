/*
 * Assembles a DeviceIdWrapper from four dependencies: a database, an EventSink, a DeviceScanTask
 * and SharedPreferences. These are passed with the SdkModule to getDeviceIdWrapper. get() resolves
 * each dependency from its provider at call time and delegates to the static provideDeviceId,
 * which callers can also use directly with values they already hold.
 */
package com.garsatia.core.di.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.garsatia.core.repository.EventSink;
import com.garsatia.core.repository.db.AppDatabase;
import com.garsatia.core.repository.services.DeviceScanTask;
import com.garsatia.core.util.deviceid.DeviceIdWrapper;

public final class DeviceIdProvider implements Factory<DeviceIdWrapper> {
  private final SdkModule module;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<EventSink> repositoryProvider;

  private final Provider<DeviceScanTask> servicesProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public DeviceIdProvider(SdkModule module, Provider<AppDatabase> databaseProvider,
      Provider<EventSink> repositoryProvider, Provider<DeviceScanTask> servicesProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.servicesProvider = servicesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DeviceIdWrapper get() {
    // Dependencies are resolved in argument order: database, event sink, scan task, then
    // preferences. Each get() resolves all four again, since nothing is kept in fields.
    return provideDeviceId(module, databaseProvider.get(), repositoryProvider.get(), servicesProvider.get(), preferencesProvider.get());
  }

  public static DeviceIdProvider create(SdkModule module,
      Provider<AppDatabase> databaseProvider, Provider<EventSink> repositoryProvider, Provider<DeviceScanTask> servicesProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // Arguments go to the constructor in the same order they are received. Every provider here has
    // a different type parameter, so a swapped pair would fail to compile.
    return new DeviceIdProvider(module, databaseProvider, repositoryProvider, servicesProvider,
        preferencesProvider);
  }

  public static DeviceIdWrapper provideDeviceId(SdkModule module, AppDatabase database, EventSink eventSink, DeviceScanTask deviceScanTask, SharedPreferences sharedPreferences) {
    // The module's result is checked for null, and a null wrapper throws a NullPointerException
    // rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.getDeviceIdWrapper(database, eventSink, deviceScanTask, sharedPreferences));
  }
}
