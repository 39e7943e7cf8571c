/*
 * Base activity that paints both the status bar and the navigation bar with the single
 * bar_background color when it is created.
 */
package com.caldazo.dark.activity;

import com.caldazo.moon.R;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.caldazo.walkr.util.NavigationBarHelper;
import com.caldazo.walkr.util.StatusBarHelper;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int color = ContextCompat.getColor(this, R.color.bar_background);
        StatusBarHelper.setStatusBarColor(this, color);
        NavigationBarHelper.setNavigationBarColor(this, color);
    }
}
