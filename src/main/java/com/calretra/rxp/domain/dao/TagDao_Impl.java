/*
 * Stores and reads tag rows for TagDao: each TagEntity maps to one row, with the same four columns
 * in the same order for writes (bindTag) and reads (readAll). The suspending methods run their
 * work through CoroutinesRoom off the caller's coroutine, while the two state updates block the
 * calling thread. Every write runs inside a begin, set-successful, end transaction, so an
 * exception before setTransactionSuccessful rolls it back. The two flows re-run their query and
 * emit a fresh list each time the tag table changes.
 */
package com.calretra.rxp.domain.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calretra.rxp.data.database.Converter;
import com.calretra.rxp.data.model.TagEntity;
import com.calretra.rxp.enums.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the tag table, in the form Room generates from TagDao. Rows are keyed by the tag id;
 * the state is stored by its enum name. The two transactions run TagDao's own bodies.
 */
public final class TagDao_Impl implements TagDao {
  /**
   * The database that all statements, transactions and flows here go through; it is passed in, not
   * created here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TagEntity> __insertionAdapterOfTagEntity;

  /**
   * Turns a State into the text bound to the state column and back again in readAll, so writes and
   * reads must both use it.
   */
  private final Converter __converter = new Converter();

  private final EntityDeletionOrUpdateAdapter<TagEntity> __updateAdapterOfTagEntity;

  /**
   * Compiled once and reused: each call acquires it, binds it and releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllTagsWithStateToState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllTagsToState;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagEntity = new EntityInsertionAdapter<TagEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes insertTag an upsert: a tag whose id already exists replaces the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `tag` (`id`,`name`,`state`,`isSynchronized`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TagEntity value) {
        bindTag(stmt, value);
      }
    };
    this.__updateAdapterOfTagEntity = new EntityDeletionOrUpdateAdapter<TagEntity>(__db) {
      @Override
      protected String createQuery() {
        // Five parameters: bindTag fills the four SET values and the fifth is the WHERE key; an
        // entity whose id has no row changes nothing.
        return "UPDATE OR REPLACE `tag` SET `id` = ?,`name` = ?,`state` = ?,`isSynchronized` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TagEntity value) {
        bindTag(stmt, value);
        // Parameter 5 is bound to the same id as parameter 1, so an update never moves a row to a
        // new id.
        stmt.bindString(5, value.getId());
      }
    };
    this.__preparedStmtOfUpdateAllTagsWithStateToState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new state is parameter 1 and the old state is parameter 2;
        // updateAllTagsWithStateToState binds them in that order.
        return "Update tag Set state=? where state=?";
      }
    };
    this.__preparedStmtOfUpdateAllTagsToState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Update tag Set state=?";
      }
    };
  }

  /**
   * Shared by both adapters, so parameters 1 to 4 follow the column order of both queries;
   * isSynchronized is bound as 1 for true and 0 for false.
   */
  private void bindTag(SupportSQLiteStatement stmt, TagEntity value) {
    stmt.bindString(1, value.getId());
    stmt.bindString(2, value.getName());
    stmt.bindString(3, __converter.fromState(value.getState()));
    stmt.bindLong(4, value.isSynchronized() ? 1 : 0);
  }

  @Override
  public Object insertTag(final TagEntity tagEntity, final Continuation<? super Unit> $completion) {
    // The true flag marks a write that runs in a transaction, so Room runs the callable on its
    // transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTagEntity.insert(tagEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateTags(final List<TagEntity> tagEntity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Each entity is updated in turn within the one transaction; an empty list runs no
          // statement and commits nothing.
          __updateAdapterOfTagEntity.handleMultiple(tagEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object setTags(final List<TagEntity> tagEntities, final Continuation<? super Unit> $completion) {
    // withTransaction runs TagDao's default body in one suspending transaction, so the DAO writes
    // it makes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TagDao.DefaultImpls.setTags(TagDao_Impl.this, tagEntities, __cont), $completion);
  }

  @Override
  public Object updateTagsAndSetAllTagsWithStateUndefinedToDisabled(final List<TagEntity> tagEntity, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TagDao.DefaultImpls.updateTagsAndSetAllTagsWithStateUndefinedToDisabled(TagDao_Impl.this, tagEntity, __cont), $completion);
  }

  @Override
  public void updateAllTagsWithStateToState(final State withState, final State toState) {
    // Blocking: the statement runs on the caller's thread rather than through a coroutine.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllTagsWithStateToState.acquire();
    // With withState A and toState B, the query becomes "set state=B where state=A".
    _stmt.bindString(1, __converter.fromState(toState));
    _stmt.bindString(2, __converter.fromState(withState));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its shared holder even when the update throws.
      __preparedStmtOfUpdateAllTagsWithStateToState.release(_stmt);
    }
  }

  @Override
  public void updateAllTagsToState(final State state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllTagsToState.acquire();
    _stmt.bindString(1, __converter.fromState(state));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllTagsToState.release(_stmt);
    }
  }

  @Override
  public Object deleteTagsNotInList(final List<String> tagsIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from tag where id not in (");
        // One placeholder per id. An empty list yields "not in ()", which SQLite treats as true
        // for every row, so every tag is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, tagsIds.size());
        _stringBuilder.append(")");
        // Compiled on every call, because the placeholder count changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : tagsIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getTags(final Continuation<? super List<TagEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from tag", 0);
    // Lets the query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() {
        try {
          return readAll(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TagEntity>> getTagsFlow() {
    return flowOf("select * from tag");
  }

  @Override
  public Flow<List<TagEntity>> getUnSynchronizedTagsFlow() {
    // A row that is both UNDEFINED and unsynchronized matches once and so appears only once.
    return flowOf("select * from tag where state == 'UNDEFINED' or isSynchronized == 0");
  }

  private Flow<List<TagEntity>> flowOf(String sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    // Room watches the tag table and calls the callable again after each change to it.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tag"}, new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() {
        return readAll(_statement);
      }

      // Every run of the flow reuses the same query, so it is released only when the callable is
      // garbage-collected, not after each read.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<TagEntity> readAll(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column indexes are looked up once before the loop; a missing column throws instead of
      // reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronized");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Any non-zero isSynchronized reads as true, which matches the 1 or 0 that bindTag writes.
        final TagEntity _item = new TagEntity(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfName),
            __converter.toState(_cursor.getString(_cursorIndexOfState)),
            _cursor.getInt(_cursorIndexOfIsSynchronized) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters are declared for Room to supply, because this class creates its own Converter.
    return Collections.emptyList();
  }
}
