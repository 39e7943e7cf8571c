/*
 * Colors the status bar, optionally darkened, toggles its light-icon mode, and makes it
 * transparent with content laid out beneath it. On API 23 and up, light-mode toggling sets the
 * standard flag and also tries two vendor routes through reflection. Each vendor route swallows
 * any exception, so on windows lacking those fields or methods it does nothing. Every color path
 * clears translucent status before setting the color.
 */
package com.caldazo.walkr.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    /**
     * Scales each RGB channel by (255 - dim) / 255, rounding to nearest, and forces full opacity,
     * while dim 0 returns the color untouched with its alpha. Example: 0xFF804020 with dim 51
     * gives a factor of 0.8, so 128→102, 64→51 and 32→26, which yields 0xFF66331A.
     */
    private static int dimColor(int color, int dim) {
        if (dim == 0) {
            return color;
        }
        float DIM_FACTOR = 1.0f - dim / 255.0f;
        return 0xFF000000
                | (int) ((color & 0xFF) * DIM_FACTOR + .5)
                | (int) (((color >> 8) & 0xFF) * DIM_FACTOR + .5) << 8
                | (int) (((color >> 16) & 0xFF) * DIM_FACTOR + .5) << 16;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColorWithDim(activity, color, 0);
    }

    public static void setStatusBarColorWithDim(Activity activity, int color, int dim) {
        // The status bar color only shows when the window draws bar backgrounds and translucent
        // status is cleared, hence these two steps come first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(dimColor(color, dim));
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setLightStatusBar(Activity activity) {
        // Below API 23 neither the vendor calls nor the standard flag are applied, and the method
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            setMiuiStatusBarDarkMode(activity, true);
            setMeizuStatusBarDarkMode(activity, true);
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(visibility);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean clearLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            setMiuiStatusBarDarkMode(activity, false);
            setMeizuStatusBarDarkMode(activity, false);
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(visibility);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads a MIUI layout-params flag from a static field, which is why the class can stand in as
     * the target. setExtraFlags(value, mask) is then called with that flag as the mask, so only
     * that bit is set or cleared.
     */
    private static void setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // not a MIUI window; nothing to do
        }
    }

    /**
     * Sets or clears one bit in a hidden meizuFlags field of the window's layout params, with the
     * bit read from a static field. The params are then reapplied so the window sees the change.
     */
    private static void setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);

            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }

            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // not a Meizu window; nothing to do
        }
    }

    /**
     * Lets content lay out under the status bar with a stable layout, then makes the bar fully
     * transparent; as in the color methods, backgrounds are enabled and translucent status is
     * cleared first.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

}
