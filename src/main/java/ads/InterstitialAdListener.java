/*
 * Deprecated callbacks through which an interstitial adapter reports load, open, failure to show
 * and close; the load-failure callback that takes an int code is itself deprecated.
 */
package ads;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

@Deprecated
public interface InterstitialAdListener {
    void onAdLoaded(MediationInterstitialAdapter adapter);

    @Deprecated
    void onAdFailedToLoad(MediationInterstitialAdapter adapter, int error);

    void onAdOpened(MediationInterstitialAdapter adapter);

    void onAdFailedToShow(MediationInterstitialAdapter adapter, adbase.AdFailure error);

    void onAdClosed(MediationInterstitialAdapter adapter);
}
