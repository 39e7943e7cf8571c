/*
 * An eagerly created singleton; its update call takes a context and returns without doing
 * anything.
 */
package com.caldazo.dark.manager;

import android.content.Context;

/**
 * Brings home-screen widgets up to date with the filter state.
 */
public class WidgetUpdater {

    private static final WidgetUpdater instance = new WidgetUpdater();

    private WidgetUpdater() {
    }

    public static WidgetUpdater getInstance() {
        return instance;
    }

    public void update(Context context) {
        // The app has no widget provider, so there is no widget to update.
    }
}
