/*
 * Room database for device identifier records, reached through deviceIdDao, plus migrations that
 * carry the schema from version 1 to 5 one step at a time.
 */
package com.garsatia.core.repository.db

import androidx.sqlite.db.SupportSQLiteDatabase

import androidx.room.migration.Migration

import androidx.room.RoomDatabase

import com.garsatia.core.repository.db.dao.DeviceIdDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun deviceIdDao(): DeviceIdDao

    companion object {
        /**
         * Must run first, because the later steps alter device_ids, which exists only after this
         * rename.
         */
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE device RENAME TO device_ids")
            }
        }
        val migration2To3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // In SQLite, columns added by ALTER TABLE hold NULL in rows that already exist.
                db.execSQL("ALTER TABLE device_ids ADD seven TEXT")
            }
        }
        val migration3To4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE device_ids ADD deviceIdProvider TEXT")
            }
        }
        /**
         * INTEGER column, matching the Long createdAt held by DeviceIdEntity.
         */
        val migration4To5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE device_ids ADD createdAt INTEGER")
            }
        }
    }
}
