/*
 * Stand-in of the Google Mobile Ads SDK (an ad service, not on Maven Central): only the members
 * this app calls, under the SDK's own names. No network: every load succeeds on the main thread.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain empty frame, unlike the SDK's MediaView, which shows the ad's image or video.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
