/*
 * A text view that takes its color and typeface from theme attributes when it is constructed.
 * Unless an explicit color is given, its color comes from `colorMode` through `ThemeColorUtils`. A
 * custom or theme font is applied when allowed, and otherwise plain bold text is used.
 * `setColorMode` and `setPieIndex` recompute the color from both values, while `setColor` sets it
 * directly.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeTextView extends androidx.appcompat.widget.AppCompatTextView implements ThemeManager.ThemeListener {

    private int colorMode;
    private int color;
    private int pieIndex = 0;
    private boolean customFont;

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.themeTextView);
        // A missing `colorMode` attribute falls back to mode 5.
        colorMode = a.getInteger(R.styleable.themeTextView_colorMode, 5);
        boolean font = a.getBoolean(R.styleable.themeTextView_useFont, true);
        customFont = a.getBoolean(R.styleable.themeTextView_customFont, false);
        int lineSpacing = a.getDimensionPixelOffset(R.styleable.themeTextView_lineSpacing, 0);
        // -1024 marks "no color given", so the text color is taken from `colorMode` instead.
        color = a.getColor(R.styleable.themeTextView_color, -1024);
        setTextColor(color == -1024 ? ThemeColorUtils.getThemeColor(colorMode) : color);
        setIncludeFontPadding(false);
        // `customFont` forces the font even when fonts are disabled globally. Otherwise both the
        // global flag and this view's `useFont` must be true.
        if (customFont || ThemeManager.getInstance().isFontsEnabled() && font) {
            String fontName = a.getString(R.styleable.themeTextView_fontName);
            if (fontName == null) {
                fontName = "fonts/marvel.ttf";
            }
            setTypeface(ThemeColorUtils.getTypeface(getContext(), fontName));
            // An explicit spacing adds that many pixels with a multiplier of 1; otherwise lines
            // are spread by a factor of 1.3.
            if (lineSpacing != 0) {
                setLineSpacing(lineSpacing, 1.f);
            } else {
                setLineSpacing(0, 1.3f);
            }
        } else {
            // Without a font, the view uses the default typeface in bold with normal spacing.
            setTypeface(null, Typeface.BOLD);
            setLineSpacing(0, 1.f);
        }
        a.recycle();
    }

    /**
     * Overrides the color directly until the next `setColorMode` or `setPieIndex` call recomputes
     * it.
     */
    public void setColor(int color) {
        this.color = color;
        setTextColor(color);
    }

    /**
     * `pieIndex` starts at 0, so this uses index 0 until `setPieIndex` is called.
     */
    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setTextColor(ThemeColorUtils.getThemeColorByIndex(colorMode, pieIndex));
    }

    public void setPieIndex(int pieIndex) {
        this.pieIndex = pieIndex;
        setTextColor(ThemeColorUtils.getThemeColorByIndex(colorMode, pieIndex));
    }


}
