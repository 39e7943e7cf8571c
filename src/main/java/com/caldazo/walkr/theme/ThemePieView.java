/*
 * Draws one filled pie wedge: a sector of a circle of the given radius, centered in the view,
 * using the start and sweep angles in degrees and the paint held in its fields. The wedge's bounds
 * are fixed on the first draw.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ThemePieView extends View implements ThemeManager.ThemeListener {

    private int startAngle;
    private int sweepAngle;
    private int radius;

    private Paint paint;
    private RectF rect;

    public ThemePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lazily builds the bounding rect of the pie, centered in the view
    private void initRect() {
        // Built once, from the size at the first draw, so later resizes keep the old center.
        if (rect != null) return;
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        rect = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initRect();
        if (sweepAngle != 0) {
            canvas.drawArc(rect, startAngle, sweepAngle, true, paint);
        }
    }
}
