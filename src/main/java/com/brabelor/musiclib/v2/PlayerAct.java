/*
 * Shows a player screen that mirrors and drives playback kept in static fields of BaseAct,
 * together with an auto-advancing wallpaper pager and a native ad slot. Layout, view ids and
 * drawables all come from a PlayerEnt, which must be stored through initPlayerEnt before the
 * activity is created. onCreate reads the intent extras and calls setupViews, which wires the
 * controls and starts two chains on the shared handler: a once-per-second seek bar refresh and a
 * wallpaper auto swipe. Control taps are forwarded as clicks on BaseAct's own views, and each sets
 * a result code for the caller. The two ad loaders fall back to each other when a request fails.
 */
package com.brabelor.musiclib.v2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.adapter.WallpaperPagerAdapter;
import com.brabelor.musiclib.v2.entity.PlayerEnt;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.List;

/**
 * As the page change listener it records the selected wallpaper page, and as the adapter's item
 * click listener it moves to the next wallpaper.
 */
public class PlayerAct extends AppCompatActivity implements ViewPager.OnPageChangeListener, WallpaperPagerAdapter.ItemClickListener {
    // This Class is to show Song playing, Wallpapers, Native Ad on Player. It will auto slide. 

    BaseAct baseAct;
    /**
     * Shared by the seek bar updater and the auto swipe, so clearing all its callbacks in
     * onDestroy stops both chains.
     */
    Handler handler = new Handler();
    /**
     * Holds the seek bar refresh Runnable that is posted one second ahead; onBackPressed removes
     * it by this reference.
     */
    private Runnable seekbarUpdater;

    private ImageView ivClose, ivPlayPause, ivPrevious, ivNext, ivDownload;
    /**
     * Static so that the wallpaper page survives the activity being closed and opened again;
     * onPageSelected writes it and setupViews restores it.
     */
    public static int iPagerPosition = 0;

    private SeekBar sbPlayer;
    private ViewPager vpWallpaper;
    TextView tvSongTitle;
    private TextView tvCurrentTime, tvTotalTime;
    private ProgressBar pbLoader;
    private ImageView ivRepeat;
    /**
     * Drawable id for the repeat button taken from the REPEAT_IMAGE extra; 0 means no extra was
     * given and the layout's own image is kept.
     */
    int res_id = 0;

    /**
     * True only between onResume and onPause, letting other code see whether this screen is in
     * front.
     */
    public static boolean bPlayerVisible;

    /**
     * Set by initPlayerEnt before the activity starts; onCreate copies it into mPlayerEnt, which
     * supplies every layout, view and drawable id used here.
     */
    private static PlayerEnt playerEnt;
    private PlayerEnt mPlayerEnt;

    String strSongTitle;
    Utilities mUtilities;

    /**
     * Ad unit id read from preferences at the end of setupViews, so neither ad loader has an id
     * until setupViews has run.
     */
    String strNativeId;

    /**
     * Delay in milliseconds between automatic wallpaper changes; 10000 means one change every 10
     * seconds.
     */
    public static long iAutoSwipeTime = 10000;

    NativeContentAdView adViewContent;
    NativeAppInstallAdView adViewInstall;
    FrameLayout frameLayout;

    public static void initPlayerEnt(PlayerEnt playerEnt) {
        PlayerAct.playerEnt = playerEnt;
    }

