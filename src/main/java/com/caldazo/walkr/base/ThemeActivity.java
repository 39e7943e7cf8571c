/*
 * Base activity that colours the status and navigation bars from ThemeManager when it is created,
 * and stays registered as a theme listener until it is destroyed. In dark mode the light-bar flags
 * are cleared and both bars take the colours from the overridable getters. In light mode the
 * light-bar flags are set, with the theme colour used instead wherever that call fails.
 */
package com.caldazo.walkr.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.NavigationBarHelper;
import com.caldazo.walkr.util.StatusBarHelper;

public abstract class ThemeActivity extends FragmentActivity implements ThemeManager.ThemeListener {
    /**
     * Subclasses override these two getters to choose the bar colours; the default for both is the
     * secondary text colour.
     */
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getTextColorSecondary();
    }

    public int getNavBarColor() {
        return ThemeManager.getInstance().getTextColorSecondary();
    }

    public boolean shouldTintWindow() {
        return true;
    }

    public void applyWindowTheme() {
        // In dark mode shouldTintWindow is not consulted, and both bars always use the getter
        // colours.
        if (ThemeManager.getInstance().isDarkMode()) {
            NavigationBarHelper.clearLightNavigationBar(this);
            NavigationBarHelper.setNavigationBarColor(this, getNavBarColor());
            StatusBarHelper.clearLightStatusBar(this);
            StatusBarHelper.setStatusBarColor(this, getStatusBarColor());
        } else {
            // setLightNavigationBar is only called when tinting is on. If it returns false,
            // getThemeColor() becomes the color; otherwise the bar's own getter is used.
            NavigationBarHelper.setNavigationBarColor(this, shouldTintWindow() && !NavigationBarHelper.setLightNavigationBar(this) ? ThemeManager.getInstance().getThemeColor() : getNavBarColor());
            StatusBarHelper.setStatusBarColor(this, shouldTintWindow() && !StatusBarHelper.setLightStatusBar(this) ? ThemeManager.getInstance().getThemeColor() : getStatusBarColor());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before the window theme is first applied, and it is removed
        // again in onDestroy.
        ThemeManager.getInstance().addListener(this);
        applyWindowTheme();
    }

    @Override
    protected void onDestroy() {
        ThemeManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
