/*
 * Room database for the SoundMixed table, shared as one instance built on first use from the
 * context ThemeManager holds. Inserts and deletes are wrapped in Completables, so each DAO call
 * runs only when subscribed and on the subscriber's scheduler; reads return the DAO's LiveData
 * directly.
 */
package com.caldazo.player.database

import androidx.lifecycle.LiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.caldazo.walkr.theme.ThemeManager
import dao.SoundMixedDao
import io.reactivex.Completable

@Database(entities = [SoundMixed::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    // 各种表的操作接口
    abstract fun soundMixedDao(): SoundMixedDao

    fun insertMixed(mixed: SoundMixed): Completable {
        return Completable.fromAction {
            soundMixedDao().insert(mixed)
        }
    }

    fun deleteMixed(mixed: SoundMixed): Completable {
        return Completable.fromAction {
            soundMixedDao().delete(mixed)
        }
    }

    fun getAllSoundMixed(): LiveData<List<SoundMixed>> {
        return soundMixedDao().getAll()
    }

    // 静态单例
    private object InstanceHolder {
        /**
         * Runs when InstanceHolder is first touched, so ThemeManager must already have a context
         * by then.
         */
        private val database = Room.databaseBuilder(ThemeManager.getInstance().getContext(), AppDatabase::class.java, "coco.db").build()
        fun getInstance(): AppDatabase {
            return database
        }
    }

    companion object {
        fun getInstance() = InstanceHolder.getInstance()
    }
}
