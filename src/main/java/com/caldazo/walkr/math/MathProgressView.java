/*
 * Draws a ring-shaped progress indicator. A background disc is drawn first, then a filled wedge
 * from 0 degrees sized by progress, then a background ring and a hole over the center, so only an
 * annulus of the wedge stays visible. setProgress only stores the value and asks for a redraw.
 */
package com.caldazo.walkr.math;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

public class MathProgressView extends View implements ThemeManager.ThemeListener {
    private int outerRadius;
    private int innerRadius;
    private int ringWidth;
    private float progress;
    private RectF arcBounds;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint holePaint;

    private void updateBounds() {
        // Computed once at the first draw and then kept, inset by ringWidth. Later size changes
        // don't move it.
        if (arcBounds != null) {
            return;
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        arcBounds = new RectF(
                centerX - outerRadius + ringWidth,
                centerY - outerRadius + ringWidth,
                centerX + outerRadius - ringWidth,
                centerY + outerRadius - ringWidth
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, outerRadius, backgroundPaint);
        // The sweep is progress × 360, so progress is a share of a turn. 0.5 draws half the ring,
        // 1 the full ring.
        canvas.drawArc(arcBounds, 0f, progress * 360f, true, progressPaint);
        // This circle reaches innerRadius + ringWidth and covers the wedge near the center,
        // leaving a ring of background around the hole.
        canvas.drawCircle(centerX, centerY, innerRadius + ringWidth, backgroundPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, holePaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    protected MathProgressView() {
        super(null);
    }
}
