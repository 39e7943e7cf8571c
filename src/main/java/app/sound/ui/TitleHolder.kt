package app.sound.ui

import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.moon.R.id as IdRes
class TitleHolder: AppModuleProvider() {

    override fun bind(item: ListItem) {
        val viewHelper = viewFinder.child(IdRes.title)
        // Payload must be a String; anything else makes the cast throw.
        viewHelper.setText2(item.payload as String)
    }
}
