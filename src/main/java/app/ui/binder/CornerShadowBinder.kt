/*
 * Applies optional overrides from the item to a shadowed rectangle layout: item.first as a top
 * margin in pixels, item.second as a fixed color and item.third as a night color. A null field
 * leaves that setting as it was, so a reused view keeps values from an earlier bind.
 */
package app.ui.binder

import android.widget.RelativeLayout
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import app.R
import app.lifecycle.AppModuleProvider
import model.ListItem

class CornerShadowBinder : AppModuleProvider() {
    override fun bind(item: ListItem) {
        val themeCornerShadowLayout: ThemeRectRelativeLayout = view.findViewById(R.id.root_view)
        if (item.first != null) {
            val topMargin = item.first as Int
            // The cast requires the layout's parent to be a RelativeLayout.
            val layoutParams = themeCornerShadowLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = topMargin
        }
        if (item.second != null) {
            themeCornerShadowLayout.setFixedColor(item.second as Int)
        }
        if (item.third != null) {
            themeCornerShadowLayout.setNightColor(item.third as Int)
        }
    }
}
