/*
 * Stores and streams geofence_events rows for Room. Single and batch inserts and batch deletes run
 * as suspend calls inside a transaction through CoroutinesRoom, using statements prepared in the
 * constructor for the given database. The only read is a Flow that returns the events newest first
 * and queries again whenever geofence_events changes. eventType and coordinateSystem are stored as
 * Converter strings, so the bind code and the Flow's row mapping must use matching converter
 * methods.
 */
package com.calretra.rxp.domain.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calretra.rxp.data.database.Converter;
import com.calretra.rxp.data.model.GeofenceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the geofence_events table, in the form Room generates from GeofenceEventDao. The id
 * column is autoincremented: an event with a null id is inserted with a new id.
 */
public final class GeofenceEventDao_Impl implements GeofenceEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GeofenceEvent> __insertionAdapterOfGeofenceEvent;

  /**
   * Created per DAO, which is why getRequiredConverters asks the builder for nothing.
   */
  private final Converter __converter = new Converter();

  private final EntityDeletionOrUpdateAdapter<GeofenceEvent> __deletionAdapterOfGeofenceEvent;

  public GeofenceEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEvent = new EntityInsertionAdapter<GeofenceEvent>(__db) {
      @Override
      protected String createQuery() {
        // With INSERT OR REPLACE, an event whose id already exists overwrites that row.
        return "INSERT OR REPLACE INTO `geofence_events` (`id`,`eventType`,`timestamp`,`latitude`,`longitude`,`coordinateSystem`,`geofenceId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeofenceEvent value) {
        // Binding null leaves the id to SQLite: if the largest id ever used is 9, an event
        // inserted with id null is stored as 10.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The event type is stored as the string Converter gives; the Flow maps it back with
        // toGeozoneType.
        stmt.bindString(2, __converter.fromGeozoneType(value.getEventType()));
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        stmt.bindString(6, __converter.fromCoordinateSystem(value.getCoordinateSystem()));
        stmt.bindString(7, value.getGeofenceId());
      }
    };
    // Deletes by id only. An event still holding a null id binds NULL, and since id = NULL is
    // never true in SQL, it deletes no row. Events read back from the Flow carry the id the
    // database gave them.
    this.__deletionAdapterOfGeofenceEvent = new EntityDeletionOrUpdateAdapter<GeofenceEvent>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `geofence_events` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GeofenceEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertGeofenceEvent(final GeofenceEvent event, final Continuation<? super Unit> $completion) {
    // Inserts a single event in its own transaction; the true flag runs it on Room's transaction
    // context.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGeofenceEvent.insert(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts the whole batch in one transaction, so if binding or inserting any event throws, none
   * of the list is kept.
   */
  @Override
  public Object insertGeofenceEvents(final List<GeofenceEvent> events, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGeofenceEvent.insert(events);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteGeofenceEventsByList(final List<GeofenceEvent> geofenceEvents, final Continuation<? super Unit> $completion) {
    // Removes every listed event by id within one transaction; events with no matching row are
    // skipped without error.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfGeofenceEvent.handleMultiple(geofenceEvents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<GeofenceEvent>> getGeofenceEventsFlow() {
    // Orders by timestamp, newest first; SQLite matches column names without regard to case, so
    // timeStamp finds timestamp. The statement is reused on every re-query and released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofence_events order by timeStamp desc", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"geofence_events"}, new Callable<List<GeofenceEvent>>() {
      @Override
      public List<GeofenceEvent> call() {
        // Runs each time geofence_events is invalidated and reads the whole table, so each
        // emission is a freshly built full list, not a patch of the previous one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
          final List<GeofenceEvent> _result = new ArrayList<GeofenceEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Checking isNull before getInt keeps a null id as null instead of reading it as 0.
            final GeofenceEvent _item = new GeofenceEvent(
                _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId),
                __converter.toGeozoneType(_cursor.getString(_cursorIndexOfEventType)),
                _cursor.getLong(_cursorIndexOfTimestamp),
                _cursor.getDouble(_cursorIndexOfLatitude),
                _cursor.getDouble(_cursorIndexOfLongitude),
                __converter.toCoordinateSystem(_cursor.getString(_cursorIndexOfCoordinateSystem)),
                _cursor.getString(_cursorIndexOfGeofenceId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because this DAO creates its own Converter and needs none supplied by
   * the builder.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
