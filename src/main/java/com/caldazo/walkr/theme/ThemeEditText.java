/*
 * A single-line text field that uses the app's theme colours and font, registers with ThemeManager
 * as a theme listener, and gives up focus when the keyboard's Done action is sent. The constructor
 * reads the styled attributes once, and setColorMode later re-applies only the text colour from
 * the new mode; the hint colour and typeface stay as they were set at construction.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.caldazo.walkr.util.ThemeColorUtils;

public class ThemeEditText extends AppCompatEditText implements ThemeManager.ThemeListener {
    private int colorMode;

    public ThemeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        ThemeManager.getInstance().addListener(this);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeEditText);
        // Colour mode 5 is used when the layout gives none.
        colorMode = a.getInteger(R.styleable.ThemeEditText_colorMode, 5);

        boolean isUseFont = a.getBoolean(R.styleable.ThemeEditText_useFont, true);
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
        setHintTextColor(ThemeManager.getInstance().getAccentColor());
        // The custom font is used only when both the global fonts switch and the per-view useFont
        // attribute (default true) allow it; otherwise the default typeface is set in bold.
        if (ThemeManager.getInstance().isFontsEnabled() && isUseFont) {
            String fontPath = a.getString(R.styleable.ThemeEditText_font);
            if (fontPath == null) {
                fontPath = "fonts/marvel.ttf";
            }
            setTypeface(ThemeColorUtils.getTypeface(context, fontPath));
        } else {
            setTypeface(null, Typeface.BOLD);
        }
        setIncludeFontPadding(false);
        // Recycled only after the last read, the font path at the line above, since a recycled
        // TypedArray must not be read again.
        a.recycle();
        setOnEditorActionListener((view, action, event) -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                clearFocus();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after focus is cleared.
            return false;
        });
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }
}
