/*
 * Builds a settings list inside the bound view: a help row, an optional share row and an about row
 * that shows the app version. bind stores the item's three fields, clears the container and
 * inflates every row again, so a rebind never stacks rows. Both click listeners are created once
 * per binder and read the fields saved by the latest bind, so a tap always acts on the most
 * recently bound item.
 */
package app.ui.binder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppInfo
import com.caldazo.walkr.util.AppLauncher
import com.caldazo.walkr.util.ViewUtils
import app.R
import app.dialog.Navigator
import app.lifecycle.AppModuleProvider
import model.ListItem

class ActionListBinder : AppModuleProvider() {

    /**
     * Reads iconRes and title from the last bind; the listeners are attached only in bind, so both
     * are set by then.
     */
    private val onItemClick = View.OnClickListener { _ ->
        Navigator.show(binder.fragmentActivity, iconRes, title)
    }

    /**
     * Casts item.first to String. bind attaches this listener only when item.first is non-null, so
     * the cast never sees null, but a value of another type throws ClassCastException on the tap.
     */
    private val onShareClick = View.OnClickListener { view ->
        AppLauncher.share(view.context, item.first as String)
    }

    private lateinit var item: ListItem
    private lateinit var title: String
    private var iconRes: Int = 0

    @SuppressLint("SetTextI18n")
    override fun bind(item: ListItem) {
        this.item = item
        // item.second must be a non-null Int and item.third a non-null String, or these casts
        // throw before any view is touched.
        this.iconRes = item.second as Int
        this.title = item.third as String
        val actionList: ViewGroup = view.findViewById(R.id.action_list)
        // Removes the rows from a previous bind; without this, each rebind of a reused view would
        // append another full set.
        actionList.removeAllViews()

        // This local shadows the title field inside bind; the field was already set above and is
        // the one onItemClick reads.
        val title: ThemeIndexTextView = view.findViewById(R.id.header_text)
        title.setText(R.string.setting)

        val helpView: View = ViewUtils.inflateView(binder.context, R.layout.item_action)
        actionList.addView(helpView)
        helpView.findViewById<ThemeIcon>(R.id.image).setImageResId(R.drawable.ic_help)
        helpView.findViewById<ThemeTextView>(R.id.title).setText(R.string.help_feedback)
        helpView.findViewById<ThemeTextView>(R.id.summary).setText(R.string.help_feedback_summary)
        // The help row opens Navigator with the iconRes and title stored by this bind, not with
        // anything taken from the help strings.
        helpView.setOnClickListener(onItemClick)

        // Shown only when the item carries a text to share
        if (item.first != null) {
            val shareView: View = ViewUtils.inflateView(binder.context, R.layout.item_action)
            actionList.addView(shareView)
            shareView.findViewById<ThemeIcon>(R.id.image).setImageResId(R.drawable.ic_next)
            shareView.findViewById<ThemeTextView>(R.id.title).setText(R.string.share_to_friends)
            shareView.findViewById<ThemeTextView>(R.id.summary).setText(R.string.share_to_friends_summary)
            shareView.setOnClickListener(onShareClick)
        }

        // The about row uses its own layout and gets no click listener here.
        val aboutView: View = ViewUtils.inflateView(binder.context, R.layout.item_action_about)
        actionList.addView(aboutView)
        aboutView.findViewById<ThemeIcon>(R.id.image).setImageResId(R.drawable.ic_about)
        aboutView.findViewById<ThemeTextView>(R.id.title).setText(R.string.about_info)
        // The summary is about_summary with the version appended directly, with no separator added
        // in this code.
        aboutView.findViewById<ThemeTextView>(R.id.summary).text = helpView.context.resources.getString(R.string.about_summary) + AppInfo.version(helpView.context)
    }
}
