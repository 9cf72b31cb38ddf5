/*
 * Shows a borderless dialog with a transparent window that holds a pager of wallpaper images and
 * turns its pages on a timer. Its layout and view ids come from a WallpaperPopupEnt, which must be
 * passed to the static initFragment before the fragment is created; onCreate then copies it into
 * an instance field. The wallpaper list comes from the fragment arguments. The last page shown is
 * saved in preferences under WALLPAPER_POPUP_INDEX, so the popup reopens on that page. Every page
 * change, tap and timer tick goes through showNextItem, which resets a single delayed runnable
 * posted on the pager. Closing, swiping and tapping are reported to analytics.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.brabelor.musiclib.entity.WallpaperPopupEnt;
import com.brabelor.musiclib.helper.PicassoHelper;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

public class WallpaperPopupFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = "WallpaperPopupFragment";

    /**
     * Static, so every instance shares it; it holds the entity from initFragment until onCreate
     * copies it.
     */
    private static WallpaperPopupEnt wallpaperPopupEnt;
    /**
     * Every view lookup reads this field. If it is null, initFragment was never called, and
     * onCreateView then takes the restart path.
     */
    private WallpaperPopupEnt mWallpaperPopupEnt;

    BaseAct activity;

    ViewPager vpWallpaper;
    WallpaperPopupPagerAdapter wallpaperPopupPagerAdapter;
    ArrayList<WallpapersCls> alWallpaper;

    private Utilities mUtilities;

    /**
     * Position of the current page, shared by the pager listener, the tap handler and the timer.
     * On load it is kept within 0..size-1, but index++ can push it to size just before it wraps.
     */
    int index = 0;


    /**
     * Must be called before the fragment is created; a later call replaces the stored entity for
     * all instances.
     */
    public static void initFragment(WallpaperPopupEnt wallpaperPopupEnt) {
        WallpaperPopupFragment.wallpaperPopupEnt = wallpaperPopupEnt;
    }

    /**
     * Runs only after onCreateView has inflated a layout from mWallpaperPopupEnt, because the ids
     * it looks up come from that entity.
     */
    private void setupViews(View view) {
        ImageView ivClose = (ImageView) view.findViewById(mWallpaperPopupEnt.res_id_iv_close);

        vpWallpaper = (ViewPager) view.findViewById(mWallpaperPopupEnt.res_id_vp_wallpaper);
        vpWallpaper.setOnPageChangeListener(this);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance(getActivity()).TrackEvent("Wallpaper Popup", "Wallpaper Popup Close Icon Clicked", "Wallpaper Popup Close Icon Clicked", 0L);
                dismiss();
            }
        });

        // With no wallpaper list the pager gets no adapter and the timer never starts.
        if (alWallpaper != null) {
            vpWallpaper.setOffscreenPageLimit(1);

            wallpaperPopupPagerAdapter = new WallpaperPopupPagerAdapter();
            vpWallpaper.setAdapter(wallpaperPopupPagerAdapter);

            // Jumps to the restored page; for example, a saved index of 2 opens on the third
            // wallpaper. The timer is started explicitly below because selecting a page that is
            // already current does not call onPageSelected.
            vpWallpaper.setCurrentItem(index, true);

            showNextItem();
        }
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (BaseAct) context;
        } else {
            activity = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (BaseAct) getActivity();
        mUtilities = new Utilities(getActivity());

        // Copies the static entity so that later callbacks read only the instance field.
        if (wallpaperPopupEnt != null) {
            mWallpaperPopupEnt = wallpaperPopupEnt;
        }

        if (mWallpaperPopupEnt == null) {
            mWallpaperPopupEnt = wallpaperPopupEnt;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature must be requested before content is set, and the fragment's view is
        // attached to the dialog only later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mWallpaperPopupEnt != null) {
            View view = inflater.inflate(mWallpaperPopupEnt.res_layout_wallpaper_popup_screen, container, false);

            // Expects the fragment to have an arguments Bundle; the wallpaper list inside that
            // Bundle is optional.
            if (getArguments().containsKey("com.brabelor.musiclib.WALLPAPER_LIST")) {
                alWallpaper = getArguments().getParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST");
            }

            if (alWallpaper != null) {
                MyLog.e(TAG, "getArguments alWallpaper = " + alWallpaper.size());

                // Restores the last page. A saved value past the end, such as 5 with 3 wallpapers,
                // falls back to 0 below.
                index = mUtilities.getFromPreferences("WALLPAPER_POPUP_INDEX", 0);

                if (index >= alWallpaper.size()) {
                    index = 0;
                }
            }

            return view;
        } else {
            // With no entity the popup cannot be built, so this sends the "<package>.RESTART_APP"
            // broadcast, removes the notification and finishes the host activity with result code
            // 5.
            Intent restartIntent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
            activity.sendBroadcast(restartIntent);

            activity.removeNotification();

            activity.setResult(5);
            activity.finish();
        }
        // Only the restart path reaches this line. Fragment's default returns null, so
        // onViewCreated and setupViews do not run afterwards.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Writes nothing to outState; the page position is kept in preferences instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saves the page so that reopening starts here, then restarts the timer so the next
        // automatic turn comes a full interval after this change.
        index = position;

        mUtilities.saveInPreferences("WALLPAPER_POPUP_INDEX", index);
        showNextItem();

        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Wallpaper Popup", "Wallpaper Popup Pager Swiped", "Wallpaper Popup Pager Swiped", 0L);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one page per wallpaper on demand; with the offscreen limit of 1, pages further away
     * are destroyed.
     */
    public class WallpaperPopupPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            if (alWallpaper != null)
                return alWallpaper.size();
            else
                return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(activity);

            View view = inflater.inflate(mWallpaperPopupEnt.res_layout_wallpaper_popup_pager_item, container, false);

            ImageView ivWallpaper = (ImageView) view.findViewById(mWallpaperPopupEnt.res_id_iv_wallpaper_item);

            String strWLink = alWallpaper.get(position).getStrWLink();
            MyLog.e(TAG, "WallpaperPopupFragment position=" + position + ", url=" + strWLink);

            // A null or empty link leaves the page with no image requested.
            if (strWLink != null && !strWLink.equalsIgnoreCase("")) {
                PicassoHelper picassoHelper = new PicassoHelper(activity, ivWallpaper, strWLink, mWallpaperPopupEnt.res_drawable_app_icon);
                picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                    @Override
                    public void onSuccess(ImageView imageView) {

                    }

                    @Override
                    public void onError(ImageView imageView) {
                        // A failed load shows a toast only when the device is offline.
                        if (!mUtilities.isOnline()) {
                            mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    }
                });
                picassoHelper.apply();
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap advances one page and wraps at the end. With 3 wallpapers and index 2,
                    // index becomes 3, so page 0 is shown. The page change then runs
                    // onPageSelected, which resets index and the timer.
                    index++;

                    if (index < alWallpaper.size()) {
                        vpWallpaper.setCurrentItem(index, true);
                    } else {
                        vpWallpaper.setCurrentItem(0, true);
                    }

                    AnalyticsHelper.getInstance(getActivity()).TrackEvent("Wallpaper Popup", "Wallpaper Popup Pager Item Clicked", "Wallpaper Popup Pager Item Clicked", 0L);
                }
            });

            ((ViewPager) container).addView(view, 0);

            // The returned view is the key object that isViewFromObject compares against and
            // destroyItem removes.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * One automatic page turn, using the same wrap rule as a tap. The pager only runs it from the
     * message queue after the delay set in showNextItem.
     */
    Runnable nextItemRunnable = new Runnable() {
        @Override
        public void run() {
            // a closed popup turns no more pages
            if (!isVisible())
                return;
            // The timer is posted only once an adapter exists, so alWallpaper is non-null here.
            // With a single wallpaper the wrap reselects page 0, onPageSelected does not fire, and
            // the timer stops.
            index++;

            if (index < alWallpaper.size()) {
                vpWallpaper.setCurrentItem(index, true);
            } else {
                vpWallpaper.setCurrentItem(0, true);
            }
        }
    };

    /**
     * Removing any pending runnable before posting keeps at most one turn queued. The delay is
     * WALLPAPER_POPUP_PAGE_SWIPE_TIME seconds, converted to milliseconds.
     */
    void showNextItem() {
        vpWallpaper.removeCallbacks(nextItemRunnable);

        vpWallpaper.postDelayed(nextItemRunnable, AppConstants.WALLPAPER_POPUP_PAGE_SWIPE_TIME * 1000);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics screen session starts here and is closed in onStop under the same name.
        AnalyticsHelper.getInstance(getActivity()).onStart(AppConstants.Google_Analytics_ID, "Wallpaper Popup");
    }

    @Override
    public void onStop() {
        AnalyticsHelper.getInstance(getActivity()).onStop("Wallpaper Popup");

        super.onStop();
    }

}
