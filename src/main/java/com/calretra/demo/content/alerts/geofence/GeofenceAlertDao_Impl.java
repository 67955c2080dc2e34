/*
 * Stores and reads GeofenceAlertItem rows through Room. Insert and update share bindItem, which
 * binds the twelve entity columns in the order both queries list them; update then binds the id
 * again for its WHERE clause. The two seen-flag setters share execute and differ only in their
 * statement and in whether the key is a type string or a row id. Every read goes through readAll.
 * getAll wraps it in LiveData that reruns after each change to the table, while the single-row
 * lookups take the first row through first.
 */
package com.calretra.demo.content.alerts.geofence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for GeofenceAlertItem, in the form Room generates from GeofenceAlertDao. The id column is
 * autoincremented: an alertId of 0 is inserted as NULL so SQLite assigns the next id.
 */
public final class GeofenceAlertDao_Impl implements GeofenceAlertDao {
  /**
   * Every write runs in a transaction on this database, and getAll registers its LiveData with the
   * database's invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: an item whose alertId matches an existing row replaces that whole row
   * instead of failing.
   */
  private final EntityInsertionAdapter<GeofenceAlertItem> __insertionAdapterOfGeofenceAlertItem;

  private final EntityDeletionOrUpdateAdapter<GeofenceAlertItem> __updateAdapterOfGeofenceAlertItem;

