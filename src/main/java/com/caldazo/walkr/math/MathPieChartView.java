/*
 * Draws a donut chart. A full disc is drawn first, then a pie slice for each item in list order
 * starting at 0 degrees, then a ring and a hole over the center. setItems builds one fill paint
 * per item from its colorIndex, using the custom list when one is set and the shared palette
 * otherwise, so setColors must come before setItems to change slice colors.
 */
package com.caldazo.walkr.math;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

import java.util.List;

import palette.ColorPalette;

public class MathPieChartView extends View implements ThemeManager.ThemeListener {

    private int radius;
    private int borderWidth;
    private int holeRadius;
    private RectF arcBounds;
    private Paint outerPaint;
    private Paint holePaint;
    private List<PieItem> items;
    private List<Paint> slicePaints;
    private List<Integer> colors;

    private int colorAt(int index) {
        if (colors != null) {
            return ColorPalette.pickColor(colors, index);
        }
        return ColorPalette.getColor(index);
    }

    private void updateBounds() {
        // Bounds are computed once from the size at the first draw and then kept. They are inset
        // by borderWidth so the outer border stays visible.
        if (arcBounds != null) {
            return;
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        arcBounds = new RectF(
                centerX - radius + borderWidth,
                centerY - radius + borderWidth,
                centerX + radius - borderWidth,
                centerY + radius - borderWidth
        );
    }

    private void rebuildPaints() {
        slicePaints.clear();
        for (PieItem item : items) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(colorAt(item.colorIndex));
            slicePaints.add(paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, outerPaint);

        float offset = 0f;
        for (int i = 0; i < items.size(); i++) {
            // percent is a fraction of the whole, so 0.25 sweeps 90 degrees. offset adds up, so
            // each slice starts where the one before it ended.
            float range = items.get(i).percent.floatValue() * 360;
            canvas.drawArc(arcBounds, offset, range, true, slicePaints.get(i));
            offset += range;
        }

        // The outer paint covers the slice centers out to holeRadius + borderWidth, which leaves a
        // border ring around the hole.
        canvas.drawCircle(centerX, centerY, holeRadius + borderWidth, outerPaint);
        canvas.drawCircle(centerX, centerY, holeRadius, holePaint);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setItems(List<PieItem> items) {
        this.items = items;
        rebuildPaints();
        invalidate();
    }

    protected MathPieChartView() {
        super(null);
    }
}
