/*
 * Checks whether the app may draw overlays, write system settings and read usage stats, and asks
 * for the overlay permission through a dialog. Below API 23 the overlay and write-settings checks
 * report true. requestOverlayPermission keeps its dialog in a shared static field and dismisses
 * any earlier one before replacing it. The dialog's buttons close whatever dialog that field holds
 * at the moment they are pressed.
 */
package com.caldazo.walkr.util;

import com.caldazo.moon.R;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import dialog.ActionDialog;
import com.caldazo.walkr.view.PermissionActivity;
import java.util.List;

public class OverlayPermissionHelper {
    /**
     * Latest dialog built by requestOverlayPermission; its callbacks read it back through
     * getOverlayDialog.
     */
    private static ActionDialog overlayDialog;

    static ActionDialog getOverlayDialog() {
        return overlayDialog;
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.System.canWrite(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static boolean hasUsageStats(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (mUsageStatsManager == null) {
                return false;
            }
            long endTime = System.currentTimeMillis();
            // Access is judged by whether any stats come back for the span from epoch 0 to now, so
            // a null or empty list counts as not granted.
            List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime);
            return usageStatsList != null && !usageStatsList.isEmpty();
        }
        return false;
    }

    /**
     * Returns true when overlays are not allowed and a dialog was shown, and false when overlays
     * are already allowed and nothing is shown; reason is passed on as the dialog's subtitle.
     */
    public static boolean requestOverlayPermission(final Context context, int reason) {
        if (!canDrawOverlays(context)) {
            if (overlayDialog != null) {
                overlayDialog.dismiss();
            }
            overlayDialog = new ActionDialog(context, true, true);
            overlayDialog.setCanceledOnTouchOutside(false);
            overlayDialog.setHeader(R.string.overlayPermissionTitle);
            overlayDialog.setSubtitle(reason);
            overlayDialog.setCallback(new ActionDialog.ActionDialogListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(context, PermissionActivity.class);
                    // PermissionActivity receives the overlay settings action under the
                    // permission_name extra, then the dialog is closed.
                    intent.putExtra("permission_name", Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    context.startActivity(intent);
                    getOverlayDialog().dismiss();
                }

                @Override
                public void onCancel() {
                    getOverlayDialog().dismiss();
                }
            });
            overlayDialog.show();
            return true;
        } else {
            return false;
        }
    }
}
