/*
 * Loads one native ad from the Google Mobile Ads SDK into a given FrameLayout, using the
 * app-install or content layout according to the type of ad received. View and layout ids come
 * from a static NativeAdvanceEnt, which must be set through initNativeListView before any ad
 * arrives. A static list of song links, shared by all instances, marks requests still in flight,
 * so loadAd does nothing for a link that is already pending. A link leaves the list when its ad is
 * shown, skipped or fails to load. The ad unit id is read from preferences with a constant as the
 * default, and loads and failures are reported to analytics.
 */
package com.brabelor.musiclib.v2.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.brabelor.musiclib.v2.entity.PlayerEnt.NativeAdvanceEnt;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

public class NativeAdvanceSingleList {

    private Context mContext;
    private ProgressBar pbLoader;
    FrameLayout frameLayout;
    RelativeLayout rlAdView;
    /**
     * Static and shared by every instance; it stays null until initNativeListView is called, and
     * the populate methods and inflations depend on it.
     */
    public static NativeAdvanceEnt nativeAdvanceList;
    public LayoutInflater inflater;
    /**
     * Song links whose ad request has not yet finished.
     */
    public static ArrayList<String> alLoadingLinks=new ArrayList<>();
    private Utilities mUtilities;
    String strNativeId;
    NativeAppInstallAdView adViewInstall;
    NativeContentAdView adViewContent;

