/*
 * A radio button made of one ThemeIcon child whose image and color mode follow the checked state.
 * setCheck swaps between the checked and unchecked drawables and their color modes, and does
 * nothing when the state is unchanged.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.caldazo.walkr.theme.ThemeIcon;

public class RadioView extends FrameLayout {
    private boolean checked;
    private ThemeIcon icon;

    public RadioView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RadioView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.checked = false;
        // The icon is created here rather than inflated, sized to the radioIconSize dimension, and
        // starts in the unchecked look.
        ThemeIcon themeIcon = new ThemeIcon(context);
        this.icon = themeIcon;
        themeIcon.setImageResId(R.drawable.radio_unchecked);
        this.icon.setColorMode(5);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.radioIconSize);
        addView(this.icon, new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize));
    }

    public void setCheck(boolean checked) {
        // Repeated calls with the same value leave the icon untouched.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        ThemeIcon themeIcon;
        int colorMode;
        if (checked) {
            this.icon.setImageResId(R.drawable.radio_checked);
            themeIcon = this.icon;
            colorMode = 2;
        } else {
            this.icon.setImageResId(R.drawable.radio_unchecked);
            themeIcon = this.icon;
            // Unchecked uses mode 5, matching the constructor, so both unchecked paths look the
            // same.
            colorMode = 5;
        }
        themeIcon.setColorMode(colorMode);
    }
}
