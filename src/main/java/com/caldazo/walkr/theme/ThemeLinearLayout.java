/*
 * A linear layout whose background is one colour, computed once in the constructor by
 * ThemeColorUtils.resolveColor from its start colour, end colour and gradient type attributes. It
 * also registers with ThemeManager as a theme listener.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeLinearLayout extends LinearLayout implements ThemeManager.ThemeListener {
    private int startColor;
    private int endColor;
    private int gradientType;

    public ThemeLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThemeLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeLinearLayout);
        gradientType = typedArray.getInteger(R.styleable.ThemeLinearLayout_gradientType, 0);
        // A colour that is not given stays -1024 and is passed to resolveColor unchanged; the
        // gradient type defaults to 0.
        startColor = typedArray.getColor(R.styleable.ThemeLinearLayout_startColor, -1024);
        endColor = typedArray.getColor(R.styleable.ThemeLinearLayout_endColor, -1024);
        typedArray.recycle();
        ThemeManager.getInstance().addListener(this);

        setBackgroundColor(ThemeColorUtils.resolveColor(startColor, endColor, gradientType));
    }
}