    /**
     * The context is later cast to Activity for analytics, so it must be an Activity. pbLoader may
     * be null, but the other views are used without checks.
     */
    public NativeAdvanceSingleList(Context context, ProgressBar pbLoader, FrameLayout frameLayout, RelativeLayout rlAdView) {
        this.mContext = context;
        this.pbLoader = pbLoader;
        this.frameLayout = frameLayout;
        this.rlAdView = rlAdView;
        mUtilities=new Utilities(context);
        if (inflater==null){
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // The stored ad unit id is used if present; otherwise the built-in default is used.
        strNativeId = mUtilities.getFromPreferences(AppConstants.ADMOB_NATIVE_LIST_ID, AppConstants.ADMOB_NATIVE_LIST_AD_UNIT_ID);
    }

    public static void initNativeListView(NativeAdvanceEnt adList) {
        nativeAdvanceList = adList;
    }

    /**
     * Registers each asset view with the install ad view, fills the views in, and finally binds
     * the ad with setNativeAd.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeInstallAd,
                                          NativeAppInstallAdView adView) {
        // Set ad assets.
        adView.setHeadlineView(adView.findViewById(nativeAdvanceList.appinstall_headline));
        adView.setBodyView(adView.findViewById(nativeAdvanceList.appinstall_body));
        adView.setCallToActionView(adView.findViewById(nativeAdvanceList.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(nativeAdvanceList.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(nativeAdvanceList.appinstall_price));
        adView.setStarRatingView(adView.findViewById(nativeAdvanceList.appinstall_stars));
        adView.setStoreView(adView.findViewById(nativeAdvanceList.appinstall_store));

        // The headline is guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeInstallAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeInstallAd.getCallToAction());
        // The icon is loaded asynchronously by Picasso into the registered icon view.
        Picasso.with(mContext).load(nativeInstallAd.getIcon().getUri()).into(((ImageView) adView.getIconView()));

        // INVISIBLE, unlike GONE, keeps the slot's space, so the layout does not shift when an ad
        // lacks a price, a store or a rating.
        if (nativeInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeInstallAd.getPrice());
        }

        if (nativeInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeInstallAd.getStore());
        }

        // The SDK returns the rating as a Double, which is converted to the float that RatingBar
        // takes.
        if (nativeInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeInstallAd);
    }

    /**
     * Binds a content ad the same way as an install ad: headline, body and advertiser text are set
     * directly, the logo only when present, and then setNativeAd is called.
     */
    private void populateContentAdView(NativeContentAd content,
                                       NativeContentAdView contentView) {
        // Some assets are guaranteed to be in every NativeContentAd.
        contentView.setHeadlineView(contentView.findViewById(nativeAdvanceList.appcontent_headline));
        contentView.setImageView(contentView.findViewById(nativeAdvanceList.appcontent_image));
        contentView.setBodyView(contentView.findViewById(nativeAdvanceList.appcontent_body));
        contentView.setCallToActionView(contentView.findViewById(nativeAdvanceList.appcontent_call_to_action));
        contentView.setLogoView(contentView.findViewById(nativeAdvanceList.contentad_logo));
        contentView.setAdvertiserView(contentView.findViewById(nativeAdvanceList.contentad_advertiser));


        ((TextView) contentView.getHeadlineView()).setText(content.getHeadline());
        ((TextView) contentView.getBodyView()).setText(content.getBody());
        ((TextView) contentView.getAdvertiserView()).setText(content.getAdvertiser());

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = content.getLogo();

        if (logoImage == null) {
            contentView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            // The logo view stays visible and receives the image asynchronously.
            Picasso.with(mContext).load(logoImage.getUri()).into((ImageView) contentView.getLogoView());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        contentView.setNativeAd(content);
    }

    /**
     * LoadAd in AdView
     * @param strSongLink
     */
    public void loadAd(final String strSongLink) {
        // Ignores duplicate requests: a second call with the same link before the first response
        // arrives does nothing.
        if (alLoadingLinks!=null&&!alLoadingLinks.contains(strSongLink)) {
            alLoadingLinks.add(strSongLink);
            Log.d("NATIVE_POSITION_ADDED", "" + strSongLink);
            // The container is shown before the result arrives and is hidden again on failure.
            rlAdView.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(mContext, strNativeId);
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                /**
                 * Method trigger when ad loaded
                 * @param nativeInstallAd-nativeInstallAd
                 */
                @Override
                public void onAppInstallAdLoaded(final NativeAppInstallAd nativeInstallAd) {
                    // Show the app install ad.
                    if (frameLayout.getChildCount()==0) {

                        // Inflating and attaching happen on the frame's message queue, and the
                        // link stays pending until this runs. If the frame already holds a view,
                        // the install ad is not shown and the link is released at once.
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {

                                // Inflated without a parent; addView then gives it the frame's
                                // default layout params.
                                adViewInstall = (NativeAppInstallAdView) inflater
                                        .inflate(nativeAdvanceList.layout_ad_app_install, null);
                                populateAppInstallAdView(nativeInstallAd, adViewInstall);
                                // Clearing the frame first ensures it holds exactly one ad view.
                                frameLayout.removeAllViews();
                                frameLayout.addView(adViewInstall);
                                alLoadingLinks.remove(strSongLink);
                            }
                        });

                    } else {
                        alLoadingLinks.remove(strSongLink);
                    }
                    // The load event is tracked even when the frame already had a view and the ad
                    // was not shown.
                    AnalyticsHelper.getInstance((Activity) mContext).TrackEvent("List Native Advance Ads", "Native Advance Install Ad Loaded", "Native Advance Install Ad Loaded", null);
                    if (pbLoader != null) {
                        pbLoader.setVisibility(View.INVISIBLE);
                    }
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                /**
                 * Method trigger when ad loaded
                 * @param contentAd-contentAd
                 */
                @Override
                public void onContentAdLoaded(final NativeContentAd contentAd) {
                    Log.d("NativeAd", "NativeAppInstallAd");
                    // Show the content ad.
                    frameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the install path, a content ad replaces any view already in
                            // the frame.
                            adViewContent = (NativeContentAdView) inflater
                                    .inflate(nativeAdvanceList.layout_ad_app_content, null);
                            populateContentAdView(contentAd, adViewContent);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adViewContent);
                            alLoadingLinks.remove(strSongLink);
                        }
                    });
                    if (pbLoader != null) {
                        pbLoader.setVisibility(View.INVISIBLE);
                    }
                    AnalyticsHelper.getInstance((Activity) mContext).TrackEvent("List Native Advance Ads", "Native Advance Content Ad Loaded", "Native Advance Content Ad Loaded", null);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // GONE removes the container's space entirely when no ad can be shown.
                    rlAdView.setVisibility(View.GONE);
                    AnalyticsHelper.getInstance((Activity) mContext).TrackEvent("List Native Advance Ads", "Native Advance Ad Failed to load : " + errorCode, "Native Advance Ad Failed to load : " + errorCode, null);
                    // Releasing the link lets a later loadAd for the same song try again.
                    alLoadingLinks.remove(strSongLink);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()).build();

            // Starts the request; the callbacks above arrive later and touch the views only
            // through frameLayout.post.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
