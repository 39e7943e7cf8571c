/*
 * Binds a list row that, when tapped, starts MixedActivity from the binder's context; the row's
 * item data is not read.
 */
package app.sound.ui

import android.content.Intent
import android.view.View
import com.caldazo.dark.activity.MixedActivity
import app.lifecycle.AppModuleProvider
import model.ListItem

class MixedActivityHolder: AppModuleProvider() {

    private fun onMixedClick(it: View) {
        binder.context.startActivity(Intent(binder.context, MixedActivity::class.java))
    }

    override fun bind(item: ListItem) {
        view.setOnClickListener { onMixedClick(it) }
    }
}
