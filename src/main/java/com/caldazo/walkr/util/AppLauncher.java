/*
 * Every method adds FLAG_ACTIVITY_NEW_TASK before starting, so an application or service context
 * can be passed. Starting an activity from a non-activity context without that flag throws.
 */
package com.caldazo.walkr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens other apps and shares text, each through an Intent.
 */
public class AppLauncher {

    /**
     * Starts the app's launcher activity; when the app is not installed, its store page opens
     * instead.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null both for a missing package and for one with no
        // launcher activity. Both cases fall back to the store page.
        if (intent == null) {
            launch(context, packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the store page of the package, where its ratings and feedback are left.
     */
    public static void launch(Context context, String packageName) {
        // If no installed app handles the market: scheme, startActivity throws
        // ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void share(Context context, String text) {
        // Started directly rather than through a chooser, so the system resolves which app
        // receives the text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
