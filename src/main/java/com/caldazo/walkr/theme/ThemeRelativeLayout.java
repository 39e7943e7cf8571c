/*
 * Sets a flat background color on a RelativeLayout, chosen by
 * ThemeColorUtils.resolveColorWithFallback from a day color, a night color, colorMode and
 * pieIndex. The constructor reads the first three from XML attributes. Each setter changes one of
 * the four values and reapplies the color computed from all of them.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeRelativeLayout extends RelativeLayout implements com.caldazo.walkr.theme.ThemeManager.ThemeListener {

    private int color;
    private int nightColor;
    private int colorMode;
    private int pieIndex = 0;

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.relativeLayout);

        colorMode = typedArray.getInteger(R.styleable.relativeLayout_colorMode, 0);
        // Both colors default to -1024 when the attribute is absent, and that value is passed
        // unchanged to the resolver.
        color = typedArray.getColor(R.styleable.relativeLayout_color, -1024);
        nightColor = typedArray.getColor(R.styleable.relativeLayout_nightColor, -1024);
        typedArray.recycle();

        ThemeManager.getInstance().addListener(this);
        // pieIndex is still 0 here; a different index applies only after setPieIndex.
        setBackgroundColor(ThemeColorUtils
                .resolveColorWithFallback(color, nightColor, colorMode, pieIndex));
    }

    public void setColor(int color) {
        this.color = color;
        setBackgroundColor(ThemeColorUtils
                .resolveColorWithFallback(color, nightColor, colorMode, pieIndex));
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundColor(ThemeColorUtils
                .resolveColorWithFallback(color, nightColor, colorMode, pieIndex));
    }

    public void setNightColor(int nightColor) {
        this.nightColor = nightColor;
        setBackgroundColor(ThemeColorUtils
                .resolveColorWithFallback(color, nightColor, colorMode, pieIndex));
    }

    /**
     * The parameter shadows the field, but both hold the same value after the assignment, so
     * either can be passed.
     */
    public void setPieIndex(int pieIndex) {
        this.pieIndex = pieIndex;
        setBackgroundColor(ThemeColorUtils
                .resolveColorWithFallback(color, nightColor, colorMode, pieIndex));
    }
}
