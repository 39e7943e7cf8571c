/*
 * Tints a switch's thumb and track from ThemeManager colors, using one color for the checked state
 * and one for all others. The tints are set once, right after the view registers with ThemeManager
 * in the constructor, and both tint lists are built fresh on each call.
 */
package com.caldazo.walkr.theme;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.caldazo.walkr.util.ThemeColorUtils;

import androidx.core.graphics.drawable.DrawableCompat;

public class ThemeSwitch extends SwitchCompat implements ThemeManager.ThemeListener {
    public ThemeSwitch(Context context, AttributeSet attrs) {
        // Defaults to R.attr.switchStyle when inflated with two arguments.
        this(context, attrs, R.attr.switchStyle);
    }

    public ThemeSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().addListener(this);
        updateTintColors();
    }

    private void updateTintColors() {
        // Thumb tint is getThemeColor() when checked and the icon color otherwise. The checked entry
        // must come before the empty catch-all set.
        DrawableCompat.setTintList(getThumbDrawable(),
                new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{
                                ThemeManager.getInstance().getThemeColor(),
                                ThemeManager.getInstance().getIconColor()}));
        // The track uses getThemeStyle() when checked and ThemeColorUtils.getThemeColor(9)
        // otherwise, in the same checked-then-default order.
        DrawableCompat.setTintList(getTrackDrawable(),
                new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{
                                ThemeManager.getInstance().getThemeStyle(),
                                ThemeColorUtils.getThemeColor(9)
                        }));
    }
}
