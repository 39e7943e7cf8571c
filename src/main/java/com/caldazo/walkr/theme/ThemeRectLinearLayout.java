/*
 * Gives a LinearLayout a rounded-rectangle background whose two top corners share one radius and
 * whose two bottom corners share another. It is colored with fixedColor when set, and otherwise
 * with the theme color for colorMode. The attributes are read in the constructor, and each setter
 * rebuilds the whole drawable.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeRectLinearLayout extends LinearLayout implements ThemeManager.ThemeListener {

    private int topRadius;
    private int bottomRadius;
    private int colorMode;
    /**
     * Starts unset as -1024 and is not read from attributes, so only setFixedColor gives a fixed
     * color.
     */
    private int fixedColor = -1024;

    public ThemeRectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);
        initAttributes(context, attrs);
    }

    private Drawable buildBackground() {
        float[] radius = new float[8];
        // Pairs of x and y radii run top-left, top-right, bottom-right, bottom-left, so the first
        // four values round the top and the last four round the bottom.
        radius[0] = radius[1] = radius[2] = radius[3] = topRadius;
        radius[4] = radius[5] = radius[6] = radius[7] = bottomRadius;

        RoundRectShape roundRectShape = new RoundRectShape(radius, null, radius);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        if (fixedColor == -1024)
            shapeDrawable.getPaint().setColor(ThemeColorUtils.getThemeColor(colorMode));
        else
            shapeDrawable.getPaint().setColor(fixedColor);
        return shapeDrawable;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectLinearLayout);
        colorMode = ta.getInteger(R.styleable.ThemeRectLinearLayout_colorMode, 0);
        // Radii absent from the layout fall back to R.dimen.defaultRadius, and colorMode defaults
        // to 0.
        topRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectLinearLayout_topRadius, context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius));
        bottomRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectLinearLayout_bottomRadius, context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius));
        ta.recycle();

        // This runs from the constructor, before layout; the shape has no inset, so it fills the
        // bounds the view gets later.
        setBackgroundDrawable(buildBackground());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(buildBackground());
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        // setBackground sets the same background that setBackgroundDrawable sets elsewhere in this
        // class.
        setBackground(buildBackground());
    }
}
