/*
 * Each bind reads the target package from the item, sets the header text and rebuilds the action
 * list with a single upgrade entry inflated from item_action. Clicking the entry goes through
 * AppLauncher.openApp.
 */
package binder

import android.view.View
import android.view.ViewGroup
import app.R
import app.lifecycle.AppModuleProvider
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppLauncher
import com.caldazo.walkr.util.ViewUtils
import model.ListItem

/**
 * The upgrade row: one action in the content container that opens the pro app, whose package the
 * item carries in second.
 */
class ItemBinder : AppModuleProvider() {

    /**
     * Written on every bind and read by the one shared listener, so a click opens the package of
     * the most recently bound item.
     */
    private lateinit var packageName: String

    private val onUpgradeClick = View.OnClickListener { v ->
        AppLauncher.openApp(v.context, packageName)
    }

    override fun bind(item: ListItem) {
        // second must hold a String; any other value makes the cast throw ClassCastException.
        packageName = item.second as String
        val actionList: ViewGroup = view.findViewById(R.id.action_list)
        // The list is cleared first so that a rebound view holds one upgrade entry rather than one
        // per bind.
        actionList.removeAllViews()

        view.findViewById<ThemeIndexTextView>(R.id.header_text).setText(R.string.upgrade_title)

        val upgradeView: View = ViewUtils.inflateView(binder.context, R.layout.item_action)
        actionList.addView(upgradeView)
        upgradeView.findViewById<ThemeIcon>(R.id.image).setImageResId(R.drawable.ic_upgrade)
        upgradeView.findViewById<ThemeTextView>(R.id.title).setText(R.string.upgrade_pro)
        upgradeView.findViewById<ThemeTextView>(R.id.summary).setText(R.string.upgrade_pro_summary)
        upgradeView.setOnClickListener(onUpgradeClick)
    }
}
