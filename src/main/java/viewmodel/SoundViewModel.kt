/*
 * Exposes the database's mix list as LiveData and forwards saves and deletes to AppDatabase as Rx
 * sources subscribed on the io scheduler. The selected mix id and the sort mode are plain
 * MutableLiveData that screens set and observe.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caldazo.player.database.AppDatabase
import com.caldazo.player.database.SoundMixed
import io.reactivex.schedulers.Schedulers

/**
 * Saved mixes from the player database, plus the selected mix id (-1 = no mix, single sounds).
 */
class SoundViewModel : ViewModel() {

    /**
     * lazy: the query's LiveData is created on the first getMixedList call, and the same object is
     * returned from then on.
     */
    private val mixes: LiveData<List<SoundMixed>> by lazy { AppDatabase.getInstance().getAllSoundMixed() }
    private val selected = MutableLiveData(-1)
    /**
     * Starts with no value, so an observer receives nothing until a sort mode is set.
     */
    private val sort = MutableLiveData<Int>()

    fun getMixedList(): LiveData<List<SoundMixed>> = mixes

    // Room refuses writes on the main thread, so they run on the io scheduler.
    fun saveMixed(mixed: SoundMixed) {
        // The call returns at once; nothing waits for the write to finish.
        AppDatabase.getInstance().insertMixed(mixed).subscribeOn(Schedulers.io()).subscribe()
    }

    fun deleteMixed(mixed: SoundMixed) {
        AppDatabase.getInstance().deleteMixed(mixed).subscribeOn(Schedulers.io()).subscribe()
    }

    fun getSelectedId(): MutableLiveData<Int> = selected

    fun getSortMode(): MutableLiveData<Int> = sort
}
