/*
 * Opens the SQLite file, creates or checks the single VideoPosition table, and hands out a DAO
 * cached on this database. On a fresh file the open-helper delegate creates the tables and writes
 * the schema hash. On every open it stores the handle and starts invalidation tracking. After a
 * migration it compares the live table with the expected schema.
 */
package com.melmetor.tv.app.android.christian.data.Repositories.DAO;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDB_Impl extends VideoDB {
  private volatile VideoPositionDAO _videoPositionDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1, and the hash strings passed after it are checked
    // by the open helper against the one written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a non-null primary key, userID may be null, and date and position are required
        // integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoPosition` (`id` TEXT NOT NULL, `userID` TEXT, `date` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id keeps one master row, which INSERT OR REPLACE overwrites on each
        // creation.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"09527b468d09d075105a4f0ce43922da\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `VideoPosition`");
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
        // The handle is stored before tracker setup and the open callbacks run, so they work
        // against the live database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In each Column the boolean means NOT NULL and the last number is the primary-key
        // position, so id is the only key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsVideoPosition = new HashMap<String, TableInfo.Column>(4);
        _columnsVideoPosition.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsVideoPosition.put("userID", new TableInfo.Column("userID", "TEXT", false, 0));
        _columnsVideoPosition.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsVideoPosition.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoPosition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoPosition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoPosition = new TableInfo("VideoPosition", _columnsVideoPosition, _foreignKeysVideoPosition, _indicesVideoPosition);
        final TableInfo _existingVideoPosition = TableInfo.read(_db, "VideoPosition");
        // Any difference in columns, types, nullability, keys or indices aborts the open, with
        // both schemas in the message.
        if (! _infoVideoPosition.equals(_existingVideoPosition)) {
          throw new IllegalStateException("Migration didn't properly handle VideoPosition(com.melmetor.tv.app.android.christian.data.model.VideoPosition).\n"
                  + " Expected:\n" + _infoVideoPosition + "\n"
                  + " Found:\n" + _existingVideoPosition);
        }
      }
    }, "09527b468d09d075105a4f0ce43922da", "14f0383c25815e68ba873b1085cfbf10");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "VideoPosition");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread even though the builder allows main-thread queries for other
    // calls.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VideoPosition`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the deletes into the main file.
      // VACUUM runs only outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoPositionDAO getVideoItemDAO() {
    // The unlocked read is the fast path, and the recheck under the lock keeps first calls that
    // race from making two DAOs.
    if (_videoPositionDAO != null) {
      return _videoPositionDAO;
    } else {
      synchronized(this) {
        if(_videoPositionDAO == null) {
          _videoPositionDAO = new VideoPositionDAO_Impl(this);
        }
        return _videoPositionDAO;
      }
    }
  }
}
