/*
 * Sets up the SDK's SQLite schema for Room, checks it against the expected schema, and hands out
 * the three DAOs. createOpenHelper installs a callback that builds the three tables plus Room's
 * identity row on a fresh file. The same callback drops the tables on a destructive migration, and
 * on each open compares the live schema to the expected columns, one table at a time. The
 * invalidation tracker watches the same three tables, which lets DAO flows re-query after writes.
 * The three DAO getters share one lock on this object, and each DAO keeps statements tied to this
 * database instance.
 */
package com.calretra.rxp.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calretra.rxp.domain.dao.GeofenceEntityDao;
import com.calretra.rxp.domain.dao.GeofenceEntityDao_Impl;
import com.calretra.rxp.domain.dao.GeofenceEventDao;
import com.calretra.rxp.domain.dao.GeofenceEventDao_Impl;
import com.calretra.rxp.domain.dao.TagDao;
import com.calretra.rxp.domain.dao.TagDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the RXP SDK in the form Room generates: geofence_events (GeofenceEvent),
 * geofence_entity (GeofenceEntity) and tag (TagEntity), columns named after the fields. Each DAO is
 * created on first use and then reused.
 */
public final class RXPSdkDatabase_Impl extends RXPSdkDatabase {
  /**
   * Volatile so that the unlocked null check in geofenceEventDAO sees a fully built DAO once
   * another thread has published it; the two fields below rely on the same rule.
   */
  private volatile GeofenceEventDao _geofenceEventDao;

  private volatile GeofenceEntityDao _geofenceEntityDao;

  private volatile TagDao _tagDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version of @Database. The hash passed below must equal the one stored in
    // createAllTables, or Room treats the schema as changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs only when the file has no schema yet, and IF NOT EXISTS keeps a repeated run
      // harmless. The column types written here must match the TableInfo built in
      // onValidateSchema, or the next open fails validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only nullable column here. With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite
        // assigns a new, increasing id when null is inserted and never reuses the id of a deleted
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `eventType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `coordinateSystem` TEXT NOT NULL, `geofenceId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_entity` (`id` TEXT NOT NULL, `center` TEXT NOT NULL, `radiusInMeters` INTEGER NOT NULL, `coordinateSystem` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, `isSynchronized` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table holds one row with the schema identity hash; INSERT OR REPLACE
        // overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6feeaaba438b255fdb83b72023a8ca5')");
      }

      // Drops only the three entity tables, not room_master_table, then lets each registered
      // callback react to the destructive migration in registration order.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `geofence_events`");
        _db.execSQL("DROP TABLE IF EXISTS `geofence_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `tag`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only forwards to the builder's callbacks, which run after createAllTables has made the
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker started before user callbacks
        // run, so a callback that queries or observes already has a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's FTS sync triggers before migration steps run; this class declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks geofence_events, then geofence_entity, then tag, and returns at the first mismatch,
      // so a failed open reports one table only. Each column entry gives name, SQL type, not-null
      // flag and primary-key position, where 0 means the column is not part of the key.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGeofenceEvents = new HashMap<String, TableInfo.Column>(7);
        // Not marked not-null and at key position 1, matching the nullable autoincrement column
        // that createAllTables makes.
        _columnsGeofenceEvents.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEvents.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEvents.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEvents.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEvents.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEvents.put("coordinateSystem", new TableInfo.Column("coordinateSystem", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEvents.put("geofenceId", new TableInfo.Column("geofenceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _eventsCheck = validate(_db, "geofence_events", "GeofenceEvent", _columnsGeofenceEvents);
        if (!_eventsCheck.isValid) {
          return _eventsCheck;
        }
        final HashMap<String, TableInfo.Column> _columnsGeofenceEntity = new HashMap<String, TableInfo.Column>(4);
        // geofence_entity and tag both use a not-null TEXT id as their sole primary key, so
        // callers must always supply an id for these rows.
        _columnsGeofenceEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntity.put("center", new TableInfo.Column("center", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntity.put("radiusInMeters", new TableInfo.Column("radiusInMeters", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntity.put("coordinateSystem", new TableInfo.Column("coordinateSystem", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _entityCheck = validate(_db, "geofence_entity", "GeofenceEntity", _columnsGeofenceEntity);
        if (!_entityCheck.isValid) {
          return _entityCheck;
        }
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(4);
        _columnsTag.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTag.put("isSynchronized", new TableInfo.Column("isSynchronized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return validate(_db, "tag", "TagEntity", _columnsTag);
      }

      /**
       * On any difference both schemas go into the message, and the open fails.
       */
      private RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table,
          String entity, HashMap<String, TableInfo.Column> columns) {
        // The expected table lists no foreign keys and no indexes, so an index or foreign key
        // present on the live table also makes the comparison fail.
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        // TableInfo.read inspects the live table as it is; a table that is missing entirely also
        // compares unequal and fails here.
        if (!_info.equals(_existing)) {
          // For example, a changed column in tag yields a message starting
          // "tag(com.calretra.rxp.data.model.TagEntity)." followed by the expected and found table
          // dumps.
          return new RoomOpenHelper.ValidationResult(false, table + "(com.calretra.rxp.data.model." + entity + ").\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b6feeaaba438b255fdb83b72023a8ca5", "b6feeaaba438b255fdb83b72023a8ca5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configuration's factory, so the file name and the SQLite
    // implementation are set by the caller's builder, not by this class.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow (FTS) tables or views to map onto base
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these three tables mark that table changed, and that is what makes DAO
    // flows subscribed to it query again.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "geofence_events", "geofence_entity", "tag");
  }

  /**
   * Deletes every row but keeps the schema, doing all three deletes in one transaction so that a
   * failure leaves all three tables unchanged.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes,
    // the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `geofence_events`");
      _db.execSQL("DELETE FROM `geofence_entity`");
      _db.execSQL("DELETE FROM `tag`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in the finally block even when a delete failed. A full WAL checkpoint copies the
      // log into the main file, and the cursor is closed at once because its result is not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open, such as when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes it expects the builder to supply. The two
    // DAOs in this document return an empty list because each creates its own Converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GeofenceEventDao.class, GeofenceEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeofenceEntityDao.class, GeofenceEntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations or specs are declared, so upgrading from an older schema version depends
    // on whatever migrations the builder supplies.
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: once the DAO exists, reads skip the lock, and the null check is
   * repeated inside the lock so two racing threads still build one instance.
   */
  @Override
  public GeofenceEventDao geofenceEventDAO() {
    if (_geofenceEventDao != null) {
      return _geofenceEventDao;
    } else {
      // Locks on the database object itself, which the other two getters share, so creating one
      // DAO briefly blocks creating the others.
      synchronized(this) {
        if(_geofenceEventDao == null) {
          _geofenceEventDao = new GeofenceEventDao_Impl(this);
        }
        return _geofenceEventDao;
      }
    }
  }

  @Override
  public GeofenceEntityDao geofenceEntityDAO() {
    if (_geofenceEntityDao != null) {
      return _geofenceEntityDao;
    } else {
      synchronized(this) {
        if(_geofenceEntityDao == null) {
          _geofenceEntityDao = new GeofenceEntityDao_Impl(this);
        }
        return _geofenceEntityDao;
      }
    }
  }

  @Override
  public TagDao tagDAO() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }
}
