/*
 * A RelativeLayout whose background is a filled rectangle with one corner radius for both top
 * corners and another for both bottom corners. Color and radii come from XML attributes with
 * resource defaults, and setColor rebuilds the background with the new color.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectColorLayout extends RelativeLayout {
    private int bottomRadius;
    private int color;
    private int topRadius;

    public RectColorLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RectColorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.rectColorLayout);
        // Without a color attribute, the defaultRectColor resource is used.
        this.color = obtainStyledAttributes.getColor(R.styleable.rectColorLayout_color, getResources().getColor(R.color.defaultRectColor));
        // Both radii fall back to the same defaultCornerRadius dimension when unset.
        this.topRadius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.rectColorLayout_topRadius, context.getResources().getDimensionPixelOffset(R.dimen.defaultCornerRadius));
        this.bottomRadius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.rectColorLayout_bottomRadius, context.getResources().getDimensionPixelOffset(R.dimen.defaultCornerRadius));
        obtainStyledAttributes.recycle();
        // Built here in the constructor, before layout, so getWidth and getHeight inside
        // createDrawable are still 0.
        setBackgroundDrawable(createDrawable());
    }

    private Drawable createDrawable() {
        ShapeDrawable shapeDrawable;
        // RoundRectShape reads x/y pairs per corner, clockwise from top-left, so the first four
        // values round the top corners and the last four the bottom corners.
        float[] radii = {this.topRadius, this.topRadius, this.topRadius, this.topRadius,
                this.bottomRadius, this.bottomRadius, this.bottomRadius, this.bottomRadius};
        RoundRectShape roundRectShape = new RoundRectShape(radii, new RectF(0.0f, 0.0f, getWidth(), getHeight()), radii);
        shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(this.color);
        return shapeDrawable;
    }

    /**
     * Only the color changes; the radii stay as read in the constructor.
     */
    public void setColor(int color) {
        this.color = color;
        setBackgroundDrawable(createDrawable());
    }
}
