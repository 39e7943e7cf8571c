/*
 * On each bind it replaces the view's click listener with one that starts TimePickerActivity from
 * the binder's context. None of the item's fields are read.
 */
package app.core.sound.presenter

import android.content.Intent
import app.lifecycle.AppModuleProvider
import com.caldazo.sound.activity.TimePickerActivity
import model.ListItem

/**
 * The timer button: opens the sleep-timer picker.
 */
class TimerPresenter : AppModuleProvider() {

    override fun bind(item: ListItem) {
        view.setOnClickListener {
            binder.context.startActivity(Intent(binder.context, TimePickerActivity::class.java))
        }
    }
}
