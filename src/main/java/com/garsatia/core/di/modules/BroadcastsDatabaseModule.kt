package com.garsatia.core.di.modules

import android.app.Application
import androidx.room.Room
import com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase

/** The device_broadcasts database: the device ids other apps answered. */
class BroadcastsDatabaseModule {
    /**
     * Each call builds a new database instance on the same file.
     */
    fun provideBroadcastsDatabase(application: Application): BroadcastsDatabase =
        Room.databaseBuilder(application, BroadcastsDatabase::class.java, "garsatia_broadcasts.db").build()
}
