/*
 * Connects the broadcasts database to Room. It lazily builds one shared BroadcastsDao, and it
 * describes the single device_broadcasts table so RoomOpenHelper can create, drop and validate it.
 * It can also wipe the table's rows on request. Room calls createOpenHelper and
 * createInvalidationTracker while the database is being built. Later, the delegate's onOpen stores
 * the opened SQLite handle in mDatabase. Any callbacks registered in mCallbacks are told about
 * create, open and destructive-migration events.
 */
package com.garsatia.core.repository.broadcastsdb;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao;
import com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BroadcastsDatabase_Impl extends BroadcastsDatabase {
    /**
     * Cached DAO. It is volatile so that a thread seeing it non-null also sees the fully
     * constructed object, which the unlocked check in broadcastDao depends on.
     */
    private volatile BroadcastsDao _broadcastsDao;

    @Override // com.garsatia.core.repository.broadcastsdb.BroadcastsDatabase
    public BroadcastsDao broadcastDao() {
        BroadcastsDao broadcastsDao;
        // Uses double-checked locking. The fast path returns the cached DAO without locking, and
        // only early callers take the monitor. The second null check inside the lock stops two
        // racing threads from each building a BroadcastsDaoImpl.
        if (this._broadcastsDao != null) {
            return this._broadcastsDao;
        }
        synchronized (this) {
            if (this._broadcastsDao == null) {
                this._broadcastsDao = new BroadcastsDaoImpl(this);
            }
            broadcastsDao = this._broadcastsDao;
        }
        return broadcastsDao;
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration dbConfig) {
        // The 1 is the schema version, which RoomOpenHelper compares with the file's stored
        // version to choose between create and migrate. The two trailing strings are the identity
        // values checked against room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(dbConfig, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase sqlDatabase) {
                // Because id is INTEGER PRIMARY KEY without AUTOINCREMENT, it aliases SQLite's
                // rowid. Inserting a null id gets a rowid chosen by SQLite, and ids of deleted
                // rows may come back.
                sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS `device_broadcasts` (`id` INTEGER, `from` TEXT, `deviceId` TEXT, `createdAt` INTEGER, PRIMARY KEY(`id`))");
                sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity value that RoomOpenHelper reads back on later opens.
                // It must match the first string passed to the helper, or the open fails.
                sqlDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d606c2b4db3d84a5744e2cdfb443d5c')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase sqlDatabase) {
                // This runs on the destructive-migration path. The table is dropped before
                // callbacks hear onDestructiveMigration, and RoomOpenHelper then rebuilds it
                // through createAllTables.
                sqlDatabase.execSQL("DROP TABLE IF EXISTS `device_broadcasts`");
                // mCallbacks is null when no callbacks were registered, so every loop over it is
                // guarded.
                if (BroadcastsDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = BroadcastsDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase sqlDatabase) {
                if (BroadcastsDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = BroadcastsDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase sqlDatabase) {
                // mDatabase is set before the invalidation tracker is initialised and before user
                // callbacks run, so both see the open handle.
                BroadcastsDatabase_Impl.this.mDatabase = sqlDatabase;
                BroadcastsDatabase_Impl.this.internalInitInvalidationTracker(sqlDatabase);
                if (BroadcastsDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = BroadcastsDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(sqlDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase sqlDatabase) {
                // Removes any full-text-search sync triggers before migration steps alter tables.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(sqlDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase sqlDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqlDatabase) {
                // Builds the expected shape of device_broadcasts. All four columns are nullable
                // and have no default, and only id has primary-key position 1 while the others
                // have 0.
                HashMap hashMap = new HashMap(4);
                hashMap.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap.put("from", new androidx.room.util.TableInfo.Column("from", "TEXT", false, 0, null, 1));
                hashMap.put("deviceId", new androidx.room.util.TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
                hashMap.put("createdAt", new androidx.room.util.TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
                // The foreign-key and index sets are empty, so the live table must have neither to
                // match.
                androidx.room.util.TableInfo tableInfo = new androidx.room.util.TableInfo("device_broadcasts", hashMap, new HashSet(0), new HashSet(0));
                androidx.room.util.TableInfo tableInfoRead = androidx.room.util.TableInfo.read(sqlDatabase, "device_broadcasts");
                // Any difference, such as a missing column, a changed type or an added index,
                // fails the open with both shapes in the message.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_broadcasts(com.garsatia.core.repository.broadcastsdb.entities.Broadcasts).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1d606c2b4db3d84a5744e2cdfb443d5c", "7aedbbbeebf99a6d733cceb6610d70bf");
        // The RoomOpenHelper is installed as the SQLite open callback, so its create, upgrade and
        // open logic runs whenever the factory's helper opens the named file.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(dbConfig.context).name(dbConfig.name).callback(roomOpenHelper).build();
        return dbConfig.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Only device_broadcasts is observed for changes. The two empty maps mean no shadow tables
        // and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "device_broadcasts");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // This is blocking disk work, so it refuses to run on the main thread unless the builder
        // allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase sqlDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            sqlDatabaseWritableDatabase.execSQL("DELETE FROM `device_broadcasts`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM sit in finally, so they run even if the delete throws. The
            // checkpoint folds the write-ahead log into the main file first. VACUUM is skipped
            // while an outer transaction is still open, because SQLite cannot vacuum inside a
            // transaction.
            sqlDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!sqlDatabaseWritableDatabase.inTransaction()) {
                sqlDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Maps the DAO to the converters it needs. The list is empty, so the builder need not
        // supply any type converter.
        map.put(BroadcastsDao.class, BroadcastsDaoImpl.getRequiredConverters());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        // There are no auto migrations, so a version change needs manual migrations or a
        // destructive fallback set on the builder.
        return new ArrayList();
    }
}
