/*
 * Clips an icon view's drawing to a rounded rectangle. onSizeChanged rebuilds the clip path for
 * the new size, and onDraw applies it before the parent draws. The path must therefore be built
 * before the first draw.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class ThemeRoundImage extends ThemeIcon {

    private float cornerRadius;
    /**
     * The path and bounds are reused on each resize instead of being reallocated.
     */
    private Path clipPath = new Path();
    private RectF bounds = new RectF();
    private int topLeftRadius;
    private int bottomLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;

    private void updateClipPath(int w, int h) {
        clipPath.reset();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;
        // The four per-corner radii take over only when any of them is non-zero. For example,
        // topLeftRadius 10 with the rest at 0 rounds just that corner and ignores cornerRadius.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            }, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    protected ThemeRoundImage(Context context) {
        super(context);
    }
}
