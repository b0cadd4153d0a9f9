/*
 * Hands out the AppDatabase by delegating to RoomModule, so it opens the same file with the same
 * migration chain.
 */
package com.garsatia.core.di.modules

import android.app.Application
import com.garsatia.core.repository.db.AppDatabase

/** The SDK component's device_ids database. */
class DatabaseModule {
    fun provideDatabase(application: Application): AppDatabase = RoomModule().provideDeviceDatabase(application)
}
