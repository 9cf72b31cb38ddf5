/*
 * Shows a swipeable, zoomable pager of the wallpapers that already have a local downloaded file,
 * opening on the page of the tapped wallpaper. A static PhotoViewerEntity set through
 * initvideoView before launch supplies every layout and view id, and the start position and
 * wallpaper list arrive as intent extras. getDownloadedWallpapers filters the list down to
 * downloaded entries, the inner PhotoViewAdapter builds one page per entry from its local file,
 * and getDownloadedWallpaperPosition maps the tapped index onto that shorter list. An interstitial
 * ad can be loaded and shown at launch when the entity asks for it.
 */
package com.brabelor.musiclib;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.PhotoViewerEntity;
import com.brabelor.musiclib.helper.TouchImageView;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

public class PhotoViewerAct extends DownloadActivity {
    /**
     * Index into alWallpapers read from the "position" extra; it is not a pager index until
     * setupViews translates it.
     */
    public int position = 0;
    ArrayList<WallpapersCls> alWallpapers, alDownWalls;
    ViewPager pagerWallpaper;
    public ImageLoader_new imageLoader;
    /**
     * Written by initvideoView before the activity starts and copied into mPhotoViewerEntity in
     * onCreate, which reads layouts, ids and the ad flag from it.
     */
    public static PhotoViewerEntity photoViewerEntity = null;
    PhotoViewerEntity mPhotoViewerEntity = null;
    PhotoViewAdapter photoAdapter;
    private InterstitialAd interstitial;
    /**
     * Returns the index in arl of the first entry whose link matches alWallpapers[position],
     * ignoring case, or 0 when nothing matches. Example: if wallpapers 0 and 2 of three are
     * downloaded and position is 2, arl holds two entries and the result is 1.
     */
    private int getDownloadedWallpaperPosition(ArrayList<WallpapersCls> arl,
                                               int position) {
        for (int i = 0; i < arl.size(); i++) {
            if (arl.get(i).getStrWLink()
                    .equalsIgnoreCase(alWallpapers.get(position).getStrWLink())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each wallpaper with a local file has both links overwritten with that path and is appended
     * to alDownWalls; the others are skipped. The objects are shared with alWallpapers, so later
     * link matching compares local paths.
     */
    private void getDownloadedWallpapers() {
        for (WallpapersCls obj : alWallpapers) {
            // try downloaded link
            String temp = getDownloadManager().getFilePath(obj.getStrWLink());
            if (temp != null) {
                obj.setStrTLink(temp);
                obj.setStrWLink(temp);
                alDownWalls.add(obj);
            }
        }
    }
    public static void initvideoView(PhotoViewerEntity wallpaperViewer) {
        photoViewerEntity = wallpaperViewer;
    }

    /**
     * Without an entity the screen finishes at once; with one, the intent's extras are read
     * directly and must be present.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (photoViewerEntity != null)
            mPhotoViewerEntity = photoViewerEntity;

        if (mPhotoViewerEntity == null)
            mPhotoViewerEntity = photoViewerEntity;
        if (mPhotoViewerEntity != null) {
            setContentView(mPhotoViewerEntity.res_layout_photoviewer_screen);
            position = getIntent().getExtras().getInt("position");
            alWallpapers = getIntent().getExtras().getParcelableArrayList(
                    "com.brabelor.musiclib.WALLPAPER_LIST");

            // Must exist before setupViews, because getDownloadedWallpapers appends to it.
            alDownWalls = new ArrayList<WallpapersCls>();

            setupViews();
        } else
            finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics failures are caught and printed so they cannot stop the screen from starting.
        try {
            AnalyticsHelper.getInstance(this).onStart(
                    AppConstants.Google_Analytics_ID, "Wallpaper Pager Screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        AnalyticsHelper.getInstance(PhotoViewerAct.this).onStop("Wallpaper Pager Screen");
        super.onStop();
    }

    public void setupViews() {

        // Runs before the adapter is attached so getCount already sees the filtered list, and
        // setCurrentItem comes after setAdapter.
        getDownloadedWallpapers();

        photoAdapter = new PhotoViewAdapter();
        pagerWallpaper = (ViewPager) findViewById(mPhotoViewerEntity.res_id_viewPager);
        pagerWallpaper.setAdapter(photoAdapter);
        pagerWallpaper.setCurrentItem(getDownloadedWallpaperPosition(
                alDownWalls, position));
        if (mPhotoViewerEntity.showAdOnActivityLaunch)
            showFullScreenAd();
    }

    /**
     * One page per alDownWalls entry; wallpapers without a local file never get a page.
     */
    class PhotoViewAdapter extends PagerAdapter {

        public PhotoViewAdapter() {
            // Creating the adapter also replaces the activity's imageLoader field.
            imageLoader = new ImageLoader_new(PhotoViewerAct.this);
        }


        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);

        }

        @Override
        public int getCount() {
            return alDownWalls.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View viewphoto = inflater.inflate(mPhotoViewerEntity.res_layout_photoviewer_item,
                    container, false);

            TouchImageView imgVwPhoto = (TouchImageView) viewphoto.findViewById(mPhotoViewerEntity.res_id_touchimgvwphoto);
            // Decodes the whole image from the local path that getDownloadedWallpapers stored in
            // the thumbnail link.
            imgVwPhoto.setImageBitmap(BitmapFactory.decodeFile(
                    alDownWalls.get(position).getStrTLink()));
            imgVwPhoto.setMaxZoom(4f);
            viewphoto.setTag(position);
            // The page view itself is returned as the page key, which is what isViewFromObject
            // compares by identity.
            container.addView(viewphoto, 0);
            return viewphoto;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * The ad is requested and then shown as soon as it loads; a load failure only reaches the
     * superclass, so no ad appears and nothing retries.
     */
    public void showFullScreenAd() {
        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                public void onAdLoaded() {
                    // Display the interstitial once loaded
                    interstitial.show();
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This screen ignores download status and progress callbacks from DownloadActivity.
     */
    @Override
    public void onDownloadStatusChanged(DownloadManager.Status statusFlag, String arg1, String arg2) {
    }

    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus statusFlag, String arg1, String arg2) {
    }

    @Override
    public void onItemDownloadProgressChanged(String arg1, int progress) {

    }
}
