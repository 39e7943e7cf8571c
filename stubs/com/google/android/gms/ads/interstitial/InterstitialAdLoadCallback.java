/*
 * Stand-in of the Google Mobile Ads SDK (an ad service, not on Maven Central): only the members
 * this app calls, under the SDK's own names. No network: every load succeeds on the main thread.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
