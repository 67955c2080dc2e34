/*
 * Implements a Room database with one table, GeofenceAlertItem, and hands out its single DAO.
 * createOpenHelper builds a RoomOpenHelper delegate whose hooks create, drop and check that table
 * against the expected schema, and pass lifecycle events on to any registered callbacks. onOpen
 * stores the opened database and starts the invalidation tracker, which watches GeofenceAlertItem.
 * clearAllTables deletes every row in a transaction, then checkpoints and vacuums the file.
 * geofenceAlertDao lazily creates one shared DAO under a lock.
 */
package com.calretra.demo.content.alerts.geofence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeofenceAlertDatabase_Impl extends GeofenceAlertDatabase {
  /**
   * Volatile so a thread that reads it without the lock in geofenceAlertDao sees a fully
   * constructed DAO.
   */
  private volatile GeofenceAlertDao _geofenceAlertDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version; RoomOpenHelper compares it and the identity hash passed at the
    // end of this call with what the database file holds, and runs migrations or validation on a
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only thumbnailUrl may hold NULL, and AUTOINCREMENT makes SQLite hand out ids that are
        // never reused after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GeofenceAlertItem` (`type` TEXT NOT NULL, `date` TEXT NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `longDescription` TEXT NOT NULL, `actId` TEXT NOT NULL, `seen` INTEGER NOT NULL, `sspActSerialized` TEXT NOT NULL, `engagementId` TEXT NOT NULL, `thumbnailUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // No two rows may share the same name, shortDescription and engagementId; an insert
        // repeating all three values breaks the constraint unless its conflict clause says
        // otherwise.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GeofenceAlertItem_name_shortDescription_engagementId` ON `GeofenceAlertItem` (`name`, `shortDescription`, `engagementId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here must equal the first hash argument below, since RoomOpenHelper
        // reads this row back on later opens; OR REPLACE keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c783e02551a931dd2ac43a7d3b1a893')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `GeofenceAlertItem`");
        // mCallbacks is null when no callbacks were registered, so every dispatch loop checks it
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker starts and before callbacks run, so both already see the open
        // database.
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
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This must mirror createAllTables exactly: type, nullability and primary-key position.
        // Only thumbnailUrl may be null, and id (alertId) is primary-key column 1.
        final HashMap<String, TableInfo.Column> _columnsGeofenceAlertItem = new HashMap<String, TableInfo.Column>(12);
        _columnsGeofenceAlertItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("longDescription", new TableInfo.Column("longDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("actId", new TableInfo.Column("actId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("sspActSerialized", new TableInfo.Column("sspActSerialized", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("engagementId", new TableInfo.Column("engagementId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceAlertItem.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only entry with a nonzero primary-key position; a 0 marks a column as outside the
        // primary key.
        _columnsGeofenceAlertItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceAlertItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofenceAlertItem = new HashSet<TableInfo.Index>(1);
        // Unique, with all three columns in ascending order, matching the index created in
        // createAllTables.
        _indicesGeofenceAlertItem.add(new TableInfo.Index("index_GeofenceAlertItem_name_shortDescription_engagementId", true, Arrays.<String>asList("name", "shortDescription", "engagementId"), Arrays.<String>asList("ASC", "ASC", "ASC")));
        final TableInfo _infoGeofenceAlertItem = new TableInfo("GeofenceAlertItem", _columnsGeofenceAlertItem, _foreignKeysGeofenceAlertItem, _indicesGeofenceAlertItem);
        // Reads the live table's columns, foreign keys and indices so that equals compares all
        // three against the expected definition.
        final TableInfo _existingGeofenceAlertItem = TableInfo.read(_db, "GeofenceAlertItem");
        // On a mismatch the result is invalid and carries an expected-versus-found description,
        // which makes RoomOpenHelper refuse to open the database.
        if (!_infoGeofenceAlertItem.equals(_existingGeofenceAlertItem)) {
          return new RoomOpenHelper.ValidationResult(false, "GeofenceAlertItem(com.calretra.demo.content.alerts.geofence.GeofenceAlertItem).\n"
                  + " Expected:\n" + _infoGeofenceAlertItem + "\n"
                  + " Found:\n" + _existingGeofenceAlertItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c783e02551a931dd2ac43a7d3b1a893", "2365493e8f4240a0ed740af2546a0344");
    // A null configuration.name gives an in-memory database; otherwise the name is the file name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views need to be tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GeofenceAlertItem");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GeofenceAlertItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so that a full WAL checkpoint moves the committed delete into
      // the main file; VACUUM then shrinks the file, and it cannot run inside a transaction, hence
      // the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the type converters the DAO implementation needs, so Room can check that they were
    // supplied.
    _typeConvertersMap.put(GeofenceAlertDao.class, GeofenceAlertDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs are needed, so this set and the migration list below stay empty.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public GeofenceAlertDao geofenceAlertDao() {
    // Fast path with no lock once the DAO exists.
    if (_geofenceAlertDao != null) {
      return _geofenceAlertDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one DAO.
        if(_geofenceAlertDao == null) {
          _geofenceAlertDao = new GeofenceAlertDao_Impl(this);
        }
        return _geofenceAlertDao;
      }
    }
  }
}
