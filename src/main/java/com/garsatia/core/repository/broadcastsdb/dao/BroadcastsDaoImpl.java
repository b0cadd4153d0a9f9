/*
 * Implements BroadcastsDao against the device_broadcasts table of the RoomDatabase it is given.
 * The constructor prepares a reusable insertion adapter and a shared delete statement once. insert
 * runs synchronously in its own transaction. deleteAll and getAll instead hand a Callable to
 * CoroutinesRoom, which runs it off the caller's thread and resumes the given Continuation with
 * the result. Rows are mapped by column name, and SQL NULL becomes Java null in every field.
 */
package com.garsatia.core.repository.broadcastsdb.dao;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garsatia.core.repository.broadcastsdb.entities.Broadcast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class BroadcastsDaoImpl implements BroadcastsDao {
    private final RoomDatabase __db;
    /**
     * Compiled once per DAO and reused. Each use acquires and then releases it, and a concurrent
     * caller gets a separate statement while the shared one is busy.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final EntityInsertionAdapter __insertionAdapterOfBroadcast;

    /**
     * Returns an empty list because this DAO needs no type converters; the database reports this
     * in getRequiredTypeConverters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao
    public void insert(Broadcast broadcast) {
        // Throws when called within a suspending Room transaction, because this blocking path
        // would not join that transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Because of OR REPLACE, a broadcast whose id already exists overwrites that row,
            // while a null id gets a fresh rowid.
            this.__insertionAdapterOfBroadcast.insert(broadcast);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public BroadcastsDaoImpl(RoomDatabase broadcastsDatabase) {
        this.__db = broadcastsDatabase;
        this.__insertionAdapterOfBroadcast = new EntityInsertionAdapter(broadcastsDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            protected String createQuery() {
                // Placeholder order must match the bind indexes below: 1 is id, 2 is from, 3 is
                // deviceId and 4 is createdAt. The name from is back-quoted because it is an SQL
                // keyword.
                return "INSERT OR REPLACE INTO `device_broadcasts` (`id`,`from`,`deviceId`,`createdAt`) VALUES (?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bind(sqlStatement, (Broadcast) entity);
            }

            protected void bind(SupportSQLiteStatement sqlStatement, Broadcast broadcast) {
                // Each null field binds NULL instead of failing. A present id is bound as a long
                // through its int value, so id 7 binds 7L.
                if (broadcast.getId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindLong(1, broadcast.getId().intValue());
                }
                if (broadcast.getFrom() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, broadcast.getFrom());
                }
                if (broadcast.getDeviceId() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, broadcast.getDeviceId());
                }
                // createdAt is bound as a long, or as NULL when absent.
                if (broadcast.getCreatedAt() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, broadcast.getCreatedAt().longValue());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(broadcastsDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Deletes every row, since there is no WHERE clause.
                return "DELETE FROM device_broadcasts";
            }
        };
    }

    @Override // com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao
    public Object deleteAll(Continuation continuation) throws Exception {
        // Passing true tells CoroutinesRoom to run the block inside a transaction context. The
        // returned Object is either the coroutine's result or its suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The outer finally releases the statement even if the transaction fails. The
                // inner finally always ends the transaction, which rolls back unless
                // setTransactionSuccessful was reached.
                SupportSQLiteStatement sqlStatementAcquire = BroadcastsDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    BroadcastsDaoImpl.this.__db.beginTransaction();
                    try {
                        sqlStatementAcquire.executeUpdateDelete();
                        BroadcastsDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        BroadcastsDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    BroadcastsDaoImpl.this.__preparedStmtOfDeleteAll.release(sqlStatementAcquire);
                }
            }
        }, continuation);
    }

    @Override // com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao
    public Object getAll(Continuation continuation) throws Exception {
        // The query has zero bind arguments. The pooled query object is released in the Callable's
        // finally.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM device_broadcasts", 0);
        // Passing false means this read runs without a transaction. The cancellation signal is
        // handed to CoroutinesRoom alongside the Callable.
        return CoroutinesRoom.execute(this.__db, false, androidx.room.util.DBUtil.createCancellationSignal(), new Callable<List<Broadcast>>() {
            @Override // java.util.concurrent.Callable
            public List<Broadcast> call() throws Exception {
                Integer numValueOf;
                Cursor cursorQuery = androidx.room.util.DBUtil.query(BroadcastsDaoImpl.this.__db, query, false, null);
                try {
                    // Columns are looked up by name and the lookup throws if a column is missing,
                    // so SELECT * keeps working if the column order differs.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "from");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "deviceId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "createdAt");
                    // The list is pre-sized to the row count, so an empty table yields an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // isNull is checked before each numeric read because the cursor would
                        // return NULL as 0.
                        if (cursorQuery.isNull(columnIndexOrThrow)) {
                            numValueOf = null;
                        } else {
                            numValueOf = Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow));
                        }
                        String string = cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2);
                        String string2 = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                        arrayList.add(new Broadcast(numValueOf, string, string2, cursorQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow4))));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the query returns to the pool, whether mapping
                    // succeeded or threw.
                    cursorQuery.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
