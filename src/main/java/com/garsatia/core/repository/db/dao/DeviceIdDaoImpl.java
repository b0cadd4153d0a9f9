/*
 * Implements DeviceIdDao on a Room database. The constructor builds every statement adapter up
 * front against the same RoomDatabase, and each adapter binds entity values by 1-based position in
 * the order of the column list in its SQL. insert runs the insert adapter inside a transaction on
 * that database. getLatest runs a one-row query and rebuilds a DeviceIdEntity from the cursor, or
 * returns null.
 */
package com.garsatia.core.repository.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garsatia.core.repository.db.entities.DeviceIdEntity;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeviceIdDaoImpl implements DeviceIdDao {
  /**
   * Database that owns the device_ids table; every adapter and both methods work through it, so
   * writes and reads share its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Writes all ten columns, replacing any existing row whose key conflicts.
   */
  private final EntityInsertionAdapter<DeviceIdEntity> __insertAdapterOfDeviceIdEntity;

  /**
   * Matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceIdEntity> __deleteAdapterOfDeviceIdEntity;

  /**
   * Rewrites all ten columns of the row whose id matches.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceIdEntity> __updateAdapterOfDeviceIdEntity;

  /**
   * Clears every row of device_ids in one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All adapters are built from the same database passed here, so the instance must be created
   * with the database that holds device_ids.
   */
  public DeviceIdDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDeviceIdEntity = new EntityInsertionAdapter<DeviceIdEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final DeviceIdEntity entity) {
        // Nullable fields are bound as SQL NULL instead of going through bindLong or bindString,
        // which are given a value.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // Positions 2 to 8 follow the column list: deviceId goes to `one`, imei to `two`, imsi to
        // `three`, and so on up to mediaDrmId in `seven`.
        if (entity.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeviceId());
        }
        if (entity.getImei() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImei());
        }
        if (entity.getImsi() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImsi());
        }
        if (entity.getBluetoothMac() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBluetoothMac());
        }
        if (entity.getWifiMac() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWifiMac());
        }
        if (entity.getAndroidId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAndroidId());
        }
        if (entity.getMediaDrmId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMediaDrmId());
        }
        if (entity.getDeviceIdProvider() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDeviceIdProvider());
        }
        // createdAt is a Long, so it is bound with bindLong at position 10.
        if (entity.getCreatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCreatedAt());
        }
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes an insert whose id already exists delete the old row and write this
        // one, so a repeated id does not fail the insert.
        return "INSERT OR REPLACE INTO `device_ids` (`id`,`one`,`two`,`three`,`four`,`five`,`six`,`seven`,`deviceIdProvider`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Only the id is bound, at position 1, because the WHERE clause is the only placeholder.
    this.__deleteAdapterOfDeviceIdEntity = new EntityDeletionOrUpdateAdapter<DeviceIdEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final DeviceIdEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `device_ids` WHERE `id` = ?";
      }
    };
    // Binds the same ten values as the insert, then the id again for the WHERE clause.
    this.__updateAdapterOfDeviceIdEntity = new EntityDeletionOrUpdateAdapter<DeviceIdEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final DeviceIdEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeviceId());
        }
        if (entity.getImei() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImei());
        }
        if (entity.getImsi() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImsi());
        }
        if (entity.getBluetoothMac() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBluetoothMac());
        }
        if (entity.getWifiMac() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWifiMac());
        }
        if (entity.getAndroidId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAndroidId());
        }
        if (entity.getMediaDrmId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMediaDrmId());
        }
        if (entity.getDeviceIdProvider() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDeviceIdProvider());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCreatedAt());
        }
        // Position 11 is the WHERE id; with a null id the clause becomes id = NULL, which is never
        // true in SQL, so no row is updated.
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getId());
        }
      }

      @Override
      protected String createQuery() {
        // OR ABORT stops the statement on a constraint failure instead of replacing rows as the
        // insert does.
        return "UPDATE OR ABORT `device_ids` SET `id` = ?,`one` = ?,`two` = ?,`three` = ?,`four` = ?,`five` = ?,`six` = ?,`seven` = ?,`deviceIdProvider` = ?,`createdAt` = ? WHERE `id` = ?";
      }
    };
    // A shared statement is compiled once and reused by Room for each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM device_ids";
        return _query;
      }
    };
  }

  /**
   * Every column maps to Integer, Long or String, so no type converters are listed.
   */
  public static List getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public void insert(final DeviceIdEntity eventEntity) {
    // Room rejects blocking database calls made from inside a suspending transaction, so the check
    // comes before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfDeviceIdEntity.insert(eventEntity);
      // Reached only if the insert did not throw; endTransaction in finally then commits, or rolls
      // back when an exception skipped this line.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceIdEntity getLatest() {
    // Latest means the highest id, not the newest createdAt; LIMIT 1 keeps at most one row.
    final String _sql = "SELECT * FROM device_ids ORDER BY id DESC LIMIT 1";
    // Zero bind arguments; the pooled query object is handed back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means no copy of the cursor is made and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name, so the column order of SELECT * does not matter; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "one");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "two");
      final int _cursorIndexOfImsi = CursorUtil.getColumnIndexOrThrow(_cursor, "three");
      final int _cursorIndexOfBluetoothMac = CursorUtil.getColumnIndexOrThrow(_cursor, "four");
      final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "five");
      final int _cursorIndexOfAndroidId = CursorUtil.getColumnIndexOrThrow(_cursor, "six");
      final int _cursorIndexOfMediaDrmId = CursorUtil.getColumnIndexOrThrow(_cursor, "seven");
      final int _cursorIndexOfDeviceIdProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdProvider");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final DeviceIdEntity _result;
      // moveToFirst is false when the table is empty, which leads to a null result.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        // getInt returns 0 for a NULL column, so isNull is checked first to keep a missing id as
        // null rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpImei;
        if (_cursor.isNull(_cursorIndexOfImei)) {
          _tmpImei = null;
        } else {
          _tmpImei = _cursor.getString(_cursorIndexOfImei);
        }
        final String _tmpImsi;
        if (_cursor.isNull(_cursorIndexOfImsi)) {
          _tmpImsi = null;
        } else {
          _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
        }
        final String _tmpBluetoothMac;
        if (_cursor.isNull(_cursorIndexOfBluetoothMac)) {
          _tmpBluetoothMac = null;
        } else {
          _tmpBluetoothMac = _cursor.getString(_cursorIndexOfBluetoothMac);
        }
        final String _tmpWifiMac;
        if (_cursor.isNull(_cursorIndexOfWifiMac)) {
          _tmpWifiMac = null;
        } else {
          _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
        }
        final String _tmpAndroidId;
        if (_cursor.isNull(_cursorIndexOfAndroidId)) {
          _tmpAndroidId = null;
        } else {
          _tmpAndroidId = _cursor.getString(_cursorIndexOfAndroidId);
        }
        final String _tmpMediaDrmId;
        if (_cursor.isNull(_cursorIndexOfMediaDrmId)) {
          _tmpMediaDrmId = null;
        } else {
          _tmpMediaDrmId = _cursor.getString(_cursorIndexOfMediaDrmId);
        }
        final String _tmpDeviceIdProvider;
        if (_cursor.isNull(_cursorIndexOfDeviceIdProvider)) {
          _tmpDeviceIdProvider = null;
        } else {
          _tmpDeviceIdProvider = _cursor.getString(_cursorIndexOfDeviceIdProvider);
        }
        // createdAt is read back with getLong, matching the bindLong used when it is written.
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // Constructor arguments follow the same order as bind positions 1 to 10, from id through
        // createdAt.
        _result = new DeviceIdEntity(_tmpId,_tmpDeviceId,_tmpImei,_tmpImsi,_tmpBluetoothMac,_tmpWifiMac,_tmpAndroidId,_tmpMediaDrmId,_tmpDeviceIdProvider,_tmpCreatedAt);
      } else {
        // Callers must handle null, which is the result for an empty table.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query object runs even when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
