package ads;

import com.google.android.gms.ads.internal.client.i2_2;

/**
 * Single-method interface, so any ad object can expose its video controller.
 */
public interface VideoControllerProvider {
    i2_2 getVideoController();
}
