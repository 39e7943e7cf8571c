/*
 * Sets up the Room database behind one table, SoundMixed, whose rows hold a mix name plus its file
 * list and volume list as text. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * SQLite helper factory. The delegate creates, drops, opens and checks the schema. onOpen hands
 * the connection to the invalidation tracker that watches SoundMixed. soundMixedDao lazily builds
 * one DAO that every caller shares.
 */
package com.caldazo.sound.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unsynchronized fast-path read in soundMixedDao sees a DAO another thread
   * has fully published.
   */
  private volatile SoundMixedDao _soundMixedDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "SoundMixed");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first string after the delegate is the identity hash that
    // createAllTables also stores in room_master_table, so RoomOpenHelper can tell a file built
    // from a different schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SoundMixed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mixed_name` TEXT NOT NULL, `mixed_files` TEXT NOT NULL, `mixed_volumes` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single slot that holds the stored identity hash. INSERT OR REPLACE
        // keeps it to one row if creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"37ea22c95c11b0888f3aa7d93430eef1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped. room_master_table stays and is overwritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `SoundMixed`");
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
        // The connection is stored and the tracker is set up before the callbacks run, so a
        // callback that queries or observes already has both.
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
        // The expected shape has every column NOT NULL, id as primary-key position 1 (the others
        // 0), and no foreign keys or indices. Any difference from what TableInfo.read finds
        // throws, with both shapes in the message.
        final HashMap<String, TableInfo.Column> _columnsSoundMixed = new HashMap<String, TableInfo.Column>(4);
        _columnsSoundMixed.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSoundMixed.put("mixed_name", new TableInfo.Column("mixed_name", "TEXT", true, 0));
        _columnsSoundMixed.put("mixed_files", new TableInfo.Column("mixed_files", "TEXT", true, 0));
        _columnsSoundMixed.put("mixed_volumes", new TableInfo.Column("mixed_volumes", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundMixed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoundMixed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSoundMixed = new TableInfo("SoundMixed", _columnsSoundMixed, _foreignKeysSoundMixed, _indicesSoundMixed);
        final TableInfo _existingSoundMixed = TableInfo.read(_db, "SoundMixed");
        if (!_infoSoundMixed.equals(_existingSoundMixed)) {
          throw new IllegalStateException("Migration didn't properly handle SoundMixed(com.caldazo.sound.database.SoundMixed).\n"
                  + " Expected:\n" + _infoSoundMixed + "\n"
                  + " Found:\n" + _existingSoundMixed);
        }
      }
    }, "37ea22c95c11b0888f3aa7d93430eef1", "69e7c40e490c8271cbd17f2ce1f61ec6");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Empties SoundMixed but keeps the table and its AUTOINCREMENT counter, so new ids continue
    // past the deleted ones.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `SoundMixed`");
  }

  @Override
  public SoundMixedDao soundMixedDao() {
    if (_soundMixedDao != null) {
      return _soundMixedDao;
    } else {
      // Double-checked locking: the second null test inside the lock stops two threads that both
      // missed the fast path from building two DAOs.
      synchronized(this) {
        if(_soundMixedDao == null) {
          _soundMixedDao = new SoundMixedDaoImpl(this);
        }
        return _soundMixedDao;
      }
    }
  }
}
