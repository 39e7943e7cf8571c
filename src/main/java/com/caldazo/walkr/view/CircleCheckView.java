/*
 * Draws a round check indicator as the view background: an outer disc shows the checked state, and
 * an inner disc in the main color is inset by the ring width, so the outer disc shows only as a
 * ring. Size and colors are read once from XML attributes in the constructor, the view registers
 * with ThemeManager, and setCheck rebuilds the whole background each time it is called.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.ThemeColorUtils;
import com.caldazo.walkr.util.ViewUtils;

public class CircleCheckView extends View implements ThemeManager.ThemeListener {
    /**
     * Picks the outer disc's color in updateBackground: the uncheckedColor resource when false,
     * fadedColor when true.
     */
    private boolean checked;
    private int color;
    /**
     * Defaults to ThemeColorUtils.withAlpha(color, 0.3f) when the checkedColor attribute is
     * absent.
     */
    private int fadedColor;
    /**
     * Outer size in pixels, 8dp by default; the inner layer is given radius minus strokeWidth.
     */
    protected int radius;
    protected int strokeWidth;

    public CircleCheckView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleCheckView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.checked = false;
        ThemeManager.getInstance().addListener(this);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.circleCheckView);
        // getDimensionPixelOffset truncates to whole pixels, so a fractional dp conversion rounds
        // down.
        this.strokeWidth = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.circleCheckView_ringWidth, ViewUtils.dpToPx(2.0f, context));
        this.radius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.circleCheckView_radius, ViewUtils.dpToPx(8.0f, context));
        // With no color attribute the inner disc gets color 0, and the faded default is derived
        // from that same 0.
        this.color = obtainStyledAttributes.getColor(R.styleable.circleCheckView_color, 0);
        this.fadedColor = obtainStyledAttributes.getColor(R.styleable.circleCheckView_checkedColor, ThemeColorUtils.withAlpha(this.color, 0.3f));
        obtainStyledAttributes.recycle();
        updateBackground();
    }

    private void updateBackground() {
        // The local shadows the field: the local is the ring color, while this.color below stays
        // the inner disc.
        int color = !this.checked ? getResources().getColor(R.color.uncheckedColor) : this.fadedColor;
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{createDrawable(color, this.radius), createDrawable(this.color, this.radius - this.strokeWidth)});
        // Insets only layer 1, the inner disc, by strokeWidth on every side; with a 2dp stroke a
        // 2dp band of layer 0 stays visible around it.
        layerDrawable.setLayerInset(1, this.strokeWidth, this.strokeWidth, this.strokeWidth, this.strokeWidth);
        setBackgroundDrawable(layerDrawable);
    }

    protected Drawable createDrawable(int color, int radius) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Each call builds new drawables, even when the state does not change.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        updateBackground();
    }
}
