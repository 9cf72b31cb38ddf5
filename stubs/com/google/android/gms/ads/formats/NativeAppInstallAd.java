// Stand-in for Google Mobile Ads' NativeAppInstallAd (not served here): the asset getters; none is ever loaded.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;
import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();
    public abstract CharSequence getBody();
    public abstract CharSequence getCallToAction();
    public abstract NativeAd.Image getIcon();
    public abstract List<NativeAd.Image> getImages();
    public abstract CharSequence getPrice();
    public abstract CharSequence getStore();
    public abstract Double getStarRating();
    public abstract VideoController getVideoController();

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
