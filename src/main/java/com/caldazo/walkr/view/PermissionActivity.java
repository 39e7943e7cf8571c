/*
 * A transparent step that opens one system settings screen, whose action string arrives in the
 * "permission_name" extra, and waits for the user to return. On return it checks the matching
 * grant through OverlayPermissionHelper, posts a "permission_request" EventMessage on the default
 * EventBus only if that grant is now held, and always finishes.
 */
package com.caldazo.walkr.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import de.greenrobot.event.EventBus;
import model.EventMessage;
import com.caldazo.walkr.util.OverlayPermissionHelper;

public class PermissionActivity extends FragmentActivity {
    private String permissionName;

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String str;
        boolean granted;
        super.onActivityResult(requestCode, resultCode, intent);
        str = this.permissionName;
        switch (str) {
            case "android.settings.action.MANAGE_OVERLAY_PERMISSION":
                granted = OverlayPermissionHelper.canDrawOverlays(this);
                break;
            case "android.settings.USAGE_ACCESS_SETTINGS":
                granted = OverlayPermissionHelper.hasUsageStats(this);
                break;
            case "android.settings.action.MANAGE_WRITE_SETTINGS":
                granted = OverlayPermissionHelper.canWriteSettings(this);
                break;
            // Any action string other than the three handled ones counts as not granted, so no
            // event is posted.
            default:
                granted = false;
                break;
        }
        if (granted) {
            EventBus.getDefault().post(new EventMessage("permission_request", this.permissionName));
        }
        finish();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        Intent intent;
        super.onCreate(bundle);
        try {
            // With no extra this is null and the equals call throws; the catch then just finishes
            // the activity.
            String stringExtra = getIntent().getStringExtra("permission_name");
            this.permissionName = stringExtra;
            // The usage-access screen is opened without data, while the other actions get a
            // "package:" URI pointing at this app.
            if (stringExtra.equals("android.settings.USAGE_ACCESS_SETTINGS")) {
                intent = new Intent(this.permissionName);
            } else {
                intent = new Intent(this.permissionName, Uri.parse("package:" + getPackageName()));
            }
            startActivityForResult(intent, 1024);
        } catch (Exception unused) {
            finish();
        }
    }
}
