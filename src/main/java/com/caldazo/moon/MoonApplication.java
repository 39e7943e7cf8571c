/*
 * Application entry point that supplies MoonModule as the module delegate and installs MultiDex
 * once the base context is attached.
 */
package com.caldazo.moon;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.lifecycle.AppModuleProvider;

import com.caldazo.dark.DarkApplication;

import moon.MoonModule;

public class MoonApplication extends DarkApplication {
    @Override
    public AppModuleProvider createDelegate() {
        return new MoonModule();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it comes after the super call.
        MultiDex.install(MoonApplication.this);
    }
}
