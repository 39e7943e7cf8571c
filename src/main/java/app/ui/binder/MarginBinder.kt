/*
 * Sets the left and right margins of the view_divider child from item.first and item.second in
 * pixels, resetting either one to 0 when it is null.
 */
package app.ui.binder

import android.view.View
import android.widget.RelativeLayout
import app.R
import app.lifecycle.AppModuleProvider
import model.ListItem

class MarginBinder : AppModuleProvider() {
    override fun bind(item: ListItem) {
        // The local shadows the view property, so the lookup uses this.view.
        val view: View = this.view.findViewById(R.id.view_divider)
        val params = view.layoutParams as RelativeLayout.LayoutParams
        if (item.first != null) {
            params.leftMargin = item.first as Int
        } else {
            params.leftMargin = 0
        }
        if (item.second != null) {
            params.rightMargin = item.second as Int
        } else {
            params.rightMargin = 0
        }
        // Assigning layoutParams back makes the view request a layout with the changed margins.
        view.layoutParams = params
    }
}
