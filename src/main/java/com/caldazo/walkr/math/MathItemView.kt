/*
 * Custom view that draws one rounded bar per value, each value being a percentage of the view
 * height, over a full-height background track of the same width. Bars share 70% of the width, and
 * the gaps between them share the other 30%.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.caldazo.walkr.theme.ThemeManager

class MathItemView(context: Context) : View(context), ThemeManager.ThemeListener {

    private lateinit var barRect: RectF
    private lateinit var backgroundRect: RectF
    private lateinit var backgroundPaint: Paint
    private lateinit var barPaint: Paint

    private lateinit var points: List<Int>

    fun setPoints(points: List<Int>) {
        this.points = points
        invalidate()
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Example: width 1000 with 5 points gives bars 140 wide and gaps 75 wide, so the last bar
        // spans 860 to 1000.
        val barWidth = (width * 0.7 / points.size).toInt()
        val marginWidth = (width * 0.3 / (points.size - 1)).toInt()
        val radius = (barWidth / 3).toFloat()

        val backgroundRect = backgroundRect
        backgroundRect.top = 0f
        backgroundRect.bottom = height.toFloat()

        val barRect = barRect
        barRect.bottom = height.toFloat()
        for (i in points.indices) {
            barRect.left = ((barWidth + marginWidth) * i).toFloat()
            barRect.right = barRect.left + barWidth
            // A value of 75 puts the top a quarter of the way down; 0 gives an empty bar and 100 a
            // full one.
            barRect.top = height * (1 - points[i] / 100f)

            backgroundRect.left = barRect.left
            backgroundRect.right = barRect.right

            canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint)
            canvas.drawRoundRect(barRect, radius, radius, barPaint)
        }
    }
}
