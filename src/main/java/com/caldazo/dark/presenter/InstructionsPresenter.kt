/*
 * Fills a list row with one instructions entry and opens InstructionsActivity when the row is
 * tapped. bind clears the row's container, sets the section title, inflates the entry layout and
 * fills in its icon, title and body text before it wires the click.
 */
package com.caldazo.dark.presenter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.lifecycle.AppModuleProvider
import model.ListItem
import com.caldazo.dark.activity.InstructionsActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.moon.R.layout as DialogStyle
import com.caldazo.moon.R.drawable as DrawableRes
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.string as StringRes

class InstructionsPresenter : AppModuleProvider() {

    private fun openInstructions(v: View) {
        val intent = Intent(v.context, InstructionsActivity::class.java)
        v.context.startActivity(intent)
    }

    override fun bind(model: ListItem) {
        val container = view.findViewById<ViewGroup>(IdRes.item_container)
        // Clearing first stops a rebound row from stacking a second copy of the inflated entry.
        container.removeAllViews()
        view.findViewById<ThemeIndexTextView>(IdRes.index_title).setText(StringRes.instructions)
        val instructionsView = ViewUtils.inflateView<ViewGroup>(view.getContext(), DialogStyle.instructions_item)
        container.addView(instructionsView)
        instructionsView.findViewById<ThemeIcon>(IdRes.item_icon).setImageResId(DrawableRes.ic_instructions)
        instructionsView.findViewById<ThemeTextView>(IdRes.item_title).setText(StringRes.instructions)
        instructionsView.findViewById<ThemeTextView>(IdRes.item_content).setText(StringRes.instructions_content)

        // The click starts the activity from the tapped view's context, so this presenter keeps no
        // context of its own.
        host.setClickListener { openInstructions(it) }
    }
}
