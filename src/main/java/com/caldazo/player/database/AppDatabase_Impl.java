/*
 * Room database implementation with a single table, SoundMixed, at schema version 1.
 * createOpenHelper gives Room a delegate that creates, drops, validates and opens that table, and
 * writes an identity hash into room_master_table, which Room compares with the expected hash when
 * the database opens. soundMixedDao lazily builds one DAO that every caller shares. The
 * invalidation tracker watches SoundMixed so that observers hear about changes to it.
 */
package com.caldazo.player.database;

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

import dao.SoundMixedDao;
import dao.SoundMixedDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The field is volatile so that the double-checked lazy creation in soundMixedDao makes a fully
   * built DAO visible to other threads.
   */
  private volatile SoundMixedDao soundMixedDao;

  @Override
  public SoundMixedDao soundMixedDao() {
    if (soundMixedDao != null) {
      return soundMixedDao;
    } else {
      synchronized(this) {
        // This second check inside the lock makes sure that two threads which both passed the
        // first null check still create only one DAO.
        if(soundMixedDao == null) {
          soundMixedDao = new SoundMixedDaoImpl(this);
        }
        return soundMixedDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty, so only SoundMixed itself is tracked.
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "SoundMixed");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version that Room records for this database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SoundMixed` (`mixed_name` TEXT NOT NULL, `mixed_files` TEXT NOT NULL, `mixed_volumes` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, and it has to match the first hash passed to
        // RoomOpenHelper below, or Room will reject the database on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37ea22c95c11b0888f3aa7d93430eef1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SoundMixed`");
        // Callbacks are told about the destructive migration only after the table has been
        // dropped.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and the invalidation tracker are set up before the user callbacks
        // run, so the callbacks see a fully opened database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSoundMixed = new HashMap<String, TableInfo.Column>(4);
        // Each column is declared not null. The primary-key position is 0 for the three text
        // columns and 1 for id.
        _columnsSoundMixed.put("mixed_name", new TableInfo.Column("mixed_name", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("mixed_files", new TableInfo.Column("mixed_files", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("mixed_volumes", new TableInfo.Column("mixed_volumes", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundMixed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoundMixed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSoundMixed = new TableInfo("SoundMixed", _columnsSoundMixed, _foreignKeysSoundMixed, _indicesSoundMixed);
        final TableInfo _existingSoundMixed = TableInfo.read(_db, "SoundMixed");
        // The expected schema is compared with the schema actually on disk. If they differ, a
        // failure result is returned listing both, and Room then fails the open.
        if (! _infoSoundMixed.equals(_existingSoundMixed)) {
          return new RoomOpenHelper.ValidationResult(false, "SoundMixed(com.caldazo.player.database.SoundMixed).\n"
                  + " Expected:\n" + _infoSoundMixed + "\n"
                  + " Found:\n" + _existingSoundMixed);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "37ea22c95c11b0888f3aa7d93430eef1", "5690d59ab86fd5155484f5a3d6f07f77");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so any future version change needs a manual Migration.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The only converter requirements come from the SoundMixed DAO.
    _typeConvertersMap.put(SoundMixedDao.class, SoundMixedDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row but keeps the table. With AUTOINCREMENT, SQLite's sequence is not reset,
    // so new ids continue after the highest id used so far.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `SoundMixed`");
  }
}
