package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.caldazo.walkr.util.ThemeColorUtils;

import res.StyleIds;
import res.StyleableAttrs;

public class ThemeSeekBar extends AppCompatSeekBar implements ThemeManager.ThemeListener {

    private int colorMode;
    private int fixedColor;

    public ThemeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, StyleIds.defaultStyle);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.seekBar);
        // Defaults are color mode 2 and fixedColor -1024, which means no fixed color.
        colorMode = typedArray.getInteger(StyleableAttrs.seekBarColorMode, 2);
        fixedColor = typedArray.getColor(StyleableAttrs.seekBarFixedColor, -1024);
        typedArray.recycle();

        ThemeManager.getInstance().addListener(this);
        updateProgressTint();
    }

    private void updateProgressTint() {
        int color = ThemeColorUtils.getThemeColor(colorMode);
        if (fixedColor != -1024) {
            color = fixedColor;
        }
        // MULTIPLY scales each channel by the color, so white parts take the color exactly and
        // black parts stay black. For example, 0xFFFFFF multiplied by 0x3366CC gives 0x3366CC.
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
