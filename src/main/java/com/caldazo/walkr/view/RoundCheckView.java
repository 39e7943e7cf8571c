/*
 * A CircleCheckView variant whose two background layers are rounded rectangles instead of ovals,
 * reusing the parent's layering, inset and checked-state colors.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

public class RoundCheckView extends CircleCheckView {
    public RoundCheckView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // com.caldazo.walkr.view.CircleCheckView
    protected Drawable createDrawable(int color, int radius) {
        ShapeDrawable shapeDrawable;
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(radii, new RectF(0.0f, 0.0f, 0.0f, 0.0f), radii);
        shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
}
