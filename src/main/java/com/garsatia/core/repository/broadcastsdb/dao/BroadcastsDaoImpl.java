package com.garsatia.core.repository.broadcastsdb.dao;

import T2.a_2;

import V2.k_2;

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

import sg.b_2;

/**
 * Room DAO for `device_broadcasts`; all writes go through the owning database's transactions.
 */
public final class BroadcastsDaoImpl implements BroadcastsDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final EntityInsertionAdapter __insertionAdapterOfBroadcast;

    /**
     * This DAO needs no type converters, so the database registers an empty list for it.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao
    public void insert(Broadcast broadcast) {
        // Blocking insert must not be called inside a suspending transaction, where it could
        // deadlock waiting on the connection that transaction holds.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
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
                // INSERT OR REPLACE means a broadcast with an existing id overwrites that row; a
                // null id lets SQLite assign the next rowid.
                return "INSERT OR REPLACE INTO `device_broadcasts` (`id`,`from`,`deviceId`,`createdAt`) VALUES (?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(k_2 sqlStatement, Object entity) {
                bind(sqlStatement, (Broadcast) entity);
            }

            // Each nullable field binds SQL NULL when absent; indexes 1 to 4 follow the column
            // order in the INSERT text, so reordering one requires reordering the other.
            protected void bind(k_2 sqlStatement, Broadcast broadcast) {
                if (broadcast.getId() == null) {
                    sqlStatement.U0(1);
                } else {
                    sqlStatement.C0(1, broadcast.getId().intValue());
                }
                if (broadcast.getFrom() == null) {
                    sqlStatement.U0(2);
                } else {
                    sqlStatement.v0(2, broadcast.getFrom());
                }
                if (broadcast.getDeviceId() == null) {
                    sqlStatement.U0(3);
                } else {
                    sqlStatement.v0(3, broadcast.getDeviceId());
                }
                if (broadcast.getCreatedAt() == null) {
                    sqlStatement.U0(4);
                } else {
                    sqlStatement.C0(4, broadcast.getCreatedAt().longValue());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(broadcastsDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM device_broadcasts";
            }
        };
    }

    @Override // com.garsatia.core.repository.broadcastsdb.dao.BroadcastsDao
    public Object deleteAll(b_2 continuation) throws Exception {
        // Runs the delete in a transaction on Room's coroutine dispatcher; `true` marks it as a
        // write.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction and released in the
                // outer finally so it is returned even when execution or the commit fails.
                k_2 sqlStatementAcquire = BroadcastsDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    BroadcastsDaoImpl.this.__db.beginTransaction();
                    try {
                        sqlStatementAcquire.v();
                        BroadcastsDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.a;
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
    public Object getAll(b_2 continuation) throws Exception {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM device_broadcasts", 0);
        // A read with no transaction; the cancellation signal from the helper lets a cancelled
        // coroutine abort the query.
        return CoroutinesRoom.execute(this.__db, false, T2.b_2.a(), new Callable<List<Broadcast>>() {
            @Override // java.util.concurrent.Callable
            public List<Broadcast> call() throws Exception {
                Integer numValueOf;
                Cursor cursorQuery = T2.b_2.c(BroadcastsDaoImpl.this.__db, query, false, null);
                try {
                    int columnIndexOrThrow = a_2.e(cursorQuery, "id");
                    int columnIndexOrThrow2 = a_2.e(cursorQuery, "from");
                    int columnIndexOrThrow3 = a_2.e(cursorQuery, "deviceId");
                    int columnIndexOrThrow4 = a_2.e(cursorQuery, "createdAt");
                    // Presizing to the cursor count avoids regrowing the list; an empty table
                    // yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // NULL columns map to null fields rather than 0 or empty strings,
                        // mirroring how `insert` binds them.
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
                    // Closing the cursor and releasing the pooled query happen even if reading a
                    // row throws.
                    cursorQuery.close();
                    query.m();
                }
            }
        }, continuation);
    }
}
