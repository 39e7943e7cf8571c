/*
 * Binds a read-only row showing a SoundBean's icon, found by its icon name, its name, and a
 * progress bar filled from the item's second value, which must be a Long.
 */
package app.sound.ui

import android.widget.TextView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.util.ViewUtils
import data.SoundBean
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.moon.R.id as IdRes

class SoundBeanHolder : AppModuleProvider() {

    override fun bind(item: ListItem) {
        val bean = item.first as SoundBean
        view.findViewById<ThemeIcon>(IdRes.itemIcon).setImageResId(ViewUtils.getDrawableId(binder.context, bean.iconName))
        view.findViewById<TextView>(IdRes.title).text = bean.name
        view.findViewById<ThemeProgressbar>(IdRes.itemProgress).setProgress(item.second as Long)
    }
}
