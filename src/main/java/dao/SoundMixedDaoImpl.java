/*
 * Implements the mix DAO on a RoomDatabase. The constructor prepares one insertion adapter and one
 * deletion adapter, each pairing a SQL statement with a bind method, and insert and delete run
 * them inside a transaction. getAll wraps a reusable query statement in LiveData from the
 * invalidation tracker and maps each cursor row to a SoundMixed.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caldazo.player.database.SoundMixed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SoundMixedDaoImpl implements SoundMixedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SoundMixed> __insertionAdapterOfSoundMixed;

  private final EntityDeletionOrUpdateAdapter<SoundMixed> __deletionAdapterOfSoundMixed;

  public SoundMixedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Because of OR ABORT, inserting a mix whose id is already in the table throws
    // SQLiteConstraintException, and the transaction in insert is then rolled back.
    this.__insertionAdapterOfSoundMixed = new EntityInsertionAdapter<SoundMixed>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `SoundMixed` (`mixed_name`,`mixed_files`,`mixed_volumes`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundMixed value) {
        // Values are bound in placeholder order. bindString needs non-null text, so the name,
        // files and volumes must all be set.
        stmt.bindString(1, value.getMixedName());
        stmt.bindString(2, value.getMixedFiles());
        stmt.bindString(3, value.getMixedVolumes());
        stmt.bindLong(4, value.getId());
      }
    };
    // Deletes by id only; a mix whose id matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfSoundMixed = new EntityDeletionOrUpdateAdapter<SoundMixed>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SoundMixed` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundMixed value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final SoundMixed mixed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSoundMixed.insert(mixed);
      // The transaction is marked successful only after the adapter returns. If the adapter
      // throws, endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SoundMixed mixed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSoundMixed.handle(mixed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SoundMixed>> getAll() {
    final String _sql = "SELECT * FROM SoundMixed";
    // The statement is acquired once here and reused by every re-run of the callable below; it has
    // 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the query on Room's executor whenever the SoundMixed table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SoundMixed"}, false, new Callable<List<SoundMixed>>() {
      @Override
      public List<SoundMixed> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and a missing column
          // throws.
          final int _cursorIndexOfMixedName = CursorUtil.getColumnIndexOrThrow(_cursor, "mixed_name");
          final int _cursorIndexOfMixedFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "mixed_files");
          final int _cursorIndexOfMixedVolumes = CursorUtil.getColumnIndexOrThrow(_cursor, "mixed_volumes");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is sized to the row count, so an empty table yields an empty list, never
          // null.
          final List<SoundMixed> _result = new ArrayList<SoundMixed>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SoundMixed _item = new SoundMixed(_cursor.getString(_cursorIndexOfMixedName),
                _cursor.getString(_cursorIndexOfMixedFiles), _cursor.getString(_cursorIndexOfMixedVolumes));
            // The id is set after construction because the constructor takes only the three text
            // columns; it is read as an int.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to Room only when this callable is garbage-collected,
        // since the LiveData may re-run the query at any time before then.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: every column maps to a String or an integer.
    return Collections.emptyList();
  }
}
