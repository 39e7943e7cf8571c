/*
 * Shows a two-tone color box with checked and unchecked indicators, driven by one flag.
 * updateColors picks the colors for two ThemeRectColorView children and flips which indicator is
 * visible. setEnable stores the flag and runs it.
 */
package com.caldazo.walkr.theme;

import android.view.View;
import android.widget.FrameLayout;

import com.caldazo.walkr.util.ThemeColorUtils;

public final class ThemeSwitchBox extends FrameLayout implements ThemeManager.ThemeListener {

    private ThemeRectColorView primaryColorView;
    private ThemeRectColorView secondaryColorView;
    /**
     * This flag is separate from the View's own enabled state, because setEnable does not override
     * setEnabled.
     */
    private boolean enabled;
    private int dayColor;
    private View uncheckedIndicator;
    private View checkedIndicator;
    private int nightColor;

    private final void updateColors() {
        if (enabled) {
            // Dark mode is read on each call, so the colors change only when updateColors runs
            // again.
            if (ThemeManager.getInstance().isDarkMode()) {
                // A set night or day color gives the primary view its 0.3f-alpha version and the
                // secondary view the full color. -1024 falls back to theme colors 8 and 2.
                if (nightColor != -1024) {
                    primaryColorView.setFixedColor(ThemeColorUtils.withAlpha(nightColor, 0.3f));
                    secondaryColorView.setFixedColor(nightColor);
                } else {
                    primaryColorView.setFixedColor(ThemeColorUtils.getThemeColor(8));
                    secondaryColorView.setFixedColor(ThemeColorUtils.getThemeColor(2));
                }

            } else {
                if (dayColor != -1024) {
                    primaryColorView.setFixedColor(ThemeColorUtils.withAlpha(dayColor, 0.3f));
                    secondaryColorView.setFixedColor(dayColor);
                } else {
                    primaryColorView.setFixedColor(ThemeColorUtils.getThemeColor(8));
                    secondaryColorView.setFixedColor(ThemeColorUtils.getThemeColor(2));
                }
            }
            // INVISIBLE keeps each indicator's space, so toggling does not shift the layout.
            uncheckedIndicator.setVisibility(INVISIBLE);
            checkedIndicator.setVisibility(VISIBLE);
        } else {
            primaryColorView.setFixedColor(ThemeColorUtils.getThemeColor(5));
            secondaryColorView.setFixedColor(ThemeColorUtils.getThemeColor(9));
            uncheckedIndicator.setVisibility(VISIBLE);
            checkedIndicator.setVisibility(INVISIBLE);
        }
    }

    public final void setEnable(boolean enable) {
        enabled = enable;
        updateColors();
    }

    protected ThemeSwitchBox() {
        super(null);
    }
}
