// Stand-in for Google Mobile Ads' NativeContentAdView (not served here): a plain view that stores its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, imageView, logoView, advertiserView;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context) { super(context); }
    public NativeContentAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHeadlineView(View v) { headlineView = v; }
    public void setBodyView(View v) { bodyView = v; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public void setImageView(View v) { imageView = v; }
    public void setLogoView(View v) { logoView = v; }
    public void setAdvertiserView(View v) { advertiserView = v; }
    /**
     * Only stores the ad here, while the library also registers the asset views for click and
     * impression tracking.
     */
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }

    public View getHeadlineView() { return headlineView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }
    public View getImageView() { return imageView; }
    public View getLogoView() { return logoView; }
    public View getAdvertiserView() { return advertiserView; }
}
