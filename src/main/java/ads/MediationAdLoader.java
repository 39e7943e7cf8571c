/*
 * Generic loader whose one method, loadAd, receives an ad failure.
 */
package ads;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MediationAdLoader<MediationAdT, MediationAdCallbackT> {
    void loadAd(adbase.AdFailure error);
}
