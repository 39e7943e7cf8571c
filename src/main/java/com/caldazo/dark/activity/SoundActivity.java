/*
 * Sound screen that inflates activity_sound, puts a SoundFragment in its fragment container,
 * titles the toolbar from sound_title and colors both system bars with the theme color.
 */
package com.caldazo.dark.activity;

import com.caldazo.moon.R;

import android.os.Bundle;

import com.caldazo.dark.fragment.SoundFragment;
import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeToolbar;

public final class SoundActivity extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);

        // The layout is set first so that fragment_container exists when the replace transaction
        // attaches the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SoundFragment())
                .commit();

        ((ThemeToolbar) findViewById(R.id.toolbar)).setTitleRes(R.string.sound_title);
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
