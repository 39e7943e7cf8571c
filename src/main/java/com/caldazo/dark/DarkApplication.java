/*
 * Application that keeps itself as a static singleton and sets up theming at startup, initialising
 * theme preferences before handing the NatureTheme to the theme manager.
 */
package com.caldazo.dark;

import android.app.Application;
import android.content.Context;

import app.lifecycle.AppModuleProvider;

import app.ui.binder.EmptyBinder;

import theme.NatureTheme;
import theme.ThemeSettings;

import com.caldazo.walkr.theme.ThemeManager;

public class DarkApplication extends Application {

    private static DarkApplication instance;

    /**
     * Null until attachBaseContext has run.
     */
    public static DarkApplication getInstance() {
        return instance;
    }

    public AppModuleProvider createDelegate() {
        return new EmptyBinder();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so the instance is available as soon as the base
        // context is attached.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ThemeSettings.getInstance().initPreferences(this);
        ThemeManager.getInstance().init(new NatureTheme(), this);
    }
}
