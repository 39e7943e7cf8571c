/*
 * Holds test helpers for the filter's overlay window. newProcess resets the static state that the
 * MoonFloatManager singleton and MoonService keep, so each test starts as a fresh process would;
 * tests call it in @Before, before any activity starts. shown looks up the MoonFloatView among the
 * views added to the window manager.
 */
package com.caldazo.moon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.caldazo.dark.service.MoonService;
import com.caldazo.dark.widget.MoonFloatView;

import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

import moon.MoonFloatManager;

/** The filter's overlay window, as the tests see it. */
final class FilterOverlay {
    private FilterOverlay() {
    }

    /** Robolectric keeps static singletons between tests; a new process would have a new manager. */
    static void newProcess() throws Exception {
        // Reflection swaps in a new MoonFloatView built on the current test's application, so a
        // view created during an earlier test is not reused.
        Field view = MoonFloatManager.class.getDeclaredField("moonView");
        view.setAccessible(true);
        view.set(MoonFloatManager.getInstance(), new MoonFloatView(AppHost.context()));
        // listeners is static, hence get(null); clearing it drops registrations made by earlier
        // tests' activities.
        Field listeners = MoonService.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    /** The overlay window that is added, or null. */
    static MoonFloatView shown() {
        WindowManager windowManager = (WindowManager) AppHost.context().getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's window manager shadow records added views; the first MoonFloatView wins,
        // and null means no overlay is attached, which is the filter-off state.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            if (view instanceof MoonFloatView) {
                return (MoonFloatView) view;
            }
        }
        return null;
    }
}
