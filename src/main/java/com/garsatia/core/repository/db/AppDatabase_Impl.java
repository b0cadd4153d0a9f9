/*
 * Connects the app database to Room with a single device_ids table at schema version 5. Room calls
 * createOpenHelper while building the database. The delegate it installs creates, drops and
 * validates device_ids, and on open it stores the handle in mDatabase and initialises change
 * tracking. It also forwards create, open and destructive-migration events to any registered
 * callbacks. deviceIdDao lazily builds one shared DeviceIdDaoImpl, and clearAllTables empties the
 * table.
 */
package com.garsatia.core.repository.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO. It is volatile so the unlocked read in deviceIdDao never sees a partly
     * constructed object.
     */
    private volatile DeviceIdDao _deviceIdDao;

    @Override // com.garsatia.core.repository.db.AppDatabase
    public DeviceIdDao deviceIdDao() {
        DeviceIdDao deviceIdDao;
        // Uses double-checked locking. Once the DAO exists, callers skip the lock, and the second
        // check inside the lock keeps racing first callers from building two instances.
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
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration dbConfig) {
        // The 5 is the schema version. A file stored at a lower version goes through migrations,
        // and a stored identity different from the first trailing string makes the open fail.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(dbConfig, new RoomOpenHelper.Delegate(5) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase sqlDatabase) {
                // With AUTOINCREMENT, SQLite records the highest id used in sqlite_sequence. Ids
                // of deleted rows are then never handed out again, and a null id on insert gets a
                // value above every earlier one.
                sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS `device_ids` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `one` TEXT, `two` TEXT, `three` TEXT, `four` TEXT, `five` TEXT, `six` TEXT, `seven` TEXT, `deviceIdProvider` TEXT, `createdAt` INTEGER)");
                sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 records the identity that later opens compare with the helper's first
                // string.
                sqlDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7310f59c1eeed702d405e9bbcc16dba8')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase sqlDatabase) {
                // The table is dropped before callbacks receive onDestructiveMigration, and
                // RoomOpenHelper recreates it afterwards through createAllTables.
                sqlDatabase.execSQL("DROP TABLE IF EXISTS `device_ids`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase sqlDatabase) {
                // mCallbacks stays null when the builder registered none, hence the guard.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase sqlDatabase) {
                // The handle is stored and the invalidation tracker initialised before user onOpen
                // callbacks run, so callbacks can query the database and observers work at once.
                AppDatabase_Impl.this.mDatabase = sqlDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(sqlDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase sqlDatabase) {
                // Clears any full-text-search sync triggers before migrations change tables.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(sqlDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase sqlDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqlDatabase) {
                // Describes the expected shape of device_ids: ten nullable columns with no
                // defaults, with id at primary-key position 1 and every other column at 0. The
                // map's initial capacity equals that column count.
                HashMap hashMap = new HashMap(10);
                hashMap.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap.put("one", new androidx.room.util.TableInfo.Column("one", "TEXT", false, 0, null, 1));
                hashMap.put("two", new androidx.room.util.TableInfo.Column("two", "TEXT", false, 0, null, 1));
                hashMap.put("three", new androidx.room.util.TableInfo.Column("three", "TEXT", false, 0, null, 1));
                hashMap.put("four", new androidx.room.util.TableInfo.Column("four", "TEXT", false, 0, null, 1));
                hashMap.put("five", new androidx.room.util.TableInfo.Column("five", "TEXT", false, 0, null, 1));
                hashMap.put("six", new androidx.room.util.TableInfo.Column("six", "TEXT", false, 0, null, 1));
                hashMap.put("seven", new androidx.room.util.TableInfo.Column("seven", "TEXT", false, 0, null, 1));
                hashMap.put("deviceIdProvider", new androidx.room.util.TableInfo.Column("deviceIdProvider", "TEXT", false, 0, null, 1));
                hashMap.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
                // The foreign-key and index sets are empty, so an index added to the live table
                // would make validation fail.
                androidx.room.util.TableInfo tableInfo = new androidx.room.util.TableInfo("device_ids", hashMap, new HashSet(0), new HashSet(0));
                androidx.room.util.TableInfo tableInfoRead = androidx.room.util.TableInfo.read(sqlDatabase, "device_ids");
                // On any mismatch the open fails with a message naming the table and its entity
                // class, followed by the expected and found shapes.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_ids(com.garsatia.core.repository.db.entities.DeviceIds).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7310f59c1eeed702d405e9bbcc16dba8", "57512836abd63edd9616be103aaa0b30");
        // Registers the RoomOpenHelper as the open callback for the named file, then lets the
        // configured factory build the actual helper.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(dbConfig.context).name(dbConfig.name).callback(roomOpenHelper).build();
        return dbConfig.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Change observers can watch device_ids only, and no shadow tables or views are
        // registered.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "device_ids");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Refuses to run on the main thread unless the builder allowed main-thread queries, since
        // deleting and vacuuming block on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase sqlDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            sqlDatabaseWritableDatabase.execSQL("DELETE FROM `device_ids`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These run in finally, so they happen even if the delete throws. The WAL checkpoint
            // flushes logged pages into the main file first. VACUUM runs only when no transaction
            // is open, since SQLite refuses to vacuum inside one.
            sqlDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!sqlDatabaseWritableDatabase.inTransaction()) {
                sqlDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Lists the type converters needed by the device id DAO.
        map.put(DeviceIdDao.class, DeviceIdDaoImpl.getRequiredConverters());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        // Returns an empty set because no auto-migration specs exist.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        // Returns no auto migrations, so moving between schema versions relies on migrations or a
        // fallback set up through the builder.
        return new ArrayList();
    }
}
