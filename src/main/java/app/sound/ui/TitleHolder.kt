/*
 * Binds a header row whose title view shows the item's first value, which must be a String.
 */
package app.sound.ui

import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.moon.R.id as IdRes

class TitleHolder: AppModuleProvider() {

    override fun bind(item: ListItem) {
        val viewHelper = host.child(IdRes.title)
        viewHelper.setText(item.first as String)
    }
}
