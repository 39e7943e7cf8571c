/*
 * Custom FrameLayout that shows a Google Mobile Ads native ad inside an inflated template. The
 * constructor inflates the template into this view, and onFinishInflate caches the template's
 * child views. setNativeAd then fills those views from the ad and applies an optional accent color
 * from AdManager. It also picks one secondary line (star rating, store or advertiser), registers
 * the asset views with the NativeAdView and binds the ad last.
 */
package com.caldazo.ads;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeRectColorView;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.util.ThemeColorUtils;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {

    /**
     * Root of the template that the ad is bound to; setNativeAd registers the asset views below on
     * it.
     */
    private NativeAdView adView;

    private MediaView mediaView;

    private TextView callToActionTextView;

    private ThemeRectRelativeLayout callToActionView;

    private ImageView iconView;

    private ThemeTextView headlineView;

    /**
     * Container for the star icons, shown only when the ad has a star rating; it shares its slot
     * with advertiserView.
     */
    private View ratingView;

    /**
     * Shows either the store name or the advertiser, depending on which branch of setNativeAd
     * runs.
     */
    private ThemeTextView advertiserView;

    private ThemeTextView bodyView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs);
    }

    /**
     * Reads the layout attribute from XML, falling back to default_template when it is absent. It
     * inflates that layout with this view as parent, so the template becomes this view's child.
     */
    private void inflateLayout(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TemplateView, 0, 0);
        int resourceId;
        try {
            resourceId = styledAttributes
                    .getResourceId(R.styleable.TemplateView_layout, R.layout.default_template);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            styledAttributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resourceId, this);
    }

    /**
     * Treats null and the empty string alike as no text.
     */
    private boolean hasText(String str) {
        return (str != null && !str.isEmpty());
    }

    /**
     * Runs after the constructor has inflated the template, so these ids resolve to the template's
     * views. setNativeAd relies on these fields, so the view has to be created from XML.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        adView = findViewById(R.id.native_ad_view);
        iconView = findViewById(R.id.icon);
        headlineView = findViewById(R.id.headline);
        bodyView = findViewById(R.id.body);
        advertiserView = findViewById(R.id.secondary);
        callToActionView = findViewById(R.id.call_to_action);
        callToActionTextView = findViewById(R.id.call_to_action_text);
        mediaView = findViewById(R.id.media_view);
        ratingView = findViewById(R.id.rating_bar);
    }

    /**
     * Reads every asset first, then styles, fills and registers the views. Stars hidden or
     * switched to the half icon here are not restored by later calls.
     */
    public void setNativeAd(NativeAd nativeAd) {
        Double rating = nativeAd.getStarRating();
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();


        adView.setCallToActionView(callToActionView);
        adView.setHeadlineView(headlineView);
        adView.setMediaView(mediaView);

        // -1024 means no custom color is set
        if (AdManager.INSTANCE.getTemplateColor() != -1024) {
            int color = AdManager.INSTANCE.getTemplateColor();
            // The same color at 30% opacity, used for the empty-star backgrounds under the
            // full-color stars.
            int lightColor = ThemeColorUtils.withAlpha(color, 0.3f);
            headlineView.setColor(color);
            callToActionView.setFixedColor(color);
            ((ThemeRectColorView) findViewById(R.id.color_rect)).setFixedColor(color);
            ((ThemeIcon) findViewById(R.id.star_1_bg)).setColor(lightColor);
            ((ThemeIcon) findViewById(R.id.star_2_bg)).setColor(lightColor);
            ((ThemeIcon) findViewById(R.id.star_3_bg)).setColor(lightColor);
            ((ThemeIcon) findViewById(R.id.star_4_bg)).setColor(lightColor);
            ((ThemeIcon) findViewById(R.id.star_5_bg)).setColor(lightColor);
            ((ThemeIcon) findViewById(R.id.star_1)).setColor(color);
            ((ThemeIcon) findViewById(R.id.star_2)).setColor(color);
            ((ThemeIcon) findViewById(R.id.star_3)).setColor(color);
            ((ThemeIcon) findViewById(R.id.star_4)).setColor(color);
            ((ThemeIcon) findViewById(R.id.star_5)).setColor(color);
        }

        // The secondary line shows one thing, in this priority: star rating, then store, then
        // advertiser. If none is present, both slots are collapsed.
        if (rating != null) {
            advertiserView.setVisibility(View.GONE);
            ratingView.setVisibility(View.VISIBLE);
            // Whole stars plus a half star when the fraction exceeds 0.1. 3.5 gives ratingInt 3
            // and halfStar true, so star_5 is hidden and star_4 shows the half icon. 3.05 gives
            // halfStar false, so star_4 is hidden too and three stars remain.
            int ratingInt = (int) rating.doubleValue();
            boolean halfStar = (rating - ratingInt) > 0.1;
            ThemeIcon ratingIcon;
            // Each branch hides the stars above ratingInt + 1 and makes star ratingInt + 1 a half
            // star or hides it. Any other whole part, such as 0 or 5, matches no branch and leaves
            // all five stars as inflated.
            if (ratingInt == 4) {
                ratingIcon = findViewById(R.id.star_5);
                if (!halfStar) {
                    // INVISIBLE rather than GONE keeps the hidden star's space in the layout.
                    ratingIcon.setVisibility(View.INVISIBLE);
                } else {
                    ratingIcon.setImageResId(R.drawable.star_half);
                }
            } else if (ratingInt == 3) {
                findViewById(R.id.star_5).setVisibility(View.INVISIBLE);
                ratingIcon = findViewById(R.id.star_4);
                if (!halfStar) {
                    ratingIcon.setVisibility(View.INVISIBLE);
                } else {
                    ratingIcon.setImageResId(R.drawable.star_half);
                }
            } else if (ratingInt == 2) {
                findViewById(R.id.star_5).setVisibility(View.INVISIBLE);
                findViewById(R.id.star_4).setVisibility(View.INVISIBLE);
                ratingIcon = findViewById(R.id.star_3);
                if (!halfStar) {
                    ratingIcon.setVisibility(View.INVISIBLE);
                } else {
                    ratingIcon.setImageResId(R.drawable.star_half);
                }
            } else if (ratingInt == 1) {
                findViewById(R.id.star_5).setVisibility(View.INVISIBLE);
                findViewById(R.id.star_4).setVisibility(View.INVISIBLE);
                findViewById(R.id.star_3).setVisibility(View.INVISIBLE);
                ratingIcon = findViewById(R.id.star_2);
                if (!halfStar) {
                    ratingIcon.setVisibility(View.INVISIBLE);
                } else {
                    ratingIcon.setImageResId(R.drawable.star_half);
                }
            }
        } else if (hasText(store)) {
            // Registered as the store asset view here and as the advertiser asset view in the next
            // branch; the rating branch registers neither.
            adView.setStoreView(advertiserView);
            advertiserView.setVisibility(View.VISIBLE);
            ratingView.setVisibility(View.GONE);
            advertiserView.setText(store);
        } else if (hasText(advertiser)) {
            adView.setAdvertiserView(advertiserView);
            advertiserView.setVisibility(View.VISIBLE);
            ratingView.setVisibility(View.GONE);
            advertiserView.setText(advertiser);
        } else {
            advertiserView.setVisibility(View.GONE);
            ratingView.setVisibility(View.GONE);
        }

        headlineView.setText(headline);

        bodyView.setText(body);

        callToActionTextView.setText(callToAction);

        adView.setBodyView(bodyView);

        // Without an icon asset the icon view is collapsed rather than left as an empty image.
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Bound only after every asset view has been registered and filled, so the SDK finds them
        // in place.
        adView.setNativeAd(nativeAd);
    }
}
