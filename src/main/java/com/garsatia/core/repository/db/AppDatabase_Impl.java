package com.garsatia.core.repository.db;

import V2.g_2;
import V2.h_2;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garsatia.core.repository.db.dao.DeviceIdDao;
import com.garsatia.core.repository.db.dao.DeviceIdDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding the single `device_ids` table; the CREATE text, identity hash and
 * validation map must agree, or opening the file fails validation.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile DeviceIdDao _deviceIdDao;

    @Override // com.garsatia.core.repository.db.AppDatabase
    public DeviceIdDao deviceIdDao() {
        DeviceIdDao deviceIdDao;
        // Double-checked lazy init: the volatile field is read without locking once set, and the
        // recheck under the lock ensures only one DAO instance is ever published.
        if (this._deviceIdDao != null) {
            return this._deviceIdDao;
        }
        synchronized (this) {
            if (this._deviceIdDao == null) {
                this._deviceIdDao = new DeviceIdDaoImpl(this);
            }
            deviceIdDao = this._deviceIdDao;
        }
        return deviceIdDao;
    }

    @Override // androidx.room.RoomDatabase
    protected h_2 createOpenHelper(DatabaseConfiguration dbConfig) {
        // Schema version 5; stored files at an older version need a migration, and none are
        // declared in `getAutoMigrations`.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(dbConfig, new RoomOpenHelper.Delegate(5) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(g_2 sqlDatabase) {
                // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, unlike the
                // broadcasts table, which uses a plain integer key.
                sqlDatabase.r("CREATE TABLE IF NOT EXISTS `device_ids` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `one` TEXT, `two` TEXT, `three` TEXT, `four` TEXT, `five` TEXT, `six` TEXT, `seven` TEXT, `deviceIdProvider` TEXT, `createdAt` INTEGER)");
                sqlDatabase.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash given to RoomOpenHelper below; a changed
                // column list means a new hash and a version bump.
                sqlDatabase.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7310f59c1eeed702d405e9bbcc16dba8')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(g_2 sqlDatabase) {
                sqlDatabase.r("DROP TABLE IF EXISTS `device_ids`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).b(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(g_2 sqlDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).a(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(g_2 sqlDatabase) {
                // The handle and invalidation tracker are set before callbacks so a callback can
                // use the database immediately.
                AppDatabase_Impl.this.mDatabase = sqlDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(sqlDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).c(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(g_2 sqlDatabase) {
                T2.b_2.b(sqlDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(g_2 sqlDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(g_2 sqlDatabase) {
                HashMap hashMap = new HashMap(10);
                // Ten columns, all nullable; only `id` carries primary-key position 1, and the
                // rest use 0 to mean not part of the key.
                hashMap.put("id", new T2.f_2.a_2("id", "INTEGER", false, 1, null, 1));
                hashMap.put("one", new T2.f_2.a_2("one", "TEXT", false, 0, null, 1));
                hashMap.put("two", new T2.f_2.a_2("two", "TEXT", false, 0, null, 1));
                hashMap.put("three", new T2.f_2.a_2("three", "TEXT", false, 0, null, 1));
                hashMap.put("four", new T2.f_2.a_2("four", "TEXT", false, 0, null, 1));
                hashMap.put("five", new T2.f_2.a_2("five", "TEXT", false, 0, null, 1));
                hashMap.put("six", new T2.f_2.a_2("six", "TEXT", false, 0, null, 1));
                hashMap.put("seven", new T2.f_2.a_2("seven", "TEXT", false, 0, null, 1));
                hashMap.put("deviceIdProvider", new T2.f_2.a_2("deviceIdProvider", "TEXT", false, 0, null, 1));
                hashMap.put("createdAt", new T2.f_2.a_2("createdAt", "INTEGER", false, 0, null, 1));
                // No foreign keys or indices are expected; adding any to the entity without
                // updating these sets fails validation.
                T2.f_2 tableInfo = new T2.f_2("device_ids", hashMap, new HashSet(0), new HashSet(0));
                T2.f_2 tableInfoRead = T2.f_2.a(sqlDatabase, "device_ids");
                // A mismatch returns a failed result with the expected and found schemas, not an
                // exception from here.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_ids(com.garsatia.core.repository.db.entities.DeviceIds).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7310f59c1eeed702d405e9bbcc16dba8", "57512836abd63edd9616be103aaa0b30");
        h_2.b_2 configuration = h_2.b_2.a(dbConfig.a).d(dbConfig.b).c(roomOpenHelper).b();
        return dbConfig.c.a(configuration);
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Only `device_ids` is observed; with no views or shadow tables, the maps are empty.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "device_ids");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Clearing blocks on I/O, so main-thread calls are rejected first.
        super.assertNotMainThread();
        g_2 sqlDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            sqlDatabaseWritableDatabase.r("DELETE FROM `device_ids`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint and VACUUM run after the transaction closes, since VACUUM
            // cannot run inside one; they run even when the DELETE fails.
            sqlDatabaseWritableDatabase.I0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is skipped if the handle still reports an open transaction, such as one held
            // by the caller.
            if (!sqlDatabaseWritableDatabase.X0()) {
                sqlDatabaseWritableDatabase.r("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Registers the DAO's converter list; Room checks these entries when the database is
        // built.
        map.put(DeviceIdDao.class, DeviceIdDaoImpl.emptyList());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }
}
