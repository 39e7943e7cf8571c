/*
 * One-time welcome screen that marks the welcome as seen and shows its layout. Tapping start opens
 * the class passed in home_class and closes this screen.
 */
package com.caldazo.dark.activity;

import com.caldazo.moon.R;

import android.content.Intent;
import android.os.Bundle;

import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.NavigationBarHelper;
import com.caldazo.walkr.util.PreferencesHelper;
import com.caldazo.walkr.util.StatusBarHelper;

public class WelcomeActivity extends ThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The start button relies on the caller supplying this class.
        final Class homeClass = (Class) getIntent().getSerializableExtra("home_class");

        // set has shown welcome page flag
        PreferencesHelper.INSTANCE.putBoolean("key_welcome_show", true);

        // The seen flag is saved before the layout appears, so leaving without tapping start still
        // counts as seen.
        setContentView(R.layout.activity_welcome);

        // set click event to close the page
        findViewById(R.id.welcome_start).setOnClickListener(v -> {
            startActivity(new Intent(WelcomeActivity.this, homeClass));
            finish();
        });
    }


    @Override
    public void applyWindowTheme() {
        // Each bar gets light_bar when its helper reports that light mode was applied, and
        // otherwise the theme color.
        boolean lightNav = NavigationBarHelper.setLightNavigationBar(this);
        NavigationBarHelper.setNavigationBarColor(this,
                lightNav ? getResources().getColor(R.color.light_bar) : ThemeManager.getInstance().getThemeColor());

        boolean lightStatus = StatusBarHelper.setLightStatusBar(this);
        StatusBarHelper.setStatusBarColor(this,
                lightStatus ? getResources().getColor(R.color.light_bar) : ThemeManager.getInstance().getThemeColor());
    }
}
