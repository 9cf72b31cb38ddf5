// Stand-in for Google Mobile Ads' NativeAppInstallAdView (not served here): a plain view that stores its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, imageView, priceView, starRatingView, storeView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAppInstallAdView(Context context) { super(context); }
    public NativeAppInstallAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHeadlineView(View v) { headlineView = v; }
    public void setBodyView(View v) { bodyView = v; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public void setIconView(View v) { iconView = v; }
    public void setImageView(View v) { imageView = v; }
    public void setPriceView(View v) { priceView = v; }
    public void setStarRatingView(View v) { starRatingView = v; }
    public void setStoreView(View v) { storeView = v; }
    public void setMediaView(MediaView v) { mediaView = v; }
    /**
     * Only stores the ad, while the library's version also registers the asset views for click and
     * impression tracking.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }

    public View getHeadlineView() { return headlineView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }
    public View getIconView() { return iconView; }
    public View getImageView() { return imageView; }
    public View getPriceView() { return priceView; }
    public View getStarRatingView() { return starRatingView; }
    public View getStoreView() { return storeView; }
}
