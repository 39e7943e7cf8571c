/*
 * Tints a seek bar's progress drawable with either a fixed color or the theme color for colorMode.
 * The tint is reapplied after reading attributes and whenever either value changes.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeSeekBar extends AppCompatSeekBar implements ThemeManager.ThemeListener {

    private int colorMode;
    private int fixedColor;

    public ThemeSeekBar(Context context, AttributeSet attrs) {
        // The two-argument constructor passes R.attr.seekBarStyle as the default style attribute.
        this(context, attrs, R.attr.seekBarStyle);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.seekBar);
        // colorMode defaults to 2, and fixedColor defaults to -1024, which means no fixed color.
        colorMode = typedArray.getInteger(R.styleable.seekBar_colorMode, 2);
        fixedColor = typedArray.getColor(R.styleable.seekBar_fixedColor, -1024);
        typedArray.recycle();

        ThemeManager.getInstance().addListener(this);
        updateProgressTint();
    }

    private void updateProgressTint() {
        int color = ThemeColorUtils.getThemeColor(colorMode);
        if (fixedColor != -1024) {
            color = fixedColor;
        }
        // MULTIPLY scales each channel of the drawable by the color. White areas take the color
        // and dark areas stay dark.
        getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateProgressTint();
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        updateProgressTint();
    }
}
