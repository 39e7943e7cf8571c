/*
 * Toolbar that inflates its own layout, hides its three action slots and finishes the hosting
 * activity when back is tapped. The title can be set from a string resource or from plain text.
 */
package com.caldazo.walkr.theme

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.moon.R.id as IdRes
import com.caldazo.moon.R.layout as LayoutRes

class ThemeToolbar(context: Context, attributeSet: AttributeSet?) :

    RelativeLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(LayoutRes.theme_toolbar, this, true)

        // The handler casts the view's context to Activity, so the toolbar has to be inflated with
        // an activity context.
        findViewById<View>(IdRes.toolbar_back)!!.setOnClickListener { view: View? -> onBackClick(view) }

        findViewById<View>(IdRes.toolbar_action_first)!!.visibility = GONE
        findViewById<View>(IdRes.toolbar_action_second)!!.visibility = GONE
        findViewById<View>(IdRes.toolbar_action_third)!!.visibility = GONE
    }

    fun setTitleRes(titleRes: Int) {
        findViewById<TextView>(IdRes.toolbar_title)!!.setText(titleRes)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(IdRes.toolbar_title)!!.text = title
    }
    companion object {

        private fun onBackClick(view: View?) {
            (view!!.context as Activity).finish()
        }
    }
}
