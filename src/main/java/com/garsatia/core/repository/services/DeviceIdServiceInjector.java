/*
 * Sets the database field of a DeviceIdService instance directly instead of passing it to a
 * constructor.
 */
package com.garsatia.core.repository.services;

import com.garsatia.core.repository.db.AppDatabase;

public abstract class DeviceIdServiceInjector {
  public static void injectDatabase(DeviceIdService instance, AppDatabase database) {
    instance.deviceIdsDb = database;
  }

  public abstract void injectMembers(Object injectable);
}
