/*
 * Extends the base ad configuration with one more native-ad config object. The context, ad unit
 * id, extras, server parameters, testing flag, location, both audience tags, request agent and pub
 * id go to the superclass unchanged and in order, and the trailing config argument is kept in a
 * final field.
 */
package ads;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbkp;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NativeAdAdapterConfig extends BaseAdConfiguration {
    private final zzbkp config;

    public NativeAdAdapterConfig(Context context, String adUnitId, Bundle mediationExtras, Bundle serverParameters, boolean isTesting, Location requestLocation, int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String requestAgent, String pubId, zzbkp config) {
        super(context, adUnitId, mediationExtras, serverParameters, isTesting, requestLocation, tagForChildDirectedTreatment, tagForUnderAgeOfConsent, requestAgent, pubId);
        this.config = config;
    }
}
