/*
 * Defines the Room database for one `luxinfo` table. `createOpenHelper` builds a `RoomOpenHelper`
 * delegate that creates, drops, opens and validates the schema at version 1, and hands it to the
 * configured open-helper factory. `createInvalidationTracker` registers `luxinfo` for change
 * notifications. `getLuxinfoDao` lazily builds one DAO per database instance. `clearAllTables`
 * deletes every row, then compacts the file, and must be called off the main thread.
 */
package com.lorreza.luxmeter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LuxinfoDatabase_Impl extends LuxinfoDatabase {
  // Declared volatile so the unlocked read in `getLuxinfoDao` sees a fully built DAO once another
  // thread has assigned it.
  private volatile LuxinfoDao _luxinfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // `Delegate(1)` fixes the schema version at 1. The two hash strings passed after the delegate
    // are compared with the one stored in `room_master_table` to detect a schema that does not
    // match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three lux columns allow NULL, while the three time columns are NOT NULL. These flags
        // must agree with the notNull arguments in `onValidateSchema`, or validation fails on
        // every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `luxinfo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `luxmax` INTEGER, `luxmin` INTEGER, `luxaverage` INTEGER, `starttime` INTEGER NOT NULL, `endtime` INTEGER NOT NULL, `savetime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash that later opens compare against. It must stay equal
        // to the first hash argument passed to `RoomOpenHelper` below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '06c3881022e174194ad0f47e46c82ff6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `luxinfo`");
        // `mCallbacks` is null when no callbacks were registered, so each hook guards before
        // looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialised on it and before
        // user callbacks run, so those callbacks see a ready database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is described by type, notNull flag and primary-key position. Only `uid` has
        // position 1, and every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsLuxinfo = new HashMap<String, TableInfo.Column>(7);
        _columnsLuxinfo.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLuxinfo.put("luxmax", new TableInfo.Column("luxmax", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLuxinfo.put("luxmin", new TableInfo.Column("luxmin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLuxinfo.put("luxaverage", new TableInfo.Column("luxaverage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLuxinfo.put("starttime", new TableInfo.Column("starttime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLuxinfo.put("endtime", new TableInfo.Column("endtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLuxinfo.put("savetime", new TableInfo.Column("savetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLuxinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLuxinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLuxinfo = new TableInfo("luxinfo", _columnsLuxinfo, _foreignKeysLuxinfo, _indicesLuxinfo);
        // Reads the table as it exists on disk. Any difference in columns, foreign keys or indices
        // (both empty sets here) makes validation fail, and the message shows both the expected
        // and the found description.
        final TableInfo _existingLuxinfo = TableInfo.read(_db, "luxinfo");
        if (! _infoLuxinfo.equals(_existingLuxinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "luxinfo(com.lorreza.luxmeter.db.Luxinfo).\n"
                  + " Expected:\n" + _infoLuxinfo + "\n"
                  + " Found:\n" + _existingLuxinfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "06c3881022e174194ad0f47e46c82ff6", "bc345d424beb16e255f5f1f1d49d207a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty and only `luxinfo` is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "luxinfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below are blocking
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `luxinfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in `finally`, so the WAL checkpoint happens even if the delete did not commit. VACUUM
      // cannot run inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LuxinfoDao getLuxinfoDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each creating one.
    if (_luxinfoDao != null) {
      return _luxinfoDao;
    } else {
      synchronized(this) {
        if(_luxinfoDao == null) {
          _luxinfoDao = new LuxinfoDao_Impl(this);
        }
        return _luxinfoDao;
      }
    }
  }
}
