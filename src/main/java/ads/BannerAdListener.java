/*
 * Deprecated callbacks through which a banner adapter reports loading or failure, opening,
 * closing, clicks, and leaving the application with name and info strings.
 */
package ads;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

@Deprecated
public interface BannerAdListener {
    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdOpened(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, adbase.AdFailure error);

    void onAdClicked(MediationBannerAdapter adapter);

    void onAdLeftApplication(MediationBannerAdapter adapter, String name, String info);
}
