/*
 * Opens the device id Room database on the application context; the migration chain lets an older
 * install step up one version at a time, and a version with no path makes Room fail on open.
 */
package com.garsatia.core.di.modules

import android.content.Context
import androidx.room.Room
import com.garsatia.core.repository.db.AppDatabase

/** The device_ids database (version 5), migrated from any earlier version. */
class RoomModule {
    fun provideDeviceDatabase(context: Context): AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "garsatia_device_ids.db")
            .addMigrations(AppDatabase.migration1To2, AppDatabase.migration2To3, AppDatabase.migration3To4, AppDatabase.migration4To5)
            .build()
}
