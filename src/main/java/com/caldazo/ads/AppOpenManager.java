package com.caldazo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Shows an app-open ad when the app returns to the foreground. Activity callbacks keep
 * currentActivity set so show() has an activity to draw over.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so every AppOpenManager instance shares this flag.
     */
    private static boolean isShowingAd = false;

    private String adUnitId;
    /**
     * 5 minutes = 300,000 ms. This is the minimum gap between two granted requests in
     * canRequestAd.
     */
    private static final int adTimeoutMillis = (int) TimeUnit.MINUTES.toMillis(5);

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTimeMillis;

    private Application application;
    private Activity currentActivity;

    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
    }

    /**
     * Returns false if the last ad request is too recent or too many ads were requested today;
     * otherwise records this request and returns true.
     */
    private boolean canRequestAd() {
        // Missing keys read as 0, so the first call takes the else branch and opens a day window
        // with count 1.
        SharedPreferences sp = application.getSharedPreferences("com_caldazo_ads", Context.MODE_PRIVATE);
        long lastRequestTime = sp.getLong("key_open_ad_last_request_time", 0);
        long requestDayTime = sp.getLong("key_open_ad_day_request_time", 0);
        int requestDayCount = sp.getInt("key_open_ad_day_request_count", 0);

        long current = System.currentTimeMillis();

        // The window starts at the first granted request and lasts 24 hours. If it opened 23 hours
        // ago with count 10, calls return false until the hour passes.
        if (current - requestDayTime < TimeUnit.DAYS.toMillis(1)) {
            if (requestDayCount >= 10) {
                return false;
            }
            if (current - lastRequestTime < adTimeoutMillis) {
                return false;
            }
            // Reached only when both checks pass, so a refused call leaves the stored values
            // unchanged.
            sp.edit().putLong("key_open_ad_last_request_time", current).apply();
            sp.edit().putInt("key_open_ad_day_request_count", requestDayCount + 1).apply();
        } else {
            sp.edit().putLong("key_open_ad_last_request_time", current).apply();
            sp.edit().putLong("key_open_ad_day_request_time", current).apply();
            sp.edit().putInt("key_open_ad_day_request_count", 1).apply();
        }
        return true;
    }

    /**
     * A failed load leaves appOpenAd null, so the next foreground start tries again.
     */
    private void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // isAdAvailable uses this to expire the ad after four hours.
                        loadTimeMillis = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(application, adUnitId, request, Configuration.ORIENTATION_PORTRAIT, loadCallback);
    }

    /** Shows the ad if one isn't already showing and one is available, otherwise loads one. */
    private void showAdIfAvailable() {
        // If the app open ad is already showing, do not show the ad again; only load one if needed.
        if (isShowingAd) {
            loadAd();
            return;
        }

        // If the app open ad is not available yet, load the ad.
        if (!isAdAvailable()) {
            loadAd();
            return;
        }

        // Checked only once an ad is loaded, so the cap counts show attempts, not loads. A refused
        // call keeps the loaded ad for a later start.
        if (!canRequestAd()) {
            return;
        }

        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null;
                // appOpenAd must be null before loadAd, which returns early while an ad is
                // available.
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        };

        // The callback is attached before show() so the flag updates in
        // onAdDismissedFullScreenContent() and onAdShowedFullScreenContent() are not missed.
        appOpenAd.setFullScreenContentCallback(callback);
        appOpenAd.show(currentActivity);
    }

    /** Check if ad exists and was loaded less than four hours ago. */
    public boolean isAdAvailable() {
        // Before any load this is about the current epoch time, but appOpenAd is null then, so the
        // result is false. 4 × 3,600,000 = 14,400,000 ms.
        long dateDifference = (new Date()).getTime() - loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        return (appOpenAd != null && dateDifference < numMilliSecondsPerHour * 4);
    }


    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * ActivityLifecycleCallback methods
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so the latest foreground one is used.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not currentActivity.
        currentActivity = null;
    }
}
