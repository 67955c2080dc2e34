/*
 * Reads and writes geofence_entity rows for Room. The constructor prepares an insert, a
 * delete-by-id and a delete-all statement on the given database. The suspend methods run these
 * statements through CoroutinesRoom inside a transaction, and both reads share readAll to turn
 * rows into GeofenceEntity objects. center and coordinateSystem pass through Converter as strings
 * in both directions, so the bind code and readAll must stay paired on matching converter methods.
 * The Flow read runs again whenever the database marks geofence_entity as changed.
 */
package com.calretra.rxp.domain.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calretra.rxp.data.database.Converter;
import com.calretra.rxp.data.model.GeofenceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the geofence_entity table, in the form Room generates from GeofenceEntityDao. Rows are
 * keyed by the geofence id; the center is stored as CalretraLocation JSON.
 */
public final class GeofenceEntityDao_Impl implements GeofenceEntityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceEntity> __insertionAdapterOfGeofenceEntity;

  /**
   * One Converter per DAO, created here rather than taken from the builder, which matches the
   * empty list from getRequiredConverters.
   */
  private final Converter __converter = new Converter();

  private final EntityDeletionOrUpdateAdapter<GeofenceEntity> __deletionAdapterOfGeofenceEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GeofenceEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row with an existing id is removed and the new one takes its
    // place, so inserting a refreshed geofence with the same id updates it instead of failing.
    this.__insertionAdapterOfGeofenceEntity = new EntityInsertionAdapter<GeofenceEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `geofence_entity` (`id`,`center`,`radiusInMeters`,`coordinateSystem`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeofenceEntity value) {
        stmt.bindString(1, value.getId());
        // The location is stored as the string Converter produces, and readAll turns it back with
        // toCalretraLocation.
        stmt.bindString(2, __converter.fromCalretraLocation(value.getCenter()));
        // The radius is widened to a long for binding and read back with getInt; for example, 150
        // is stored as 150 and read back as 150.
        stmt.bindLong(3, value.getRadiusInMeters());
        stmt.bindString(4, __converter.fromCoordinateSystem(value.getCoordinateSystem()));
      }
    };
    // Deletes by id alone. The other fields of the passed entity are ignored, and an id with no
    // matching row deletes nothing without error.
    this.__deletionAdapterOfGeofenceEntity = new EntityDeletionOrUpdateAdapter<GeofenceEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `geofence_entity` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeofenceEntity value) {
        stmt.bindString(1, value.getId());
      }
    };
    // The delete-all statement is compiled once and reused, but only one caller can hold it at a
    // time, through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM geofence_entity";
      }
    };
  }

  /**
   * Seen from Java, a suspend function takes the continuation and returns Object. The true flag
   * runs the callable on Room's transaction context, and the explicit transaction makes the list
   * all-or-nothing: if any row fails, none is kept. An empty list commits with no change.
   */
  @Override
  public Object insertGeofenceEntityList(final List<GeofenceEntity> list, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGeofenceEntity.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteGeofenceEntityList(final List<GeofenceEntity> list, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfGeofenceEntity.handleMultiple(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The shared statement is released in the outer finally, after the transaction has ended, so a
   * failed delete still returns it for the next caller.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getGeofenceEntityList(final Continuation<? super List<GeofenceEntity>> $completion) {
    // This is a snapshot read: the query object is released right after a single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofence_entity", 0);
    // The signal lets cancelling the calling coroutine also cancel the SQLite query that is
    // running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GeofenceEntity>>() {
      @Override
      public List<GeofenceEntity> call() throws Exception {
        try {
          return readAll(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<GeofenceEntity>> getGeofenceEntityListFlow() {
    // Unlike the snapshot read, this statement is reused for every re-query the flow makes when
    // geofence_entity changes. For that reason it is released only when the callable is finalized,
    // not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofence_entity", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"geofence_entity"}, new Callable<List<GeofenceEntity>>() {
      @Override
      public List<GeofenceEntity> call() throws Exception {
        return readAll(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Shared by both reads. Column indexes are looked up by name once, before the loop, and a
   * missing column throws. The list is sized to the row count, so an empty table yields an empty
   * list, never null.
   */
  private List<GeofenceEntity> readAll(RoomSQLiteQuery _statement) throws Exception {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "center");
      final int _cursorIndexOfRadiusInMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "radiusInMeters");
      final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
      final List<GeofenceEntity> _result = new ArrayList<GeofenceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GeofenceEntity _item = new GeofenceEntity(
            _cursor.getString(_cursorIndexOfId),
            __converter.toCalretraLocation(_cursor.getString(_cursorIndexOfCenter)),
            _cursor.getInt(_cursorIndexOfRadiusInMeters),
            __converter.toCoordinateSystem(_cursor.getString(_cursorIndexOfCoordinateSystem)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list because this DAO builds its own Converter and needs none from the
   * builder.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
