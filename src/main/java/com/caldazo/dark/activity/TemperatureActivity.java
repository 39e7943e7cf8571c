/*
 * Screen that shows the temperature layout under a tab toolbar with a single tab titled from
 * temperature_title, and colors both system bars with the current theme color.
 */
package com.caldazo.dark.activity;

import com.caldazo.moon.R;

import android.os.Bundle;

import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;

public class TemperatureActivity extends ThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the lookup below, which needs the toolbar from this layout.
        setContentView(R.layout.activity_temperature);

        ((ThemeTabToolbar) findViewById(R.id.toolbar)).setupTabs(null,
                new ThemeTabToolbar.SimpleTabProvider(getString(R.string.temperature_title)));
    }

    @Override
    public int getStatusBarColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    @Override
    public int getNavBarColor() {
        return ThemeManager.getInstance().getThemeColor();
    }
}
