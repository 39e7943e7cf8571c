/*
 * Stand-in of the Google Mobile Ads SDK (an ad service, not on Maven Central): only the members
 * this app calls, under the SDK's own names. No network: every load succeeds on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Calls back on the main thread, as the SDK does once it is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Ignores the context and starts nothing. The status passed carries no adapter statuses,
        // unlike the SDK's.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {}));
    }
}