    /**
     * Hides the download button when the current song is already downloaded, downloading or queued.
     */
    private void checkDownload() {
        // With no download manager the button's visibility stays as it was.
        if (BaseAct.downloadManager != null) {
            // Any of the three statuses means the song's URL is already handled, so offering the
            // download again is hidden.
            if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.COMPLETE
                    || BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_PROGRESS
                    || BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_QUEUE) {
                ivDownload.setVisibility(View.INVISIBLE);
            } else {
                ivDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load Native Ad
     */
    private void loadNativeInstallAds() {
        // The loader is shown before the online check and is hidden only in the success callback.
        pbLoader.setVisibility(View.VISIBLE);
        // The install ad request needs a network connection and an ad unit id; if either is
        // missing, no request is made.
        if (mUtilities.isOnline() && strNativeId != null) {

            frameLayout = (FrameLayout) findViewById(mPlayerEnt.nativeAdvanceEnt.fl_adplaceholder);
            // The ad view is inflated before the request, and the loaded callback fills it and
            // swaps it into the placeholder.
            adViewInstall = (NativeAppInstallAdView) getLayoutInflater().inflate(mPlayerEnt.nativeAdvanceEnt.layout_ad_app_install, null);
            AdLoader.Builder builder = new AdLoader.Builder(this, strNativeId);

            // Video ads in this slot begin muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(final NativeAppInstallAd appInstallAd) {
                    // The view is filled before it replaces whatever the placeholder held, so it
                    // never shows empty.
                    populateAppInstallAdView(appInstallAd, adViewInstall);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adViewInstall);
                    AnalyticsHelper.getInstance(PlayerAct.this).TrackEvent("Player Screen Native Advance Ads", "Native Advance Install Ad Loaded", "Native Advance Install Ad Loaded", null);
                    if (pbLoader != null)
                        pbLoader.setVisibility(View.INVISIBLE);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Fall back to a content ad
                    loadNativeContentAds();
                    // The failure is logged after the content ad request has been started.
                    AnalyticsHelper.getInstance(PlayerAct.this).TrackEvent("Player Screen Native Advance Ads", "Native Advance Install Ad failed : " + errorCode, "Native Advance Install Ad failed : " + errorCode, null);
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * Binds each asset of the install ad to the view whose id comes from the player entity, then
     * hands the ad to the view; the casts expect TextView, Button, ImageView and RatingBar at
     * those ids.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The video controller is read first because its hasVideoContent result decides whether
        // the media view or the still image is shown at the end.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // Looked up here but attached to the ad view only when the ad has video.
        MediaView mediaView = (MediaView) adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_mediaview);

        adView.setHeadlineView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_headline));
        adView.setImageView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_image));
        adView.setBodyView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_body));
        adView.setCallToActionView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_price));
        adView.setStarRatingView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_stars));
        adView.setStoreView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appinstall_store));
        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown; with an empty list the image view keeps its inflated
        // content.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Exactly one of the media view and the image view is visible: the media view for video,
        // the image otherwise.
        if (vc.hasVideoContent()) {
            // Associate the MediaView with the AdView.
            adView.setMediaView(mediaView);
            // Hide the thumbnail because there's a video asset to display.
            adView.getImageView().setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            adView.getImageView().setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {

        // Same binding scheme as the install ad, using the content ad ids; this path has no media
        // view, price, store or rating.
        adView.setHeadlineView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appcontent_headline));
        adView.setImageView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appcontent_image));
        adView.setBodyView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appcontent_body));
        adView.setCallToActionView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.appcontent_call_to_action));
        adView.setLogoView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(mPlayerEnt.nativeAdvanceEnt.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // As with install ads, only the first image is used.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // A content ad may arrive without a logo, in which case the logo view is hidden but keeps
        // its space.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * The next run is posted before the views are updated, so the chain keeps going each second
     * until the callback is removed.
     */
    private void seekbarPlayingTimeUpdater() {
        // Reschedules itself every second to keep the seek bar and times current
        seekbarUpdater = new Runnable() {

            @Override
            public void run() {
                // A removed callback stops the chain; this check only decides whether to rebuild
                // and post a new Runnable.
                if (seekbarUpdater != null) {
                    seekbarPlayingTimeUpdater();
                }
            }
        };
        handler.postDelayed(seekbarUpdater, 1000);
        if (sbPlayer.getProgress() <= sbPlayer.getMax()) {
            if (BaseAct.bSongPlaying) {
                // Progress and max are both in the player's milliseconds, so a song 30000 ms into
                // a 180000 ms track fills one sixth of the bar.
                sbPlayer.setProgress(BaseAct.mediaPlayer.getCurrentPosition());
                sbPlayer.setMax(BaseAct.mediaPlayer.getDuration());
            }
            if (BaseAct.mediaPlayer != null) {
                // Once the position reaches the duration, both labels read getTime(0) instead of a
                // finished time.
                if (BaseAct.mediaPlayer.getCurrentPosition() < BaseAct.mediaPlayer.getDuration()) {
                    tvCurrentTime.setText(BaseAct.getTime(BaseAct.mediaPlayer.getCurrentPosition()));
                    tvTotalTime.setText(BaseAct.getTime(BaseAct.mediaPlayer.getDuration()));
                } else {
                    tvCurrentTime.setText(BaseAct.getTime(0));
                    tvTotalTime.setText(BaseAct.getTime(0));
                }
            }
        } else {
            sbPlayer.setMax(1000);
            sbPlayer.setProgress(0);
        }
        // The icon changes to pause only while playing; the play icon is set by the play/pause
        // click handler.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                ivPlayPause.setImageResource(mPlayerEnt.res_drawable_pauseIcon);
            } else if (!BaseAct.bSongPaused) {
                // Not playing and not paused counts as stopped, so the bar resets to an empty 0 of
                // 1000.
                sbPlayer.setMax(1000);
                sbPlayer.setProgress(0);
            }
        } else {
            if (!BaseAct.bSongPaused) {
                sbPlayer.setMax(1000);
                sbPlayer.setProgress(0);
            }
        }
        // Re-read every second so the title follows song changes made in BaseAct, such as after
        // next or previous.
        tvSongTitle.setText(BaseAct.strSongTitle);

    }

    /**
     * Initializes the layout views from the ids in the player entity, attaches the listeners
     * and updates the views with the current playback status.
     */
    private void setupViews() {
        // Every view is found through ids from the player entity, so this method needs mPlayerEnt
        // and its layout to be set.
        LinearLayout llAdsContainer = (LinearLayout) findViewById(mPlayerEnt.res_id_ll_native_ads_container);

        tvSongTitle = (TextView) findViewById(mPlayerEnt.res_id_tv_song_title);
        ivClose = (ImageView) findViewById(mPlayerEnt.res_id_iv_close);
        ivPlayPause = (ImageView) findViewById(mPlayerEnt.res_id_iv_play_pause);
        ivPrevious = (ImageView) findViewById(mPlayerEnt.res_id_iv_previous);
        sbPlayer = (SeekBar) findViewById(mPlayerEnt.res_id_seekbar);
        ivNext = (ImageView) findViewById(mPlayerEnt.res_id_iv_next);
        ivDownload = (ImageView) findViewById(mPlayerEnt.res_id_iv_download);
        tvCurrentTime = (TextView) findViewById(mPlayerEnt.res_id_tv_current_time);
        tvTotalTime = (TextView) findViewById(mPlayerEnt.res_id_tv_total_time);
        vpWallpaper = (ViewPager) findViewById(mPlayerEnt.res_id_vp_wallpaper);
        vpWallpaper.setOnPageChangeListener(this);

        // The adapter uses the static player entity and the shared wallpaper list from
        // DataContainer.
        WallpaperPagerAdapter wallpaperPagerAdapter = new WallpaperPagerAdapter(this, playerEnt, DataContainer.getAlWallpapers());
        wallpaperPagerAdapter.setItemClickListener(this);
        vpWallpaper.setAdapter(wallpaperPagerAdapter);
        // Posted so the saved page is applied after the pager has been laid out with its adapter;
        // the auto swipe chain starts from that page.
        vpWallpaper.post(new Runnable() {

            @Override
            public void run() {
                vpWallpaper.setCurrentItem(iPagerPosition, true);
                startAutoSwipe();

            }
        });

        pbLoader = (ProgressBar) findViewById(mPlayerEnt.res_id_pb_loader);

        ivRepeat = (ImageView) findViewById(mPlayerEnt.res_id_iv_repeat);
        // A repeat image passed by the caller overrides the layout's default.
        if (res_id != 0) {
            ivRepeat.setImageResource(res_id);
        }


        tvSongTitle.setText(strSongTitle);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each control sets a result code for the caller and then clicks the matching
                // BaseAct view, so the playback logic stays in BaseAct.
                setResult(AppConstants.RESULT_PREVIOUS_CLICKED);
                BaseAct.imgvwPrev.performClick();

                // Runs after the previous click so the download button reflects the song that is
                // now current.
                checkDownload();
            }
        });
        ivPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(AppConstants.RESULT_PLAY_PAUSE_CLICKED);
                BaseAct.imgvwPlayPause.performClick();
                // The icon is picked from the player's state after the forwarded click has run.
                if (BaseAct.mediaPlayer != null) {
                    if (BaseAct.mediaPlayer.isPlaying()) {
                        ivPlayPause.setImageResource(mPlayerEnt.res_drawable_pauseIcon);
                    } else {
                        ivPlayPause.setImageResource(mPlayerEnt.res_drawable_playIcon);
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(AppConstants.RESULT_NEXT_CLICKED);
                BaseAct.imgvwNext.performClick();

                // Runs after the next click so the download button reflects the new song.
                checkDownload();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(AppConstants.RESULT_DOWNLOAD_CLICKED);
                BaseAct.imgvwDownload.performClick();

                // Hidden at once, without waiting for the download manager to report the new
                // status.
                ivDownload.setVisibility(View.INVISIBLE);
            }
        });

        // Radio streams get no download button; for songs, the download status decides.
        if (BaseAct.isRadioPlay) {
            ivDownload.setVisibility(View.INVISIBLE);
        } else {
            ivDownload.setVisibility(View.VISIBLE);
            checkDownload();
        }

        ivRepeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // BaseAct's repeat view changes the mode first; the icon then follows its flags,
                // with repeat-one checked before repeat-all and off as the fallback.
                BaseAct.imgvwRepeat.performClick();


                if (BaseAct.bRepeatOne) {

                    BaseAct.bRepeatOne = true;
                    BaseAct.bRepeatAll = false;
                    ivRepeat.setImageResource(mPlayerEnt.res_drawable_repeat_one);
                } else if (BaseAct.bRepeatAll) {
                    BaseAct.bRepeatOne = false;
                    BaseAct.bRepeatAll = true;
                    ivRepeat.setImageResource(mPlayerEnt.res_drawable_repeat_All);
                } else {
                    BaseAct.bRepeatOne = false;
                    BaseAct.bRepeatAll = false;
                    ivRepeat.setImageResource(mPlayerEnt.res_drawable_repeat_off);
                }
                setResult(AppConstants.RESULT_REPEAT);
            }
        });

        // The first refresh runs right away, and it also starts the once-per-second chain.
        seekbarPlayingTimeUpdater();
        // Ad loaders read this id, so any ad request must come after setupViews.
        strNativeId = mUtilities.getFromPreferences("ADMOB_NATIVE_ID", AppConstants.ADMOB_NATIVE_AD_UNIT_ID);
    }

    /**
     * Same flow as the install ad loader but for content ads; it checks only the connection, not
     * the ad unit id.
     */
    public void loadNativeContentAds() {
        pbLoader.setVisibility(View.VISIBLE);
        if (mUtilities.isOnline()) {
            frameLayout = (FrameLayout) findViewById(mPlayerEnt.nativeAdvanceEnt.fl_adplaceholder);
            adViewContent = (NativeContentAdView) getLayoutInflater().inflate(mPlayerEnt.nativeAdvanceEnt.layout_ad_app_content, null);
            AdLoader.Builder builder = new AdLoader.Builder(this, strNativeId);
            AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    populateContentAdView(contentAd, adViewContent);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adViewContent);
                    if (pbLoader != null)
                        pbLoader.setVisibility(View.INVISIBLE);
                    AnalyticsHelper.getInstance(PlayerAct.this).TrackEvent("Player Screen Native Advance Ads", "Native Advance Content Ad Loaded", "Native Advance Content Ad Loaded", null);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AnalyticsHelper.getInstance(PlayerAct.this).TrackEvent("Player Screen Native Advance Ads", "Native Advance Content Ad failed : " + errorCode, "Native Advance Content Ad failed : " + errorCode, null);
                    // Fall back to an app install ad
                    loadNativeInstallAds();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    @Override
    public void onBackPressed() {
        // Only the seek bar chain is removed here; the auto swipe keeps its posted callback until
        // onDestroy clears the handler.
        handler.removeCallbacks(seekbarUpdater);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PlayerEnt must already be stored by initPlayerEnt, because the layout id for
        // setContentView comes from it.
        baseAct = new BaseAct();
        if (playerEnt != null)
            mPlayerEnt = playerEnt;
        if (mPlayerEnt == null)
            mPlayerEnt = playerEnt;
        setContentView(mPlayerEnt.res_layout_player_screen);

        mUtilities = new Utilities(PlayerAct.this);
        Bundle bundle = getIntent().getExtras();
        // Both extras are optional; without SONG_TITLE the title field and toast are skipped, and
        // without REPEAT_IMAGE res_id stays 0.
        if (bundle.containsKey("SONG_TITLE"))
            strSongTitle = bundle.getString("SONG_TITLE");

        if (bundle.containsKey("REPEAT_IMAGE")) {
            res_id = bundle.getInt("REPEAT_IMAGE");
        }

        if (strSongTitle != null)
            mUtilities.showToast(strSongTitle);
        // Runs last because it needs the content view, mUtilities, the song title and res_id set
        // above.
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns off BaseAct's ad flag and marks the player as not visible;
        // onResume sets both back.
        BaseAct.bShowAds = false;
        bPlayerVisible = false;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Tapping a wallpaper advances one page and wraps to the first after the last: with 5
        // wallpapers, a tap on position 4 gives 5, which is not below 5, so page 0 opens.
        if ((position + 1) < DataContainer.getAlWallpapers().size()) {
            vpWallpaper.setCurrentItem(position + 1, true);
        } else {
            vpWallpaper.setCurrentItem(0, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Kept in the static field so reopening the player starts on this page.
        iPagerPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAct.bShowAds = true;
        bPlayerVisible = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics screen tracking starts here and ends in onStop under the same screen name.
        AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Native Ads Player");
    }

    @Override
    public void onStop() {
        AnalyticsHelper.getInstance(this).onStop("Native Ads Player");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // stops the seek bar updater and the auto swipe, however the screen is closed
        handler.removeCallbacksAndMessages(null);
        // Clearing all handler callbacks first means no seek bar or swipe Runnable runs against a
        // destroyed activity.
        super.onDestroy();
    }

    /**
     * Each run advances one page and then posts itself again, so the chain runs until the handler
     * is cleared in onDestroy.
     */
    void startAutoSwipe() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                int iCurrentItem = vpWallpaper.getCurrentItem();
                // The next index wraps to 0 at the end: with 3 wallpapers, page 2 becomes 3, which
                // is not below 3, so the pager returns to page 0.
                iCurrentItem++;
                // With no wallpaper list the page stays the same, but the next swipe is still
                // scheduled.
                if (DataContainer.getAlWallpapers() != null) {
                    if (iCurrentItem < DataContainer.getAlWallpapers().size()) {
                        vpWallpaper.setCurrentItem(iCurrentItem, true);
                    } else {
                        vpWallpaper.setCurrentItem(0, true);
                    }
                }

                // Rescheduling happens whether or not the page changed, keeping the fixed
                // iAutoSwipeTime interval.
                startAutoSwipe();

            }
        }, iAutoSwipeTime);
    }

}
