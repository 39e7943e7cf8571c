/*
 * Connects a view to the activity that hosts it, for LiveData observation and for view models.
 * observeLiveData registers observers with that activity as lifecycle owner and records each one
 * under its LiveData, so removeAllObservers can detach all of them and empty the record. View
 * models come from a ViewModelProvider scoped to the same activity.
 */
package app.lifecycle

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelBinder(private val view: View) {

    /**
     * Maps each LiveData to the observers added through this binder, in order of addition; adding
     * the same observer twice records it twice.
     */
    private val observers = HashMap<LiveData<*>, MutableList<Observer<*>>>()

    val lifecycleOwner: LifecycleOwner
        get() = fragmentActivity

    fun <T> observeLiveData(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observe(lifecycleOwner, observer)
        if (observers[liveData] == null) {
            observers[liveData] = ArrayList()
        }
        observers[liveData]?.add(observer)
    }

    fun removeAllObservers() {
        for ((liveData, value) in observers) {
            for (observer in value) {
                @Suppress("UNCHECKED_CAST")
                liveData.removeObserver(observer as Observer<in Any>)
            }
        }
        observers.clear()
    }

    // Unwraps a themed wrapper to reach the hosting activity.
    val fragmentActivity: FragmentActivity
        get() {
            var baseContext = view.context
            // Only one wrapper layer is removed. If the unwrapped context is still not a
            // FragmentActivity, the cast below throws ClassCastException.
            baseContext = if (baseContext !is FragmentActivity && baseContext is ContextThemeWrapper) {
                baseContext.baseContext
            } else {
                baseContext
            }
            return baseContext as FragmentActivity
        }

    val context: Context
        get() = view.context

    // Uses the owner's factory when the context provides one.
    fun <T : ViewModel> getViewModel(vmClass: Class<T>): T {
        return if (context is PVmOwner) {
            val owner = context as PVmOwner
            // Scoping to the activity makes every binder in that activity get the same instance
            // for a given class.
            ViewModelProvider(fragmentActivity, owner.getViewModelFactory()).get(vmClass)
        } else {
            ViewModelProvider(fragmentActivity).get(vmClass)
        }
    }
}
