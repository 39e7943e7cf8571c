package ads;

import java.util.Map;

/**
 * Deprecated. getImageMap returns a raw Map, so callers cast its entries.
 */
@Deprecated
public interface NativeAdMapper extends AdRequestInfo {
    media.MediaPayload getMediaContent();

    boolean hasOverlay();

    @Deprecated
    com.google.android.gms.ads.formats.c_2 getAdChoicesInfo();

    Map getImageMap();

    boolean hasVideoContent();
}
