/*
 * Shows long-duration toasts for string resources through one shared instance, using
 * ThemeManager's context.
 */
package com.caldazo.walkr.util;

import android.widget.Toast;

import com.caldazo.walkr.theme.ThemeManager;

public final class ToastHelper {
    public static final ToastHelper instance = new ToastHelper();

    private ToastHelper() {
    }

    public final void showToast(int resId) {
        Toast.makeText(ThemeManager.getInstance().getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
