/*
 * Mutable holder for one native ad's assets (headline, body, images, icon, rating, store, price,
 * advertiser, call to action, video controller and flags), filled through the final setters and
 * read through the getters. Subclasses must supply trackView and may override the empty
 * recordImpression, untrackView and cleanUp hooks. getAdChoicesView, getMediaContentAspectRatio
 * and getOverrideImpressionRecording read fields that have no setter here, so they return null, 0
 * and false unless overridden; getMediaView is final and its field has no setter either.
 */
package ads;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class NativeAdAssets {
    private String headline;
    /**
     * Raw List that holds the caller's own list, because setImages stores the reference, so later
     * changes to that list appear through getImages, which returns null until set.
     */
    private List images;
    private String body;
    private com.google.android.gms.ads.formats.b_2 icon;
    private String callToAction;
    private String advertiser;
    /**
     * Boxed Double so the rating can be absent; it stays null until setStarRating is called, so
     * callers that unbox it must check first.
     */
    private Double starRating;
    private String store;
    private String price;
    private adbase.VideoControl videoController;
    private boolean overrideImpressionRecording;
    private View adChoicesView;
    private View mediaView;
    private float mediaContentAspectRatio;
    private boolean hasVideoContent;
    private boolean hasOverlay;
    /**
     * Created with the object, so getExtras never returns null; with no setter, callers add
     * entries into this one bundle.
     */
    private Bundle extras = new Bundle();
    private Object trackingObject;

    public final void setHasOverlay(boolean hasOverlay_2) {
        this.hasOverlay = hasOverlay_2;
    }

    public final void setPrice(String price_2) {
        this.price = price_2;
    }

    public final void setStarRating(Double starRating_2) {
        this.starRating = starRating_2;
    }

    public final void setStore(String store_2) {
        this.store = store_2;
    }

    public View getAdChoicesView() {
        return this.adChoicesView;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    /**
     * Returns a fixed 0 for both aspect ratio and current time, separate from
     * getMediaContentAspectRatio, which reads its field.
     */
    public float getAspectRatio() {
        return 0.0F;
    }

    public float getCurrentTime() {
        return 0.0F;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final com.google.android.gms.ads.formats.b_2 getIcon() {
        return this.icon;
    }

    public final List<com.google.android.gms.ads.formats.b_2> getImages() {
        return this.images;
    }

    public float getMediaContentAspectRatio() {
        return this.mediaContentAspectRatio;
    }

    public final boolean hasVideoContent() {
        return this.hasVideoContent;
    }

    public final boolean hasOverlay() {
        return this.hasOverlay;
    }

    public final String getPrice() {
        return this.price;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final View getMediaView() {
        return this.mediaView;
    }

    public final adbase.VideoControl getVideoController() {
        return this.videoController;
    }

    public void recordImpression(View view) {
    }

    /**
     * The only abstract member: a subclass must register the container view and the two
     * String-keyed maps of views for tracking.
     */
    public abstract void trackView(View view, Map<String, View> map, Map<String, View> map2);

    public void untrackView(View view) {
    }

    public boolean getOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public void cleanUp() {
    }

    public final Object getTrackingObject() {
        return this.trackingObject;
    }

    public final void setAdvertiser(String advertiser_2) {
        this.advertiser = advertiser_2;
    }

    public final void setBody(String body_2) {
        this.body = body_2;
    }

    public final void setCallToAction(String callToAction_2) {
        this.callToAction = callToAction_2;
    }

    public final void setHeadline(String headline_2) {
        this.headline = headline_2;
    }

    public final void setIcon(com.google.android.gms.ads.formats.b_2 icon_2) {
        this.icon = icon_2;
    }

    public final void setImages(List<com.google.android.gms.ads.formats.b_2> images) {
        this.images = images;
    }

    public final void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public final void setVideoController(adbase.VideoControl videoController) {
        this.videoController = videoController;
    }

    public final void setTrackingObject(Object trackingObject) {
        this.trackingObject = trackingObject;
    }
}
