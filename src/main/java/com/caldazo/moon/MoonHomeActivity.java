/*
 * Home activity that runs AppInitializer on itself once HomeActivity has finished its own
 * onCreate.
 */
package com.caldazo.moon;

import android.os.Bundle;

import com.caldazo.dark.activity.HomeActivity;

import moon.AppInitializer;

public final class MoonHomeActivity extends HomeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppInitializer().init(this);
    }
}
