/*
 * Entry activity that sends first-time users to WelcomeActivity and otherwise shows HomeFragment,
 * with both system bars in the theme color.
 */
package com.caldazo.dark.activity;

import android.content.Intent;
import android.os.Bundle;

import com.caldazo.dark.fragment.HomeFragment;
import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.PreferencesHelper;

public class HomeActivity extends ThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if user has seen the welcome page
        if (!PreferencesHelper.INSTANCE.getBoolean("key_welcome_show", false)) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            // Passes its own class so WelcomeActivity can start this activity again once the user
            // continues; Class is Serializable, so it fits in the extras.
            intent.putExtra("home_class", getClass());
            startActivity(intent);
            // finish plus return keep the fragment from being added behind the welcome screen.
            finish();
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new HomeFragment())
                .commit();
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
