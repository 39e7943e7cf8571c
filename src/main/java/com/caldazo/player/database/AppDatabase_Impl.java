package com.caldazo.player.database;

import androidx.room.b0_2;
import androidx.room.n_2;
import androidx.room.v_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q0.c_2;
import q0.g_2;

import r0.j_2;
import r0.k_2;

import dao.SoundMixedDao;
import dao.SoundMixedDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile SoundMixedDao soundMixedDao;

  @Override
  public SoundMixedDao soundMixedDao() {
    // Double-checked lazy creation; the volatile field lets other threads see a fully built DAO
    // without taking the lock on every call.
    if (soundMixedDao != null) {
      return soundMixedDao;
    } else {
      synchronized(this) {
        if(soundMixedDao == null) {
          soundMixedDao = new SoundMixedDaoImpl(this);
        }
        return soundMixedDao;
      }
    }
  }

  @Override
  protected v_2 g() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the SoundMixed table is tracked for change notification; there are no shadow tables or
    // views.
    return new v_2(this, shadowTablesMap, _viewTables, "SoundMixed");
  }

  @Override
  protected k_2 h(n_2 configuration) {
    final b0_2 _openCallback = new b0_2(configuration, new b0_2.a_2(1) {
      @Override
      public void a(j_2 _db) {
        // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. All three text
        // columns are NOT NULL.
        _db.i("CREATE TABLE IF NOT EXISTS `SoundMixed` (`mixed_name` TEXT NOT NULL, `mixed_files` TEXT NOT NULL, `mixed_volumes` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to the open helper below; a mismatch
        // means the stored schema differs from this code.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37ea22c95c11b0888f3aa7d93430eef1')");
      }

      @Override
      public void b(j_2 _db) {
        // Destructive path: the table and its data are dropped before the registered callbacks
        // run.
        _db.i("DROP TABLE IF EXISTS `SoundMixed`");
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(j_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.v(_db);
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        c_2.a(_db);
      }

      @Override
      protected b0_2.b_2 g(j_2 _db) {
        // Expected schema of SoundMixed, with id as the only primary-key column and no foreign
        // keys or indices.
        final HashMap<String, g_2.a_2> _columnsSoundMixed = new HashMap<String, g_2.a_2>(4);
        _columnsSoundMixed.put("mixed_name", new g_2.a_2("mixed_name", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("mixed_files", new g_2.a_2("mixed_files", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("mixed_volumes", new g_2.a_2("mixed_volumes", "TEXT", true, 0, null, 1));
        _columnsSoundMixed.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b_2> _foreignKeysSoundMixed = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesSoundMixed = new HashSet<g_2.d_2>(0);
        final g_2 _infoSoundMixed = new g_2("SoundMixed", _columnsSoundMixed, _foreignKeysSoundMixed, _indicesSoundMixed);
        final g_2 _existingSoundMixed = g_2.a(_db, "SoundMixed");
        // Any difference from the schema found on disk fails validation, with both versions put
        // into the message.
        if (! _infoSoundMixed.equals(_existingSoundMixed)) {
          return new b0_2.b_2(false, "SoundMixed(com.caldazo.player.database.SoundMixed).\n"
                  + " Expected:\n" + _infoSoundMixed + "\n"
                  + " Found:\n" + _existingSoundMixed);
        }
        return new b0_2.b_2(true, null);
      }
    }, "37ea22c95c11b0888f3aa7d93430eef1", "5690d59ab86fd5155484f5a3d6f07f77");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public List<p0.b_2> j(Map<Class<? extends p0.a_2>, p0.a_2> autoMigrationSpecsMap) {
    return Arrays.asList(new p0.b_2[0]);
  }

  @Override
  public Set<Class<? extends p0.a_2>> o() {
    return new HashSet<Class<? extends p0.a_2>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SoundMixedDao.class, SoundMixedDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
