/*
 * Sizes and styles a color bar. The height comes from item.first in pixels, or from divider_height
 * when item.first is null. The color mode comes from item.second, or 0 when it is null. Each null
 * resets to a default, so nothing carries over from an earlier bind.
 */
package app.ui.binder

import android.view.View
import com.caldazo.walkr.theme.ThemeRectColorView
import app.R
import app.lifecycle.AppModuleProvider
import model.ListItem

class HeightColorBinder : AppModuleProvider() {
    override fun bind(item: ListItem) {
        // Throws ClassCastException if view_id is not a ThemeRectColorView.
        val themeColorView: ThemeRectColorView = view.findViewById(R.id.view_id)
        if (item.first != null) {
            themeColorView.layoutParams.height = item.first as Int
        } else {
            themeColorView.layoutParams.height = themeColorView.context.resources.getDimensionPixelOffset(R.dimen.divider_height)
        }
        if (item.second != null) {
            themeColorView.setColorMode(item.second as Int)
        } else {
            themeColorView.setColorMode(0)
        }
        if (item.third != null) {
            // Any non-null third field hides the bar, whatever its value. INVISIBLE still reserves
            // the bar's height in the layout, unlike GONE.
            themeColorView.visibility = View.INVISIBLE
        } else {
            themeColorView.visibility = View.VISIBLE
        }
    }
}
