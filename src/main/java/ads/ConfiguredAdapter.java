/*
 * Extends the base ad configuration with an ad layout: the constructor passes every other argument
 * straight to the superclass in the order received and keeps the layout in a final field.
 * Parameters are non-null by default under the package annotation, so callers should not pass
 * null.
 */
package ads;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ConfiguredAdapter extends BaseAdConfiguration {
    private final adbase.AdLayout config;

    public ConfiguredAdapter(Context context, String adUnitId, Bundle networkExtras, Bundle configuration, boolean tagForUnderAgeOfConsent, Location location, int childDirectedTag, int underAgeTag, String requestAgent, adbase.AdLayout adLayout, String pubId) {
        super(context, adUnitId, networkExtras, configuration, tagForUnderAgeOfConsent, location, childDirectedTag, underAgeTag, requestAgent, pubId);
        this.config = adLayout;
    }
}
