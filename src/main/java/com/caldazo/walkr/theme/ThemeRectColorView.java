/*
 * Paints the view's background as a rounded rectangle with its own radius per corner, filled with
 * a fixed color or with the theme color for colorMode. Radii come from edge attributes first, then
 * from per-corner attributes that override them. Each setter rebuilds the whole drawable, because
 * its color and radii are fixed when it is built.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeRectColorView extends View implements ThemeManager.ThemeListener {

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int colorMode;
    private int fixedColor;

    public ThemeRectColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectColorView);
        // colorMode defaults to 2 here when the attribute is absent.
        colorMode = ta.getInteger(R.styleable.ThemeRectColorView_colorMode, 2);
        // The edge radii default to R.dimen.defaultRadius and fill both corners of that edge.
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_topRadius, context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius));
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_bottomRadius, context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius));
        topRightRadius = topLeftRadius;
        bottomRightRadius = bottomLeftRadius;
        // Per-corner attributes default to the edge value just read, so they only override it;
        // e.g. topRadius 8 with topRightRadius 2 gives top-left 8 and top-right 2.
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_topLeftRadius, topLeftRadius);
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_bottomLeftRadius, bottomLeftRadius);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_topRightRadius, topRightRadius);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_bottomRightRadius, bottomRightRadius);
        // -1024 marks no fixed color, letting buildBackground use the theme color.
        fixedColor = ta.getColor(R.styleable.ThemeRectColorView_fixedColor, -1024);
        ta.recycle();

        setBackgroundDrawable(buildBackground());
    }

    private Drawable buildBackground() {
        float[] radius = new float[8];
        // RoundRectShape takes x and y radii in pairs, clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left.
        radius[0] = radius[1] = topLeftRadius;
        radius[2] = radius[3] = topRightRadius;
        radius[4] = radius[5] = bottomRightRadius;
        radius[6] = radius[7] = bottomLeftRadius;

        // With a null inset no inner cutout is made, so the inner radii passed here have no
        // effect.
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, radius);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        if (fixedColor != -1024)
            shapeDrawable.getPaint().setColor(fixedColor);
        else
            shapeDrawable.getPaint().setColor(ThemeColorUtils.getThemeColor(colorMode));
        return shapeDrawable;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(buildBackground());
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        setBackgroundDrawable(buildBackground());
    }

}
