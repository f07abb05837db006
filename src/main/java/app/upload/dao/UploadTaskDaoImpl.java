/*
 * Implements UploadTaskDao against a RoomDatabase by binding SQL parameters directly. The
 * constructor prepares one insertion adapter and three reusable statements, each tied to the
 * database; every method first asserts it is not inside a suspending transaction. Reads acquire a
 * pooled RoomSQLiteQuery, run it through DBUtil and always close the cursor and release the query
 * in finally. Writes run inside a transaction that is marked successful only after the statement
 * executes, so an exception ends it without commit, and the shared statement is released
 * afterwards for reuse.
 */
package app.upload.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalveren.xlog.storage.entity.UploadTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadTaskDaoImpl implements UploadTaskDao {

  private final RoomDatabase database;

  /**
   * Builds and binds the INSERT OR REPLACE statement for one entity.
   */
  private final EntityInsertionAdapter<UploadTaskEntity> insertionAdapter;

  /**
   * Shared statements are compiled once and handed out by acquire; each must be released after use
   * so the next call can reuse it.
   */
  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement updateChunkIndexStatement;

  private final SharedSQLiteStatement deleteStatement;

  /**
   * The given database backs every statement built here, so all of them act on that one database.
   */
  public UploadTaskDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<UploadTaskEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `uploadTask` (`config_id`,`status`,`priority`,`start_time`,`end_time`,`log_level`,`file_path`,`chunk_size`,`chunk_index`,`chunk_num`,`upload_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UploadTaskEntity value) {
        // Positions 1 to 11 follow the column list in createQuery, so adding a column means
        // changing both together.
        statement.bindLong(1, value.getConfigId());
        statement.bindLong(2, value.getStatus());
        statement.bindLong(3, value.getPriority());
        statement.bindLong(4, value.getStartTime());
        statement.bindLong(5, value.getEndTime());
        statement.bindLong(6, value.getLogLevel());
        // A null upload path is stored as SQL NULL rather than passed to bindString.
        if (value.getUploadFilePath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getUploadFilePath());
        }
        statement.bindLong(8, value.getChunkSize());
        statement.bindLong(9, value.getChunkIndex());
        statement.bindLong(10, value.getChunkNum());
        statement.bindLong(11, value.getUploadId());
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE uploadTask SET status =? WHERE config_id =?";
      }
    };
    this.updateChunkIndexStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE uploadTask SET chunk_index =? WHERE config_id =?";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM uploadTask where status = ?";
      }
    };
  }

  @Override
  public List<UploadTaskEntity> findByStatus(int status) {
    final String _sql = "SELECT * FROM uploadTask WHERE status = ?";
    // Acquire takes a pooled query sized for one argument; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are found by name, so a missing column throws here before any row is read, and the
      // table's column order does not matter.
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "log_level");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_size");
      final int _cursorIndexOfChunkIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_index");
      final int _cursorIndexOfChunkNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_num");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
      // No matching rows give an empty list, never null.
      final List<UploadTaskEntity> _result = new ArrayList<UploadTaskEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final UploadTaskEntity _item;
        _item = new UploadTaskEntity();
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        _item.setConfigId(_tmpConfigId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final int _tmpLogLevel;
        _tmpLogLevel = _cursor.getInt(_cursorIndexOfLogLevel);
        _item.setLogLevel(_tmpLogLevel);
        final String _tmpUploadFilePath;
        // Only file_path is null-checked, matching the nullable binding in insert; the other
        // columns are read straight into int or long.
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpUploadFilePath = null;
        } else {
          _tmpUploadFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setUploadFilePath(_tmpUploadFilePath);
        final int _tmpChunkSize;
        _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
        _item.setChunkSize(_tmpChunkSize);
        final int _tmpChunkIndex;
        _tmpChunkIndex = _cursor.getInt(_cursorIndexOfChunkIndex);
        _item.setChunkIndex(_tmpChunkIndex);
        final int _tmpChunkNum;
        _tmpChunkNum = _cursor.getInt(_cursorIndexOfChunkNum);
        _item.setChunkNum(_tmpChunkNum);
        final int _tmpUploadId;
        _tmpUploadId = _cursor.getInt(_cursorIndexOfUploadId);
        _item.setUploadId(_tmpUploadId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getChunkIndex(int configId) {
    final String _sql = "SELECT chunk_index FROM uploadTask WHERE config_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, configId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // With no matching row the result is 0, e.g. an absent configId 7 returns 0; with several
      // rows, the first row's chunk_index is returned. Column 0 is chunk_index because it is the
      // only selected column.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(UploadTaskEntity UploadTaskEntity) {
    // The insert runs in its own transaction; with REPLACE, an entity whose key already exists
    // overwrites that row.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(UploadTaskEntity);
      // Without this mark, endTransaction would roll the insert back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateStatus(int configId, int status) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateStatusStatement.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL: status fills the first placeholder and configId the second,
    // so updateStatus(5, 2) runs SET status = 2 WHERE config_id = 5.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, configId);
    this.database.beginTransaction();
    try {
      // Matching no rows is not an error; the call just changes nothing.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Release comes after endTransaction so the statement returns to the shared slot even when
      // execution throws.
      this.updateStatusStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByStatus(int status) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    // Deletes every row with the given status in one statement.
    _stmt.bindLong(_argIndex, status);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public void updateChunkIndex(int configId, int chunkIndex) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateChunkIndexStatement.acquire();
    int _argIndex = 1;
    // chunkIndex binds first and configId second, mirroring updateStatus.
    _stmt.bindLong(_argIndex, chunkIndex);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, configId);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateChunkIndexStatement.release(_stmt);
    }
  }

  /**
   * Lists the Room type converters this DAO needs; none are, since every bound value is a long or
   * a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
