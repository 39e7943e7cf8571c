/*
 * Pairs an ad format with a bundle of network extras, both stored once at construction in final
 * fields.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;

public class AdRequestConfig {
    private final AdFormat adFormat;
    private final Bundle extras;

    public AdRequestConfig(AdFormat adFormat, Bundle networkExtras) {
        this.adFormat = adFormat;
        this.extras = networkExtras;
    }
}
