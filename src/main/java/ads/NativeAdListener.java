package ads;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

/**
 * Deprecated native callbacks. Impression and click also pass a mapper, and click passes a
 * template id.
 */
@Deprecated
public interface NativeAdListener {
    void onAdLoaded(MediationNativeAdapter adapter);

    void onAdImpression(MediationNativeAdapter adapter, com.google.android.gms.ads.formats.d_2 mapper);

    /**
     * Delivers the assets object once the ad's fields are filled in.
     */
    void onAdMapped(MediationNativeAdapter adapter, NativeAdAssets mapper);

    void onAdOpened(MediationNativeAdapter adapter);

    void onAdClosed(MediationNativeAdapter adapter);

    void onAdClicked(MediationNativeAdapter adapter, com.google.android.gms.ads.formats.d_2 mapper, String templateId);

    void onAdFailedToLoad(MediationNativeAdapter adapter, adbase.AdFailure error);

    void onAdLeftApplication(MediationNativeAdapter adapter);
}
