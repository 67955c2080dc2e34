/*
 * Maps AlertItem objects to AlertItem rows and back for Room. Both writes bind through bindItem,
 * which puts the eleven data columns in slots 1 to 11 and the id in slot 12; the update adds slot
 * 13 for its WHERE. Every read goes through readAll: first() takes the first row and releases its
 * query, while getAll keeps its bound query inside a LiveData that Room re-runs when AlertItem
 * changes. Each write runs in its own transaction after assertNotSuspendingTransaction.
 */
package com.calretra.demo.content.alerts;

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
 * Room DAO for AlertItem, in the form Room generates; the queries follow the method names. The id column is
 * autoincremented: an alertId of 0 is inserted as NULL so SQLite assigns the next id.
 */
public final class AlertItemDao_Impl implements AlertItemDao {
  /**
   * The database whose transactions every write here begins and ends.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE, so an alert whose id already exists replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<AlertItem> __insertionAdapterOfAlertItem;

  private final EntityDeletionOrUpdateAdapter<AlertItem> __updateAdapterOfAlertItem;

  /**
   * Shared statements are compiled once and reused through acquire and release; these two differ
   * only in whether seen is matched by type or by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkTypeAsSeen;

  private final SharedSQLiteStatement __preparedStmtOfMarkTypeAsSeen_1;

  public AlertItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlertItem = new EntityInsertionAdapter<AlertItem>(__db) {
      @Override
      protected String createQuery() {
        // The column order here must match bindItem's slot numbers 1 to 12.
        return "INSERT OR REPLACE INTO `AlertItem` (`type`,`date`,`name`,`seen`,`merchant_name`,`merchant_id`,`category_id`,`product_id`,`price`,`is_act`,`thumbnail_url`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AlertItem value) {
        bindItem(stmt, value);
      }
    };
    this.__updateAdapterOfAlertItem = new EntityDeletionOrUpdateAdapter<AlertItem>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 12 set every column, id included, and placeholder 13 picks the row;
        // both get the same alertId, so the id never changes.
        return "UPDATE OR ABORT `AlertItem` SET `type` = ?,`date` = ?,`name` = ?,`seen` = ?,`merchant_name` = ?,`merchant_id` = ?,`category_id` = ?,`product_id` = ?,`price` = ?,`is_act` = ?,`thumbnail_url` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AlertItem value) {
        bindItem(stmt, value);
        // Slot 13 is the WHERE id; bindItem already put the same value in slot 12.
        stmt.bindLong(13, value.getAlertId());
      }
    };
    this.__preparedStmtOfMarkTypeAsSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE AlertItem SET seen = ? WHERE type = ?";
      }
    };
    this.__preparedStmtOfMarkTypeAsSeen_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE AlertItem SET seen = ? WHERE id = ?";
      }
    };
  }

  /**
   * Binds in the column order of both queries above. For example, seen = true goes into slot 4 as
   * 1, and a null price goes into slot 9 as NULL.
   */
  private static void bindItem(SupportSQLiteStatement stmt, AlertItem value) {
    stmt.bindString(1, value.getType());
    stmt.bindString(2, value.getDate());
    stmt.bindString(3, value.getName());
    stmt.bindLong(4, value.getSeen() ? 1 : 0);
    stmt.bindString(5, value.getMerchantName());
    stmt.bindString(6, value.getMerchantId());
    stmt.bindString(7, value.getCategoryId());
    bindNullable(stmt, 8, value.getProductId());
    bindNullable(stmt, 9, value.getPrice());
    // isAct is a nullable Boolean: null is stored as NULL, and only a real value becomes 1 or 0.
    if (value.isAct() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, value.isAct() ? 1 : 0);
    }
    bindNullable(stmt, 11, value.getThumbnailUrl());
    stmt.bindLong(12, value.getAlertId());
  }

  /**
   * Null-aware binding for the optional text columns product_id, price and thumbnail_url.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void addAlert(final AlertItem alert) {
    // Fails at once if called inside a suspending Room transaction, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlertItem.insert(alert);
      // If insert throws, this is skipped, and endTransaction in the finally rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAlert(final AlertItem alert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAlertItem.handle(alert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets seen on all alerts of one type in a single statement; a type with no rows updates
   * nothing.
   */
  @Override
  public void markTypeAsSeen(final String type, final boolean value) {
    execute(__preparedStmtOfMarkTypeAsSeen, value, type);
  }

  /**
   * Overload matching by row id; execute binds the int key as a long.
   */
  @Override
  public void markTypeAsSeen(final int id, final boolean value) {
    execute(__preparedStmtOfMarkTypeAsSeen_1, value, id);
  }

  /**
   * The key's type decides the binding: an Integer is bound as a long, and anything else is cast
   * to String, so any other type throws ClassCastException.
   */
  private void execute(SharedSQLiteStatement statement, boolean value, Object key) {
    __db.assertNotSuspendingTransaction();
    // The cached statement must be given back; the finally releases it even when the update
    // throws.
    final SupportSQLiteStatement _stmt = statement.acquire();
    // Booleans are stored as 1 or 0, as bindItem does for seen.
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

  /**
   * No assertNotSuspendingTransaction here: the query does not run during this call but whenever
   * the LiveData is active and AlertItem is invalidated.
   */
  @Override
  public LiveData<List<AlertItem>> getAll(final String type) {
    // ORDER BY date compares the stored text, so newest-first holds only when the date strings
    // sort in time order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AlertItem WHERE type = ? ORDER BY date DESC", 1);
    _statement.bindString(1, type);
    // false runs the query outside a transaction; the table list names what invalidations trigger
    // a re-run.
    return __db.getInvalidationTracker().createLiveData(new String[] {"AlertItem"}, false, new Callable<List<AlertItem>>() {
      @Override
      public List<AlertItem> call() {
        return readAll(_statement);
      }

      // The bound query lives as long as the callable and is released only when the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Matches only category-level alerts, whose product_id is NULL, so product alerts in the same
   * category are skipped.
   */
  @Override
  public AlertItem getAlertForCategory(final String merchantId, final String categoryId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AlertItem WHERE merchant_id = ? AND category_id = ? AND product_id IS NULL", 2);
    _statement.bindString(1, merchantId);
    _statement.bindString(2, categoryId);
    __db.assertNotSuspendingTransaction();
    return first(_statement);
  }

  /**
   * Matches on merchant and product only; the category is not checked.
   */
  @Override
  public AlertItem getAlertForProduct(final String merchantId, final String productId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AlertItem WHERE merchant_id = ? AND product_id = ?", 2);
    _statement.bindString(1, merchantId);
    _statement.bindString(2, productId);
    __db.assertNotSuspendingTransaction();
    return first(_statement);
  }

  @Override
  public AlertItem getAlertForId(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AlertItem WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    return first(_statement);
  }

  /**
   * Returns the first row, or null when none match, and always releases the pooled query, even if
   * reading throws.
   */
  private AlertItem first(RoomSQLiteQuery _statement) {
    try {
      final List<AlertItem> _items = readAll(_statement);
      return _items.isEmpty() ? null : _items.get(0);
    } finally {
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up by name once before the loop and throw if a column is missing;
   * the finally closes the cursor even when mapping fails.
   */
  private List<AlertItem> readAll(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfMerchantName = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_name");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIsAct = CursorUtil.getColumnIndexOrThrow(_cursor, "is_act");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      // The list is sized to the row count up front.
      final List<AlertItem> _result = new ArrayList<AlertItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Nullable columns are tested with isNull before reading; is_act maps NULL to null, 0 to
        // false and any other number to true.
        final AlertItem _item = new AlertItem(
            _cursor.getString(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfDate),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getInt(_cursorIndexOfSeen) != 0,
            _cursor.getString(_cursorIndexOfMerchantName),
            _cursor.getString(_cursorIndexOfMerchantId),
            _cursor.getString(_cursorIndexOfCategoryId),
            _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId),
            _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice),
            _cursor.isNull(_cursorIndexOfIsAct) ? null : _cursor.getInt(_cursorIndexOfIsAct) != 0,
            _cursor.isNull(_cursorIndexOfThumbnailUrl) ? null : _cursor.getString(_cursorIndexOfThumbnailUrl));
        // The id is not a constructor argument, so it is set after the object is built.
        _item.setAlertId(_cursor.getInt(_cursorIndexOfAlertId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * No type converters are needed; AlertDatabase_Impl registers this empty list for the DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
