/*
 * Gives a RelativeLayout a rounded background whose top and bottom corners can differ.
 * ThemeColorUtils picks its color from the fixed color, night color, colorMode and pieIndex. The
 * background is rebuilt whenever one of these values or the view size changes, because the shape
 * is built from the current width and height. When pressable is set and no fixed color is given,
 * the background becomes a state list that switches to a secondary color while pressed. The view
 * registers itself with ThemeManager before reading its attributes.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeRectRelativeLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private int topRadius;
    private int bottomRadius;
    /**
     * -1024 means no fixed color. Only then does pressable add a pressed state.
     */
    private int fixedColor = -1024;
    private int nightColor;
    private int colorMode;
    private boolean pressable;

    private int pieIndex = 0;

    public ThemeRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        readAttributes(context, attrs);
    }

    private Drawable createBackground() {
        // Corner pairs run top-left, top-right, bottom-right, bottom-left, so the first four
        // values round the top and the last four round the bottom.
        float[] roundArray = new float[]{
                topRadius, topRadius,
                topRadius, topRadius,
                bottomRadius, bottomRadius,
                bottomRadius, bottomRadius
        };
        // The same array serves as the inner radii, and the inset rectangle comes from the current
        // size. During construction the width and height are still 0, so onSizeChanged rebuilds
        // the shape once the view is measured.
        ShapeDrawable drawable = new ShapeDrawable(
                new RoundRectShape(roundArray, new RectF(0, 0, getWidth(), getHeight()),
                        roundArray));
        drawable.getPaint()
                .setColor(ThemeColorUtils
                        .resolveColorWithFallback(fixedColor, nightColor, colorMode, pieIndex));

        if (pressable && fixedColor == -1024) {
            ShapeDrawable drawablePress = new ShapeDrawable(
                    new RoundRectShape(
                            roundArray,
                            new RectF(0, 0, getWidth(), getHeight()),
                            roundArray));
            drawablePress.getPaint().setColor(ThemeColorUtils.getSecondaryColorByIndex(colorMode, pieIndex));

            // A state list uses the first matching entry, so the pressed entry must come before
            // the empty catch-all set.
            StateListDrawable backgroundSelector = new StateListDrawable();
            backgroundSelector.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
            backgroundSelector.addState(new int[]{}, drawable);
            return backgroundSelector;
        }
        return drawable;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.rectRelativeLayout);
        colorMode = typedArray.getInteger(
                R.styleable.rectRelativeLayout_colorMode, 0);
        // Absent color attributes fall back to -1024, and absent radii fall back to
        // R.dimen.defaultRadius.
        fixedColor = typedArray.getColor(R.styleable.rectRelativeLayout_fixedColor, -1024);
        nightColor = typedArray.getColor(R.styleable.rectRelativeLayout_nightColor, -1024);
        topRadius = typedArray.getDimensionPixelOffset(
                R.styleable.rectRelativeLayout_topRadius,
                context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius));
        bottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.rectRelativeLayout_bottomRadius,
                context.getResources().getDimensionPixelOffset(R.dimen.defaultRadius));
        pressable = typedArray.getBoolean(R.styleable.rectRelativeLayout_pressable, false);
        // Recycle must follow all the reads, because the array can't be used after it.
        typedArray.recycle();

        setBackground(createBackground());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBackground(createBackground());
    }

    /**
     * The radius setters skip the rebuild when the value is unchanged, while the color setters
     * always rebuild.
     */
    public void setBottomRadius(int bottomRadius) {
        if (this.bottomRadius != bottomRadius) {
            this.bottomRadius = bottomRadius;
            setBackground(createBackground());
        }
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackground(createBackground());
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        setBackground(createBackground());
    }

    public void setNightColor(int nightColor) {
        this.nightColor = nightColor;
        setBackground(createBackground());
    }

    public void setPieIndex(int index) {
        this.pieIndex = index;
        setBackground(createBackground());
    }

    public void setRadius(int radius) {
        // Rebuilds if either side differs. For example, with top 8 and bottom 0, setRadius(8) sets
        // both to 8 and rebuilds once.
        if ((this.topRadius != radius) || (this.bottomRadius != radius)) {
            this.topRadius = radius;
            this.bottomRadius = radius;
            setBackground(createBackground());
        }
    }

    public void setTopRadius(int topRadius) {
        if (this.topRadius != topRadius) {
            this.topRadius = topRadius;
            setBackground(createBackground());
        }
    }
}
