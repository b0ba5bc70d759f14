/*
 * Runs the position operations as SQL against the VideoPosition table of the database passed in.
 * Reusable insert, delete and update statements are prepared once in the constructor and bound on
 * each call. Each write runs in its own transaction, which commits only if the statement
 * completes. Reads bind arguments into a pooled query, walk the cursor and turn each row into a
 * new VideoPosition.
 */
package com.melmetor.tv.app.android.christian.data.Repositories.DAO;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melmetor.tv.app.android.christian.data.model.VideoPosition;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoPositionDAO_Impl implements VideoPositionDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVideoPosition;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoPosition;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public VideoPositionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoPosition = new EntityInsertionAdapter<VideoPosition>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting an existing id overwrite that row instead of failing, so
        // insertAll acts as an upsert.
        return "INSERT OR REPLACE INTO `VideoPosition`(`id`,`userID`,`date`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoPosition value) {
        // A null id binds SQL NULL, which breaks the NOT NULL key, and the exception rolls back
        // the whole insertAll batch.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.userID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userID);
        }
        // date and position are primitives, so they always bind as numbers.
        stmt.bindLong(3, value.date);
        stmt.bindLong(4, value.position);
      }
    };
    this.__deletionAdapterOfVideoPosition = new EntityDeletionOrUpdateAdapter<VideoPosition>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the item's other fields are ignored.
        return "DELETE FROM `VideoPosition` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoPosition value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only position changes and date keeps its stored value. The lowercase table name still
        // resolves, because SQLite names are case-insensitive. A null userID compared with =
        // matches no row, so nothing is updated.
        final String _query = "UPDATE videoposition SET position=? WHERE id = ? AND userID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(VideoPosition... items) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back every
    // item, so the batch is written whole or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoPosition.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VideoPosition item) {
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      __deletionAdapterOfVideoPosition.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(int position, String videoID, String userID) {
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns to its slot even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, position);
      _argIndex = 2;
      if (videoID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoID);
      }
      _argIndex = 3;
      if (userID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userID);
      }
      // The affected-row count is discarded, so an update that matches nothing still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public List<VideoPosition> getAll() {
    final String _sql = "SELECT * FROM videoposition";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty table yields an empty list, never null, and the cursor and pooled query are freed
      // in finally.
      final List<VideoPosition> _result = new ArrayList<VideoPosition>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comCbnTvAppAndroidChristianDataModelVideoPosition(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoPosition> getPosition(String videoID, String userID) {
    final String _sql = "SELECT * FROM videoposition WHERE id = ? AND userID = ?";
    // Placeholder 1 takes the video id and 2 the user id. Because id is the primary key, the list
    // holds at most one row, and a null userID yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoID);
    }
    _argIndex = 2;
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<VideoPosition> _result = new ArrayList<VideoPosition>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comCbnTvAppAndroidChristianDataModelVideoPosition(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks columns up by name, so a column that is absent (index -1) is skipped and the field keeps
  // its default. The cursor must already sit on a row, and a NULL userID comes back as null.
  private VideoPosition __entityCursorConverter_comCbnTvAppAndroidChristianDataModelVideoPosition(
      Cursor cursor) {
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfUserID = cursor.getColumnIndex("userID");
    final int _columnIndexOfDate = cursor.getColumnIndex("date");
    final int _columnIndexOfPosition = cursor.getColumnIndex("position");
    final VideoPosition _item;
    _item = new VideoPosition();
    if (_columnIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_columnIndexOfId);
      _item.id = _tmpId;
    }
    if (_columnIndexOfUserID != -1) {
      final String _tmpUserID;
      _tmpUserID = cursor.getString(_columnIndexOfUserID);
      _item.userID = _tmpUserID;
    }
    if (_columnIndexOfDate != -1) {
      final long _tmpDate;
      _tmpDate = cursor.getLong(_columnIndexOfDate);
      _item.date = _tmpDate;
    }
    if (_columnIndexOfPosition != -1) {
      final int _tmpPosition;
      // position is read as an int while date is read as a long, matching the entity's field
      // types.
      _tmpPosition = cursor.getInt(_columnIndexOfPosition);
      _item.position = _tmpPosition;
    }
    return _item;
  }
}
