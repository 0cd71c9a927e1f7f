/*
 * Implements LuxinfoDao over a RoomDatabase by turning each call into SQL on the luxinfo table.
 * Writes go through three helpers built once in the constructor: an insertion adapter that binds
 * all seven columns, a deletion adapter that binds only uid, and a pooled statement that clears
 * the table. Each write runs in its own transaction, which is marked successful only after the
 * statement returns, so an exception leaves it unmarked and it rolls back. Reads run a query
 * without arguments, resolve column indexes by name, and copy each cursor row into a new Luxinfo.
 */
package com.lorreza.luxmeter.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LuxinfoDao_Impl implements LuxinfoDao {
  // The database that every statement, query and transaction here runs against; the helper objects
  // below are built on it too.
  private final RoomDatabase __db;

  // Shared by all three insert overloads; it holds the INSERT text and binds each entity in turn.
  private final EntityInsertionAdapter<Luxinfo> __insertionAdapterOfLuxinfo;

  private final EntityDeletionOrUpdateAdapter<Luxinfo> __deletionAdapterOfLuxinfo;

  // Pooled statement for deleteAll; every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LuxinfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLuxinfo = new EntityInsertionAdapter<Luxinfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as a duplicate uid, fail and throw, which leaves
        // the surrounding transaction unmarked.
        return "INSERT OR ABORT INTO `luxinfo` (`uid`,`luxmax`,`luxmin`,`luxaverage`,`starttime`,`endtime`,`savetime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Luxinfo value) {
        // Placeholders are 1-based and follow the column list above. Each boxed field binds SQL
        // NULL when unset instead of unboxing.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        if (value.getLuxmax() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLuxmax());
        }
        if (value.getLuxmin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLuxmin());
        }
        if (value.getLuxaverage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLuxaverage());
        }
        // The three time columns are bound directly with no null branch.
        stmt.bindLong(5, value.getStarttime());
        stmt.bindLong(6, value.getEndtime());
        stmt.bindLong(7, value.getSavetime());
      }
    };
    this.__deletionAdapterOfLuxinfo = new EntityDeletionOrUpdateAdapter<Luxinfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by uid alone; the entity's other fields play no part. With a null uid,
        // the comparison uid = NULL matches no row.
        return "DELETE FROM `luxinfo` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Luxinfo value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from luxinfo";
        return _query;
      }
    };
  }

  @Override
  public void insert(Luxinfo... luxinfos) {
    // Throws if the calling thread is inside a suspending (coroutine) transaction, which this
    // blocking method cannot join.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when the whole batch inserted; endTransaction in
    // finally then commits it, or otherwise rolls back every row. For example, if the second of
    // three entities clashes, none of them is stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLuxinfo.insert(luxinfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Luxinfo luxinfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLuxinfo.insert(luxinfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ArrayList<Luxinfo> luxinfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as the varargs overload; an empty list commits an empty
      // transaction.
      __insertionAdapterOfLuxinfo.insert(luxinfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Luxinfo luxinfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds uid and runs the DELETE; a uid with no matching row deletes nothing and is not an
      // error.
      __deletionAdapterOfLuxinfo.handle(luxinfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the pool before the transaction begins and released in finally
    // after it ends, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Luxinfo> findAll() {
    final String _sql = "select * from luxinfo";
    // The query has no bind arguments; the pooled query object and the cursor are both closed in
    // finally, also when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name, so the column order in the table does not matter; a
      // missing column throws instead of returning -1.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLuxmax = CursorUtil.getColumnIndexOrThrow(_cursor, "luxmax");
      final int _cursorIndexOfLuxmin = CursorUtil.getColumnIndexOrThrow(_cursor, "luxmin");
      final int _cursorIndexOfLuxaverage = CursorUtil.getColumnIndexOrThrow(_cursor, "luxaverage");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfSavetime = CursorUtil.getColumnIndexOrThrow(_cursor, "savetime");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Luxinfo> _result = new ArrayList<Luxinfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Luxinfo _item;
        _item = new Luxinfo();
        final Integer _tmpUid;
        // isNull is checked before getInt because getInt would read a stored NULL as 0, which
        // would be indistinguishable from a real zero.
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final Integer _tmpLuxmax;
        if (_cursor.isNull(_cursorIndexOfLuxmax)) {
          _tmpLuxmax = null;
        } else {
          _tmpLuxmax = _cursor.getInt(_cursorIndexOfLuxmax);
        }
        _item.setLuxmax(_tmpLuxmax);
        final Integer _tmpLuxmin;
        if (_cursor.isNull(_cursorIndexOfLuxmin)) {
          _tmpLuxmin = null;
        } else {
          _tmpLuxmin = _cursor.getInt(_cursorIndexOfLuxmin);
        }
        _item.setLuxmin(_tmpLuxmin);
        final Integer _tmpLuxaverage;
        if (_cursor.isNull(_cursorIndexOfLuxaverage)) {
          _tmpLuxaverage = null;
        } else {
          _tmpLuxaverage = _cursor.getInt(_cursorIndexOfLuxaverage);
        }
        _item.setLuxaverage(_tmpLuxaverage);
        // The time columns are read with getLong and no null check, so a stored NULL would come
        // back as 0.
        _item.setStarttime(_cursor.getLong(_cursorIndexOfStarttime));
        _item.setEndtime(_cursor.getLong(_cursorIndexOfEndtime));
        _item.setSavetime(_cursor.getLong(_cursorIndexOfSavetime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Luxinfo> findAllByDESC() {
    // Same row mapping as findAll; only the ORDER BY differs, returning the newest savetime first,
    // with rows of equal savetime in no defined order.
    final String _sql = "SELECT * FROM luxinfo ORDER BY savetime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLuxmax = CursorUtil.getColumnIndexOrThrow(_cursor, "luxmax");
      final int _cursorIndexOfLuxmin = CursorUtil.getColumnIndexOrThrow(_cursor, "luxmin");
      final int _cursorIndexOfLuxaverage = CursorUtil.getColumnIndexOrThrow(_cursor, "luxaverage");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfSavetime = CursorUtil.getColumnIndexOrThrow(_cursor, "savetime");
      final List<Luxinfo> _result = new ArrayList<Luxinfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Luxinfo _item;
        _item = new Luxinfo();
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final Integer _tmpLuxmax;
        if (_cursor.isNull(_cursorIndexOfLuxmax)) {
          _tmpLuxmax = null;
        } else {
          _tmpLuxmax = _cursor.getInt(_cursorIndexOfLuxmax);
        }
        _item.setLuxmax(_tmpLuxmax);
        final Integer _tmpLuxmin;
        if (_cursor.isNull(_cursorIndexOfLuxmin)) {
          _tmpLuxmin = null;
        } else {
          _tmpLuxmin = _cursor.getInt(_cursorIndexOfLuxmin);
        }
        _item.setLuxmin(_tmpLuxmin);
        final Integer _tmpLuxaverage;
        if (_cursor.isNull(_cursorIndexOfLuxaverage)) {
          _tmpLuxaverage = null;
        } else {
          _tmpLuxaverage = _cursor.getInt(_cursorIndexOfLuxaverage);
        }
        _item.setLuxaverage(_tmpLuxaverage);
        _item.setStarttime(_cursor.getLong(_cursorIndexOfStarttime));
        _item.setEndtime(_cursor.getLong(_cursorIndexOfEndtime));
        _item.setSavetime(_cursor.getLong(_cursorIndexOfSavetime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
