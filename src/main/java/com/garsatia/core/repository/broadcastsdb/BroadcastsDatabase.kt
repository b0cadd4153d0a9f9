/*
 * Room database that exposes stored broadcasts only through the BroadcastsDao returned by
 * broadcastDao.
 */
package com.garsatia.core.repository.broadcastsdb

import androidx.room.RoomDatabase

import com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao

abstract class BroadcastsDatabase: RoomDatabase() {

    abstract fun broadcastDao() : BroadcastsDao

    companion object
}
