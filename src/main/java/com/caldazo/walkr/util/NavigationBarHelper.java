/*
 * Sets the window's navigation bar color and turns the light navigation bar flag on or off. The
 * two flag methods read the decor view's current system UI visibility and change only the light
 * navigation bar bit, so other bits stay as they were. Below API 27 they leave the window
 * untouched and return false.
 */
package com.caldazo.walkr.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarHelper {
    public static void setNavigationBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window only paints the navigation bar color while it draws system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static boolean setLightNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(visibility);
            return true;
        } else {
            return false;
        }
    }

    public static boolean clearLightNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(visibility);
            return true;
        } else {
            return false;
        }
    }
}
