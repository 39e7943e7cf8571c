/*
 * A screen filled from resource ids passed as intent extras: a cover image, an icon, and a title,
 * subtitle and content text. Its action button opens the app named in the "package_name" extra
 * through AppLauncher, then closes this screen.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.util.AppLauncher;

public class UltimateActivity extends SwipeActivity {
    private void openPackage(Intent intent, View view) {
        // Finishing after the launch removes this screen from the back stack, so returning doesn't
        // show it again.
        AppLauncher.openApp(this, intent.getStringExtra("package_name"));
        finish();
    }

    @Override // com.caldazo.walkr.base.SwipeActivity
    protected int getLayoutRes() {
        return R.layout.activity_ultimate;
    }

    @Override // com.caldazo.walkr.base.SwipeActivity
    protected void initViews() {
        // Each missing extra falls back to 0 rather than to a real resource id.
        Intent intent = getIntent();
        ((ImageView) findViewById(R.id.cover)).setImageResource(intent.getIntExtra("cover_res_id", 0));
        ((ImageView) findViewById(R.id.icon)).setImageResource(intent.getIntExtra("icon_res_id", 0));
        ((TextView) findViewById(R.id.title)).setText(intent.getIntExtra("title_res_id", 0));
        ((TextView) findViewById(R.id.subtitle)).setText(intent.getIntExtra("subtitle_res_id", 0));
        ((TextView) findViewById(R.id.content)).setText(intent.getIntExtra("content_res_id", 0));
        // The lambda keeps the launching intent, so the package is read when the button is tapped,
        // not when the views are set up.
        findViewById(R.id.actionButton).setOnClickListener(view -> openPackage(intent, view));
    }
}
