/*
 * Robolectric tests of the ad flows as the app drives them. They cover the native ad on the home
 * list, the app-open ad on each return to the foreground with its one-minute gap, the per-unit
 * native quotas and AppOpenManager's load-then-show cycle. Gaps and quotas depend on timestamps
 * kept in shared preferences, so the tests move time by subtracting from those stored values
 * instead of waiting.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.caldazo.ads.AdManager;
import com.caldazo.ads.AppOpenManager;
import com.caldazo.ads.TemplateView;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Ads through the stand-in of the ad SDK, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void homeListShowsNativeAdInTemplate() {
        Activity home = AppHost.home();
        View adRoot = home.findViewById(R.id.adRoot);
        assertEquals(View.VISIBLE, adRoot.getVisibility());
        // The first child of adParent must be a TemplateView filled with the sample headline, body
        // and call to action.
        TemplateView template = (TemplateView) ((FrameLayout) home.findViewById(R.id.adParent)).getChildAt(0);
        assertEquals("Sample ad", text(template, R.id.headline));
        assertTrue(text(template, R.id.body).startsWith("Placeholder native ad"));
        assertEquals("Open", text(template, R.id.call_to_action_text));
        assertTrue(AppHost.texts(adRoot).contains("Sample ad"));
    }

    @Test
    public void foregroundShowsOpenAdOncePerMinuteAndLoadsTheNext() {
        AppHost.home();
        List<String> heard = new ArrayList<>();
        // Records each show and each refusal in order; pause callbacks are not recorded.
        AdManager.INSTANCE.setAdStateListener(new AdManager.AdStateListener() {
            @Override
            public void onAdShown() {
                heard.add("shown");
            }

            @Override
            public void onLifecyclePaused() {
            }

            @Override
            public void onAdUnavailable() {
                heard.add("unavailable");
            }
        });
        backAndForth();
        // A minute later the next ad, loaded when the first was dismissed, is shown at once.
        SharedPreferences prefs = prefs();
        // Subtracting 60,000 ms makes the last request look a minute old without waiting.
        prefs.edit().putLong("key_open_ad_last_request_time",
                prefs.getLong("key_open_ad_last_request_time", 0) - 60_000).apply();
        backAndForth();
        // Within the minute the ready ad is refused.
        backAndForth();
        // Expected order: shown, shown again after the rewind, then refused within the minute.
        assertEquals(List.of("shown", "shown", "unavailable"), heard);
        assertEquals(2, prefs.getInt("key_open_ad_day_request_count", 0));
    }

    @Test
    public void nativeQuotaRefusesSeventhPerTenMinutesAndThirtyFirstPerDay() {
        AdManager.INSTANCE.initialize(AppHost.context());
        AppHost.idle();
        String unit = "unit-quota";
        // Six requests for one unit pass within ten minutes and the seventh is refused, while
        // another unit is still served, so quotas are kept per unit id.
        for (int i = 0; i < 6; i++) {
            assertTrue("request " + (i + 1), request(unit));
        }
        assertFalse("seventh in ten minutes", request(unit));
        assertTrue("another unit has its own quota", request("unit-other"));

        // Four more ten-minute windows bring the day to 30 requests.
        for (int window = 0; window < 4; window++) {
            // Rewinding the last request by 600,000 ms opens a new ten-minute window: six more
            // requests pass and the seventh fails. After this loop the day holds 5 × 6 = 30
            // requests.
            rewind(unit + "_last_request_time", 600_000);
            for (int i = 0; i < 6; i++) {
                assertTrue(request(unit));
            }
            assertFalse(request(unit));
        }
        // A fresh window still refuses, so this refusal comes from the daily cap of 30.
        rewind(unit + "_last_request_time", 600_000);
        assertFalse("thirty-first in a day", request(unit));

        // Moving the day's start back 24 hours resets the daily count.
        rewind(unit + "_request_day_time", 24 * 3_600_000L);
        assertTrue("a new day starts again", request(unit));
    }

    @Test
    public void appOpenManagerLoadsOnAStartAndShowsOnTheNext() {
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication(), "unit-open");
        manager.onActivityStarted(AppHost.home());
        // Started after an activity start, it loads an ad that must be available once idle. The
        // second onStart follows, and the day counter must read 1.
        manager.onStart();
        AppHost.idle();
        assertTrue(manager.isAdAvailable());
        manager.onStart();
        assertEquals(1, AppHost.context().getSharedPreferences("com_caldazo_ads", Context.MODE_PRIVATE)
                .getInt("key_open_ad_day_request_count", 0));
    }

    /** The process goes to the background and comes back to the foreground. */
    private static void backAndForth() {
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, so the test drives it
        // directly: CREATED stands for background and RESUMED for foreground.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.setCurrentState(Lifecycle.State.CREATED);
        AppHost.idle();
        process.setCurrentState(Lifecycle.State.RESUMED);
        AppHost.idle();
    }

    /** Asks for a native ad into a new parent; true when an ad arrived in it. */
    private static boolean request(String unit) {
        // A new parent on every call, so the child count reflects only this request.
        FrameLayout parent = new FrameLayout(AppHost.context());
        // Ad type 1 is the same type HomeAdPresenter reports; the listener overrides nothing.
        AdManager.INSTANCE.loadNativeAd(AppHost.context(), parent, unit, 1, new AdListener() {
        });
        AppHost.idle();
        // Success means exactly one child, the ad, and a visible parent.
        return parent.getChildCount() == 1 && parent.getVisibility() == View.VISIBLE;
    }

    private static void rewind(String key, long millis) {
        SharedPreferences prefs = prefs();
        prefs.edit().putLong(key, prefs.getLong(key, 0) - millis).apply();
    }

    private static SharedPreferences prefs() {
        return AppHost.context().getSharedPreferences("com_example_ads", Context.MODE_PRIVATE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
