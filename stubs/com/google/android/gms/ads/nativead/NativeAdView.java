/*
 * Stand-in of the Google Mobile Ads SDK (an ad service, not on Maven Central): only the members
 * this app calls, under the SDK's own names. No network: every load succeeds on the main thread.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the asset views and the ad they show; the views themselves are filled by the app. */
public class NativeAdView extends FrameLayout {
    private View callToActionView;
    private View headlineView;
    private MediaView mediaView;
    private View storeView;
    private View advertiserView;
    private View bodyView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    /**
     * Only stores the ad, like the setters above. The SDK's NativeAdView also registers the asset
     * views for click and impression tracking.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
