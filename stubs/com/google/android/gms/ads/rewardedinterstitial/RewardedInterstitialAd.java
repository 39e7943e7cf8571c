/*
 * Stand-in of the Google Mobile Ads SDK (an ad service, not on Maven Central): only the members
 * this app calls, under the SDK's own names. No network: every load succeeds on the main thread.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedInterstitialAd {
    /** Delivers a ready ad on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedInterstitialAdLoadCallback loadCallback) {
        // Ignores its other arguments. The ad given has no show method, unlike the SDK's.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedInterstitialAd()));
    }
}
