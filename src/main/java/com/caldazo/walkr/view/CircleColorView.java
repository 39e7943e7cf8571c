/*
 * Fills the view's background with a solid oval in a color given through setColor. Until setColor
 * is first called, no background is set.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

public class CircleColorView extends View {
    private int color;

    public CircleColorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private Drawable createDrawable() {
        ShapeDrawable shapeDrawable;
        OvalShape ovalShape = new OvalShape();
        // Sized to the view's current width and height, which are both 0 if the view hasn't been
        // laid out yet.
        ovalShape.resize(getWidth(), getHeight());
        shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(this.color);
        return shapeDrawable;
    }

    public void setColor(int color) {
        this.color = color;
        setBackground(createDrawable());
    }
}
