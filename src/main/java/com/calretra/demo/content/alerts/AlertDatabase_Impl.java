package com.calretra.demo.content.alerts;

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

/**
 * Room database with one table, AlertItem, in the form Room generates; its columns are the KEY_
 * names of AlertItem. The DAO is created on first use and then reused.
 */
public final class AlertDatabase_Impl extends AlertDatabase {
  /**
   * This is volatile so the unlocked read in alertItemDao() sees a fully built DAO.
   */
  private volatile AlertItemDao _alertItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. The first hash passed below must equal the one stored in
    // createAllTables, or Room treats the schema as changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlertItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `date` TEXT NOT NULL, `name` TEXT NOT NULL, `seen` INTEGER NOT NULL, `merchant_name` TEXT NOT NULL, `merchant_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `product_id` TEXT, `price` TEXT, `is_act` INTEGER, `thumbnail_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the identity hash that Room compares on every open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f1c2a7d9e04b6a85c3e71d2f0a9b4c6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This runs only on destructive migration. Callbacks are told after the table is already
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `AlertItem`");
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
        // The open database is recorded and invalidation tracking started before callbacks run, so
        // callbacks see a ready database.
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
        // This runs before every migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This must mirror createAllTables and the columns MIGRATION_1_2 and MIGRATION_2_3 add.
        final HashMap<String, TableInfo.Column> _columnsAlertItem = new HashMap<String, TableInfo.Column>(12);
        _columnsAlertItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("merchant_name", new TableInfo.Column("merchant_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("merchant_id", new TableInfo.Column("merchant_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("is_act", new TableInfo.Column("is_act", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlertItem.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlertItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlertItem = new TableInfo("AlertItem", _columnsAlertItem, _foreignKeysAlertItem, _indicesAlertItem);
        final TableInfo _existingAlertItem = TableInfo.read(_db, "AlertItem");
        // On any difference, both schemas go into the message and the open fails instead of using
        // the table.
        if (!_infoAlertItem.equals(_existingAlertItem)) {
          return new RoomOpenHelper.ValidationResult(false, "AlertItem(com.calretra.demo.content.alerts.AlertItem).\n"
                  + " Expected:\n" + _infoAlertItem + "\n"
                  + " Found:\n" + _existingAlertItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f1c2a7d9e04b6a85c3e71d2f0a9b4c6", "3f1c2a7d9e04b6a85c3e71d2f0a9b4c6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlertItem");
  }

  @Override
  public void clearAllTables() {
    // This fails on the main thread unless Room allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AlertItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed so the deleted rows reach the main file. VACUUM cannot run inside
      // a transaction, so it is skipped when an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlertItemDao.class, AlertItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking: a lock-free fast path, then a re-check under the lock so only one DAO
   * is ever created.
   */
  @Override
  public AlertItemDao alertItemDao() {
    if (_alertItemDao != null) {
      return _alertItemDao;
    } else {
      synchronized(this) {
        if(_alertItemDao == null) {
          _alertItemDao = new AlertItemDao_Impl(this);
        }
        return _alertItemDao;
      }
    }
  }
}
