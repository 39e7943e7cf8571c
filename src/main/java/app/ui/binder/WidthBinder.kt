/*
 * Sets the width of the view_id child to item.first in pixels. When item.first is null, it uses
 * the divider_height dimension instead, so a divider's thickness also serves as its default width.
 */
package app.ui.binder

import android.view.View
import app.R
import app.lifecycle.AppModuleProvider
import model.ListItem

class WidthBinder : AppModuleProvider() {
    override fun bind(item: ListItem) {
        val view: View = this.view.findViewById(R.id.view_id)
        if (item.first != null) {
            val width = item.first as Int
            view.layoutParams.width = width
        } else {
            view.layoutParams.width = view.context.resources.getDimensionPixelOffset(R.dimen.divider_height)
        }
    }
}
