/*
 * Gives the app one shared Room database, "coco.db", for saved sound mixes. A private holder
 * object builds it on first access, using the context from ThemeManager. Inserts and deletes are
 * wrapped as Completables, so each DAO call runs only when the Completable is subscribed. Reads
 * return the DAO's LiveData directly.
 */
package com.caldazo.sound.database

import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import com.caldazo.walkr.theme.ThemeManager
import io.reactivex.Completable

abstract class AppDatabase : RoomDatabase() {
    abstract fun soundMixedDao(): SoundMixedDao

    private object DatabaseHolder {
        private val DATABASE = Room.databaseBuilder(ThemeManager.getInstance().getContext(), AppDatabase::class.java, "coco.db").build()
        fun getDatabase(): AppDatabase {
            return DATABASE
        }
    }

    fun insertSoundMixed(soundMixed: SoundMixed): Completable {
        return Completable.fromAction { soundMixedDao().insert(soundMixed) }
    }

    fun deleteSoundMixed(soundMixed: SoundMixed): Completable {
        return Completable.fromAction { soundMixedDao().delete(soundMixed) }
    }

    fun allSoundMixed(): LiveData<List<SoundMixed>> {
        return soundMixedDao().getAll()
    }

    companion object {
        fun getInstance(): AppDatabase {
            return DatabaseHolder.getDatabase()
        }
    }
}
