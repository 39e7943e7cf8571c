/*
 * Converts dp to pixels, inflates layouts with or without a parent, zero-pads numbers to two
 * digits and looks up drawable ids by name.
 */
package com.caldazo.walkr.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static int dpToPx(float value, Context context) {
        // Adds 0.5 before truncating to round to nearest; for example, 10dp at density 2.625 gives
        // 26.25 + 0.5, so 26.
        return (int) ((value) * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(Context context, int layoutId) {
        // With no parent, the layout params written on the XML root are not applied.
        return (T) LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static <T extends View> T inflateChild(ViewGroup parent, int resource) {
        return inflateChildWithAttach(parent, resource, false);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateChildWithAttach(ViewGroup parent, int resource, boolean attachToRoot) {
        return (T) LayoutInflater.from(parent.getContext()).inflate(resource, parent, attachToRoot);
    }


    public static String padTwoDigits(int i) {
        // Only values below 10 get a leading zero: 7 gives "07" and 12 stays "12".
        return (i < 10 ? "0" : "") + i;
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
