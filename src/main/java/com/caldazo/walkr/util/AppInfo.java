/*
 * Reads the running package's versionName from the PackageManager, asking with flags 0.
 */
package com.caldazo.walkr.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /**
     * The versionName of the running package, or an empty string when it can't be read.
     */
    public static String version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning here instead of letting NameNotFoundException propagate means the lookup
            // never throws to the caller.
            return "";
        }
    }
}
