/*
 * Gives a ThemeFloatRect rounded corners from a dimension resource and fills it with a horizontal
 * LinearLayout, set up in prepareView. The container spans the full width, its height wraps its
 * content, and it has the same margin on all four sides.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.caldazo.walkr.theme.ThemeFloatRect
import res.DimenRes

class HomeTabLayout protected constructor() : ThemeFloatRect(null, null) {

    private lateinit var tabContainer: LinearLayout

    override fun prepareView(context: Context, attrs: AttributeSet) {
        super.prepareView(context, attrs)
        cornerRadius = resources.getDimensionPixelOffset(DimenRes.tab_corner_radius)
        // tabContainer is lateinit and is assigned only here, so it cannot be used before
        // prepareView runs.
        tabContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = resources.getDimensionPixelOffset(DimenRes.tab_margin)
        layoutParams.setMargins(margin, margin, margin, margin)
        addView(tabContainer, layoutParams)
    }

}