  /**
   * Each shared statement is acquired and released on every call, so each setter reuses one
   * compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkTypeAsSeen;

  private final SharedSQLiteStatement __preparedStmtOfMarkTypeAsSeen_1;

  public GeofenceAlertDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceAlertItem = new EntityInsertionAdapter<GeofenceAlertItem>(__db) {
      @Override
      protected String createQuery() {
        // Placeholder 12 takes alertId, so saving an item read back with id 7 overwrites row 7
        // rather than adding a row.
        return "INSERT OR REPLACE INTO `GeofenceAlertItem` (`type`,`date`,`image`,`name`,`shortDescription`,`longDescription`,`actId`,`seen`,`sspActSerialized`,`engagementId`,`thumbnailUrl`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeofenceAlertItem value) {
        bindItem(stmt, value);
      }
    };
    this.__updateAdapterOfGeofenceAlertItem = new EntityDeletionOrUpdateAdapter<GeofenceAlertItem>(__db) {
      @Override
      protected String createQuery() {
        // The id is set to the same alertId that the WHERE clause matches, so the row keeps its
        // id; if no row has that id, nothing changes.
        return "UPDATE OR ABORT `GeofenceAlertItem` SET `type` = ?,`date` = ?,`image` = ?,`name` = ?,`shortDescription` = ?,`longDescription` = ?,`actId` = ?,`seen` = ?,`sspActSerialized` = ?,`engagementId` = ?,`thumbnailUrl` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeofenceAlertItem value) {
        bindItem(stmt, value);
        stmt.bindLong(13, value.getAlertId());
      }
    };
    this.__preparedStmtOfMarkTypeAsSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE geofencealertitem SET seen = ? WHERE type = ?";
      }
    };
    this.__preparedStmtOfMarkTypeAsSeen_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE geofencealertitem SET seen = ? WHERE id = ?";
      }
    };
  }

  /**
   * Positions 1 to 11 are the columns in the order both queries list them, and position 12 is the
   * id.
   */
  private static void bindItem(SupportSQLiteStatement stmt, GeofenceAlertItem value) {
    stmt.bindString(1, value.getType());
    stmt.bindString(2, value.getDate());
    stmt.bindString(3, value.getImage());
    stmt.bindString(4, value.getName());
    stmt.bindString(5, value.getDescriptionShort());
    stmt.bindString(6, value.getDescriptionLong());
    stmt.bindString(7, value.getActId());
    // SQLite has no boolean type, so seen is stored as 1 or 0, and readAll turns any nonzero value
    // back into true.
    stmt.bindLong(8, value.getSeen() ? 1 : 0);
    stmt.bindString(9, value.getSspActSerialized());
    stmt.bindString(10, value.getEngagementId());
    // thumbnailUrl is the one column bound as possibly null: null is stored as SQL NULL, and
    // readAll checks isNull to give back null.
    if (value.getThumbnailUrl() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getThumbnailUrl());
    }
    stmt.bindLong(12, value.getAlertId());
  }

  @Override
  public void addAlert(final GeofenceAlertItem alert) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally commits only when setTransactionSuccessful was reached; if the
    // insert throws, the transaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeofenceAlertItem.insert(alert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAlert(final GeofenceAlertItem alert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it changed, and that count is not used, so updating a missing
      // row passes silently.
      __updateAdapterOfGeofenceAlertItem.handle(alert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markTypeAsSeen(final String type, final boolean value) {
    // The boxed key's runtime type picks the bind call in execute: a String here and an Integer in
    // the id overload.
    execute(__preparedStmtOfMarkTypeAsSeen, value, type);
  }

  @Override
  public void markTypeAsSeen(final int id, final boolean value) {
    execute(__preparedStmtOfMarkTypeAsSeen_1, value, id);
  }

  /**
   * Binds the flag as 1 or 0 at position 1 and the key at position 2, then runs the update in its
   * own transaction.
   */
  private void execute(SharedSQLiteStatement statement, boolean value, Object key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    _stmt.bindLong(1, value ? 1 : 0);
    if (key instanceof Integer) {
      _stmt.bindLong(2, (Integer) key);
    } else {
      _stmt.bindString(2, (String) key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<GeofenceAlertItem>> getAll() {
    // Rows come ordered by SQLite's datetime of the date text, newest first; AlertsViewModel sorts
    // its merged list again by the date string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofencealertitem ORDER BY datetime(date) DESC", 0);
    // The query reruns whenever a write through this database touches geofencealertitem, and the
    // LiveData then emits the new list; false means the query does not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"geofencealertitem"}, false, new Callable<List<GeofenceAlertItem>>() {
      @Override
      public List<GeofenceAlertItem> call() {
        return readAll(_statement);
      }

      // The statement serves every rerun of the query, so it is released only when the callable
      // itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public GeofenceAlertItem getAlertForId(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofencealertitem WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    return first(_statement);
  }

  @Override
  public GeofenceAlertItem getAlertForActId(final String actId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofencealertitem WHERE actId = ?", 1);
    _statement.bindString(1, actId);
    __db.assertNotSuspendingTransaction();
    return first(_statement);
  }

  /**
   * Null when no row matches, although the DAO declares a non-null result.
   */
  private GeofenceAlertItem first(RoomSQLiteQuery _statement) {
    try {
      final List<GeofenceAlertItem> _items = readAll(_statement);
      // Only the first row comes back: several rows can share an actId, and without an ORDER BY,
      // which one is first is not fixed.
      return _items.isEmpty() ? null : _items.get(0);
    } finally {
      _statement.release();
    }
  }

  private List<GeofenceAlertItem> readAll(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name once per query, so the loop does not depend on the column
      // order of SELECT *; a missing column throws.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescriptionShort = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfDescriptionLong = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
      final int _cursorIndexOfActId = CursorUtil.getColumnIndexOrThrow(_cursor, "actId");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfSspActSerialized = CursorUtil.getColumnIndexOrThrow(_cursor, "sspActSerialized");
      final int _cursorIndexOfEngagementId = CursorUtil.getColumnIndexOrThrow(_cursor, "engagementId");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<GeofenceAlertItem> _result = new ArrayList<GeofenceAlertItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GeofenceAlertItem _item = new GeofenceAlertItem(
            _cursor.getString(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfDate),
            _cursor.getString(_cursorIndexOfImage),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfDescriptionShort),
            _cursor.getString(_cursorIndexOfDescriptionLong),
            _cursor.getString(_cursorIndexOfActId),
            _cursor.getInt(_cursorIndexOfSeen) != 0,
            _cursor.getString(_cursorIndexOfSspActSerialized),
            _cursor.getString(_cursorIndexOfEngagementId),
            _cursor.isNull(_cursorIndexOfThumbnailUrl) ? null : _cursor.getString(_cursorIndexOfThumbnailUrl));
        // The id is not a constructor argument, so it is set on each item after construction.
        _item.setAlertId(_cursor.getInt(_cursorIndexOfAlertId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
