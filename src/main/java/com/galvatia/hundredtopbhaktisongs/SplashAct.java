/*
 * Runs the app's launch sequence: it loads this app's layout ids, strings and ad settings into the
 * music library's static screen configuration, registers the device for push messages, makes sure
 * a streaming quality has been chosen, checks the remote version config, loads the song data and
 * finally opens HomeAct. Control moves through callbacks in a fixed order: onCreate, the optional
 * permission result, registerAndContinue, startVersionCheck (with the quality dialog as a detour),
 * VersionCheckTask, checkAppUpdate, promptNewSongs, DataLoadTask, then, after a delay,
 * checkPrivacyPolicy and openHomeScreen. The two AsyncTasks share the activity's progressDialog
 * and songDataLoader fields, and songDataLoader exists only once VersionCheckTask has started. The
 * loaded models are converted into the library's item lists and handed to the DataContainer
 * singleton just before HomeAct starts.
 */
package com.galvatia.hundredtopbhaktisongs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.galvatia.hundredtopbhaktisongs.template.VersionCls;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.PhotoViewerAct;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.AboutUsEntity;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.entity.CategoryModelClass;
import com.brabelor.musiclib.v2.entity.PlayerEnt.NativeAdvanceEnt;
import com.brabelor.musiclib.entity.NotificationEntity;
import com.brabelor.musiclib.entity.PhotoViewerEntity;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.entity.UserRegistrationEntity;
import com.brabelor.musiclib.entity.WallpaperPopupEnt;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.brabelor.musiclib.v2.entity.PlayerEnt;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperGridFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperPopupFragment;
import com.brabelor.musiclib.v2.view.NativeAdvanceSingleList;
import com.brabelor.pushnotification.android.GCMIntentService;
import com.brabelor.pushnotification.android.GCMReceiver;
import com.brabelor.pushnotification.android.ServerUtilities;
import com.brabelor.pushnotification.android.UserRegistration;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.AdConfig;
import unnamed.AppConfigResponse;
import unnamed.BuildInfo;
import unnamed.PrivacyListener;
import unnamed.PrivacyPolicyDialog;
import unnamed.SongDataLoader;
import unnamed.WallpaperItem;

/**
 * Implements PrivacyListener so that the privacy dialog created in checkPrivacyPolicy can report
 * acceptance back through onPrivacyAccepted, which then continues to the home screen.
 */
public class SplashAct extends Activity implements PrivacyListener {
    private static final String LOG_TAG = "SplashAct";
    /**
     * Set in onCreate before any init method runs. initBaseAct, initBaseScreen and
     * savePushPreferences build class-name strings from it, so they must not be called before it
     * is assigned.
     */
    public static String packageName;
    /**
     * Written by logKeyHash with the Base64 form of a signing-certificate digest; it stays null
     * until that method has run.
     */
    public static String keyHash;
    static Thread splashThread;
    String jsonAssetName = "";
    boolean defaultFlag = true;
    /**
     * Milliseconds DataLoadTask waits after loading before it moves on to the privacy check; 2000
     * keeps the splash on screen for two seconds after the data is ready.
     */
    int splashDelay = 2000;
    int initialIndex = 1;

    /**
     * Read from string resources in onCreate and passed, together with jsonAssetName, to every
     * SongDataLoader load call.
     */
    String jsonUrl = "";
    /**
     * Read from resources in onCreate; VersionCheckTask fetches the version config from this
     * address.
     */
    String versionXmlUrl = "";
    String pendingText, pendingMessage;
    boolean pendingFlag;
    Context appContext;
    DataContainer dataContainer;
    UserRegistration userRegistration;
    ServerUtilities serverUtilities;
    GCMReceiver gcmReceiver;
    /**
     * The *ModelClass and WallpaperItem lists are replaced as a whole in
     * DataLoadTask.onPostExecute with the lists from the loaded data. The *Cls lists next to them
     * are the library forms that buildHomeItems appends to.
     */
    ArrayList<AudioModelClass> audioModels = new ArrayList<>();
    ArrayList<MoreAppsModelClass> moreAppsModels = new ArrayList<>();
    ArrayList<HomeItemCls> homeItems = new ArrayList<>();
    ArrayList<AudioCls> audioList = new ArrayList<>();
    ArrayList<MoreAppsCls> moreAppsList = new ArrayList<>();
    ArrayList<CategoryModelClass> categoryList = new ArrayList<>();
    ArrayList<WallpaperItem> wallpaperModels = new ArrayList<>();
    ArrayList<WallpapersCls> wallpaperList = new ArrayList<>();
    ArrayList<WallpaperItem> categoryWallpaperModels = new ArrayList<>();
    ArrayList<WallpapersCls> categoryWallpaperList = new ArrayList<>();
    String lastSelection = null;
    private Utilities prefUtils;
    private DownloadHelper downloadHelper;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and the matching
     * onPostExecute dismisses whichever one is current at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Filled only on the song-data path (loadJsonData or a direct server load in DataLoadTask).
     * VersionCheckTask declares its own field with the same name, so version and ad config never
     * land here.
     */
    AppConfigResponse loadedData;
    /**
     * Created in VersionCheckTask.onPreExecute. DataLoadTask and loadJsonData use it without a
     * null check, which holds because DataLoadTask is only started from VersionCheckTask's
     * onPostExecute chain.
     */
    SongDataLoader songDataLoader;
    Utilities networkUtils;
    private String registrationId;
    private ParserType parserType;

    /**
     * Opens this app's store page. It asks the package manager for every activity that can view a
     * market URI and launches the one from the Play Store package directly, so no chooser appears.
     * When no such activity is found, it opens the https store page instead, which a browser can
     * handle.
     */
    public static void openStoreListing(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + context.getPackageName()));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> allApps = pm.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : allApps) {
            String packageName = info.activityInfo.applicationInfo.packageName;
            if (packageName.equals("com.android.vending")) {
                ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                // FLAG_ACTIVITY_NEW_TASK lets this static helper start the activity from any
                // Context, not only from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        if (!found) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName())));
        }
    }

    /**
     * save the selected streaming quality and continue with the version check
     *
     * @param selectedQuality
     */
    private void saveStreamingQuality(String selectedQuality) {
        // The value is stored before startVersionCheck reads it back through
        // getStreamingQualityIndex, so the lookup now finds an index and the quality dialog is not
        // shown again. If anything here throws, startVersionCheck is not reached and the flow does
        // not continue.
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("com.brabelor.musiclib.STREAMING_QUALITY", selectedQuality);
            editor.commit();
            Toast toast = Toast.makeText(SplashAct.this, "Default audio quality set successfully", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startVersionCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only when the version check found newer data. The answer picks the source: Yes runs
     * DataLoadTask(true), which downloads straight from the server; No, or no update at all, runs
     * DataLoadTask(false), which goes through loadJsonData. The dialog cannot be cancelled, so one
     * of the two buttons must be pressed.
     */
    private void promptNewSongs(boolean isNewAvailable) {
        try {
            if (isNewAvailable) {
                AlertDialog.Builder ad = new AlertDialog.Builder(SplashAct.this);
                ad.setCancelable(false);
                ad.setTitle("New Song List");
                ad.setMessage("New Songs Available!! Would you like to view the New Songs?");
                ad.setPositiveButton("Yes. View",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Dismissing before the load task starts keeps this dialog from
                                // sitting under the task's progress dialog.
                                arg0.dismiss();
                                arg0.cancel();
                                try {
                                    new DataLoadTask(true).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                ad.setNegativeButton("No. Continue",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // Open Home activity with the local data stored
                                new DataLoadTask(false).execute();
                            }
                        });

                ad.show();
            } else // Open Home activity with the local data stored
            {
                new DataLoadTask(false).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from onCreate or from the permission result. Push registration is tried only when
     * online, and its errors are swallowed, so startVersionCheck runs afterwards in every case.
     * The registration request itself runs on its own thread, so the version check does not wait
     * for it.
     */
    private void registerAndContinue() {

        if (prefUtils.isOnline()) {
            try {
                registerDeviceWithServer(this);

                // re-register if more than 24 hours
                long diff = System.currentTimeMillis() - prefUtils.getFromPreferences(AppConstants.TOKEN_REGISTRATION_TIME, 0L);
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. The time is stored only after the server
                // answers with success; when none is stored, the default 0 makes diff equal to the
                // current epoch time, so the test passes.
                if (diff > 24 * 60 * 60 * 1000) {
                    registerDeviceWithServer(this);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        startVersionCheck();
    }

    /**
     * Copies the layout and view ids for native ads shown inside list rows into a NativeAdvanceEnt
     * and hands it to NativeAdvanceSingleList's static setup. There are two layouts, an
     * app-install ad and a content ad, each with its own view ids.
     */
    private void initNativeAds(SplashAct act) {

        NativeAdvanceEnt listAdInfo = new NativeAdvanceEnt();

        listAdInfo.fl_adplaceholder = R.id.fl_adplaceholder; // this is the placeholder frame layout in main list view item

        listAdInfo.layout_ad_app_install = R.layout.native_list_ad_install;
        listAdInfo.appinstall_headline = R.id.appinstall_headline; // text
        listAdInfo.appinstall_body = R.id.appinstall_body; // text
        listAdInfo.appinstall_call_to_action = R.id.appinstall_call_to_action; // button
        listAdInfo.appinstall_app_icon = R.id.appinstall_app_icon; // icon

        listAdInfo.appinstall_price = R.id.appinstall_price; // text view
        listAdInfo.appinstall_stars = R.id.appinstall_stars; // rating bar
        listAdInfo.appinstall_store = R.id.appinstall_store; // text view

        listAdInfo.layout_ad_app_content = R.layout.native_list_ad_content;
        listAdInfo.appcontent_headline = R.id.contentad_headline; // text view
        listAdInfo.appcontent_image = R.id.contentad_image; // image view
        listAdInfo.appcontent_body = R.id.contentad_body; // text view
        listAdInfo.appcontent_call_to_action = R.id.contentad_call_to_action; // button
        listAdInfo.contentad_logo = R.id.contentad_logo; // image view
        listAdInfo.contentad_advertiser = R.id.contentad_advertiser; // text view

        NativeAdvanceSingleList.initNativeListView(listAdInfo);

    }

    /**
     * Maps the saved quality label to a ParserType by a case-insensitive match against three
     * labels; a label that matches none of them gives null. A quality must already be saved,
     * because an index of -1 would fall outside the array; startVersionCheck makes sure of this
     * before any load runs. Example: a saved "2G/EDGE" gives LOW.
     */
    private ParserType getParserType() {
        String type = BaseActivity.StreamingQualityOptionsItems[getStreamingQualityIndex()];

        ParserType parserType = null;
        if (type.equalsIgnoreCase("2G/EDGE")) {
            parserType = ParserType.LOW;
        } else if (type.equalsIgnoreCase("3G/Wi-Fi")) {
            parserType = ParserType.MEDIUM;
        } else if (type.equalsIgnoreCase("HIGH")) {
            parserType = ParserType.HIGH;
        }
        return parserType;
    }

    /**
     * Reads the saved label from the default preferences and returns the position of the first
     * option equal to it, ignoring case. It returns -1 when nothing is saved or the label matches
     * no option. That -1 is what makes startVersionCheck show the quality dialog, and it also
     * leaves no row pre-checked in that dialog.
     */
    private int getStreamingQualityIndex() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
        String qualitySetting = pref.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
        int index = -1, i = 0;
        for (String quality : BaseActivity.StreamingQualityOptionsItems) {
            if (quality.equalsIgnoreCase(qualitySetting)) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    /**
     * Converts the loaded models into the library's item classes and builds the side menu. The
     * lists are appended to, not cleared, so each call adds to what is already there. It returns
     * true in every case; when audioModels is null nothing is built, and BaseActivity.alHomeItems
     * keeps its previous value.
     */
    private boolean buildHomeItems() {
        if (audioModels != null) {
            for (int h = 0; h < audioModels.size(); h++) {
                AudioCls audioCls = new AudioCls();
                audioCls.setiId(audioModels.get(h).getId());
                audioCls.setStrTitle(audioModels.get(h).getTitle());
                audioCls.setStrAlbum(audioModels.get(h).getAlbum());
                audioCls.setStrArtist(audioModels.get(h).getArtist());
                audioCls.setStrComposer(audioModels.get(h).getComposer());
                audioCls.setStrSLinkLow(audioModels.get(h).getSLinkLow());
                audioCls.setStrSLinkMid(audioModels.get(h).getSLinkMid());
                // The category is filled from the album, not from a separate category field.
                audioCls.setStrCategory(audioModels.get(h).getAlbum());
                // getParserType reads the preferences again for every song. Only LOW picks the low
                // link; MEDIUM, HIGH and null all get the mid link. Example: a saved "3G/Wi-Fi"
                // gives MEDIUM, so getSLinkMid is used.
                audioCls.setStrSLink(getParserType() == ParserType.LOW ?
                        audioModels.get(h).getSLinkLow() : audioModels.get(h).getSLinkMid());
                audioList.add(audioCls);
            }

            // The order of the adds is the menu order: Home, Settings, Favourites, Share App,
            // About Us. Entries either name an activity and a fragment to open, or set a flag such
            // as settings or share that the library acts on.
            HomeItemCls homeItemCls = new HomeItemCls();
            homeItemCls.setStrTitleText("Home");
            homeItemCls.setItemActivity(SongListAct.class);
            homeItemCls.setItemFragment(SongListFragment.class);
            // Only the Home entry carries the converted song list.
            homeItemCls.setAlAudio(audioList);
            homeItems.add(homeItemCls);

            HomeItemCls settingsCls = new HomeItemCls();
            settingsCls.setStrTitleText("Settings");
            settingsCls.setSettingRequired(true);
            homeItems.add(settingsCls);

            HomeItemCls favCls = new HomeItemCls();
            favCls.setStrTitleText("Favourites");
            favCls.setItemActivity(FavouriteListActivity.class);
            favCls.setItemFragment(FavouriteListFragment.class);
            homeItems.add(favCls);

            HomeItemCls shareCls = new HomeItemCls();
            shareCls.setStrTitleText("Share App");
            shareCls.setShareAppRequired(true);
            homeItems.add(shareCls);

            HomeItemCls aboutCls = new HomeItemCls();
            aboutCls.setStrTitleText("About Us");
            aboutCls.setItemActivity(AboutUsAct.class);
            aboutCls.setItemFragment(AboutUsFragment.class);
            homeItems.add(aboutCls);

            // Converted independently of the song list; a null list leaves moreAppsList as it was.
            if (moreAppsModels != null) {
                for (int m = 0; m < moreAppsModels.size(); m++) {
                    MoreAppsCls moreAppsCls = new MoreAppsCls();
                    moreAppsCls.setStrAppName(moreAppsModels.get(m).getAppName());
                    moreAppsCls.setStrAppLink(moreAppsModels.get(m).getAppLink());
                    moreAppsCls.setStrTLink(moreAppsModels.get(m).getTLink());
                    moreAppsList.add(moreAppsCls);
                }
            }

            if (wallpaperModels != null) {
                for (int w = 0; w < wallpaperModels.size(); w++) {
                    WallpapersCls wallpapersCls = new WallpapersCls();
                    wallpapersCls.setiId(wallpaperModels.get(w).getId());
                    // The thumbnail link and the full wallpaper link are both set from the same
                    // image link.
                    wallpapersCls.setStrTLink(wallpaperModels.get(w).getImageLink());
                    wallpapersCls.setStrWLink(wallpaperModels.get(w).getImageLink());
                    wallpaperList.add(wallpapersCls);
                }
            }

            // Category wallpapers go into a separate list, which openHomeScreen hands over as the
            // wallpaper-category list.
            if (categoryWallpaperModels != null) {
                for (int c = 0; c < categoryWallpaperModels.size(); c++) {
                    WallpapersCls wallpapersCls = new WallpapersCls();
                    wallpapersCls.setiId(categoryWallpaperModels.get(c).getId());
                    wallpapersCls.setStrTLink(categoryWallpaperModels.get(c).getImageLink());
                    wallpapersCls.setStrWLink(categoryWallpaperModels.get(c).getImageLink());
                    categoryWallpaperList.add(wallpapersCls);
                }
            }

            // Published statically for BaseActivity-based screens; openHomeScreen also passes the
            // same list to the DataContainer.
            BaseActivity.alHomeItems = homeItems;
        }
        return true;
    }

    /**
     * Picks the song-data source. If the cached file is in the download folder, it loads from
     * storage. Otherwise, with external storage mounted, it uses the server if available and the
     * bundled assets if not; without mounted external storage, it uses storage if available and
     * the server if not. Errors are only printed, leaving loadedData as it was, which is null on a
     * first run. It runs on DataLoadTask's background thread.
     */
    private void loadJsonData() {
        try {
            String strDataFileName = appContext.getString(R.string.Json_name_in_assets);
            File file = new File(downloadHelper.getStrDefaultFolder() + strDataFileName);
            // A cached copy takes priority over any network check, so an existing file is used
            // even when newer data is online, unless the user chose Yes in promptNewSongs.
            if (file.exists()) {
                loadedData = songDataLoader.loadFromStorage(jsonUrl, jsonAssetName);
            } else {
                Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isSDPresent) {
                    if (songDataLoader.isServerAvailable(appContext.getApplicationContext()
                            .getString(R.string.Json_name_in_assets))) {
                        loadedData = songDataLoader.loadFromServer(jsonUrl, jsonAssetName);
                    } else {
                        loadedData = songDataLoader.loadFromAssets(jsonUrl, jsonAssetName);
                    }
                } else {
                    if (songDataLoader.isStorageAvailable(appContext.getApplicationContext()
                            .getString(R.string.Json_name_in_assets))) {
                        loadedData = songDataLoader.loadFromStorage(jsonUrl, jsonAssetName);
                    } else {
                        loadedData = songDataLoader.loadFromServer(jsonUrl, jsonAssetName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an AboutUsEntity for the AboutUsAct screen. The header and the body text both come
     * from about_us_content. Unlike initAboutUsFragment, this sets the registration icon on.
     */
    private void initAboutUsScreen() {
        AboutUsEntity aboutUsEntity = new AboutUsEntity();
        aboutUsEntity.aboutuslayoutid = R.layout.aboutus_screen;
        aboutUsEntity.txtvwAboutTextID = R.id.xtxtAboutText;
        aboutUsEntity.headerText = appContext.getString(R.string.about_us_content);
        aboutUsEntity.aboutusText = appContext.getResources().getString(R.string.about_us_content);
        aboutUsEntity.imgBrandLogoResID = R.drawable.brabelor_logo;
        aboutUsEntity.imgClientLogoResID = R.drawable.top_logo;
        aboutUsEntity.imgvwClientLogoID = R.id.ximgvwClientLogo;
        aboutUsEntity.strBrandLink = "http://www.developer.example";
        aboutUsEntity.strClientLink = "http://www.client.example/";
        aboutUsEntity.User_Registration_Required = true;
        aboutUsEntity.imgvwRegisterID = R.id.ximgvwRegister;
        aboutUsEntity.aboutContentTextColor = Color.WHITE;
        aboutUsEntity.Exit_From_Here = false;
        aboutUsEntity.Client_Logo_Required = true;
        aboutUsEntity.Brand_Logo_Required = true;
        AboutUsAct.initAboutUsEntity(aboutUsEntity);
    }

    /**
     * Configures FavouriteListFragment statically: its layouts, view ids, colours and icons, and
     * which row actions (play/pause, download, ringtone, favourite) are shown. It must run before
     * the fragment is created, which onCreate does.
     */
    private void initFavouritesScreen(Context aContext) {
        FavouriteListEnt favouriteListEnt = new FavouriteListEnt();
        favouriteListEnt.res_layout_favourite_list_screen = R.layout.favourites_screen;
        favouriteListEnt.headerText = "Favourites";
        favouriteListEnt.res_layout_favourite_list_item = R.layout.favourites_list_item;
        favouriteListEnt.res_color_item_highlight = Color.YELLOW;
        favouriteListEnt.res_color_item_normal = Color.WHITE;
        favouriteListEnt.res_drawable_list_play = R.drawable.play;
        favouriteListEnt.res_id_rclvwFavouriteSongs = R.id.xrclvwFavouriteSongs;
        favouriteListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
        favouriteListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        favouriteListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        favouriteListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
        favouriteListEnt.Item_Ringtone_Required = true;
        favouriteListEnt.res_id_imgvwRingtone = R.id.ximgvwRingtone;
        favouriteListEnt.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
        favouriteListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        favouriteListEnt.Item_Download_Required = true;
        favouriteListEnt.Item_Play_Pause_Required = true;
        favouriteListEnt.Exit_From_Here = false;

        // favourite meta data
        favouriteListEnt.Item_Favourite_Required = true;
        favouriteListEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
        favouriteListEnt.res_drawable_favourite_normal = R.drawable.favorite;
        favouriteListEnt.res_drawable_favourite_selected = R.drawable.favorite_sel;

        favouriteListEnt.showAdOnFavListItemClicked = false;
        favouriteListEnt.bShowAlbumName = false;
        favouriteListEnt.bShowArtistName = true;

        // The native-ad view ids match those given to the song pager, so favourites rows reuse the
        // same ad placeholder layout.
        favouriteListEnt.songs_fl_native = R.id.fl_adplaceholder;
        favouriteListEnt.songs_rl_native_view = R.id.item_rl_native_view;
        favouriteListEnt.songs_pb_loader = R.id.xprgbrLoader;
        FavouriteListFragment.initFavouriteListFragment(favouriteListEnt);
    }

    /**
     * Configures BaseActivity's player bar, share text, popup menu and playback notification. The
     * notification's HomeActClass is built from packageName, so packageName must be set first. The
     * large icon bitmap is decoded once here and kept in the entity.
     */
    private void initBaseScreen() {
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.res_layout_basescreen = R.layout.base_screen;
        baseEntity.linlayMainid = R.id.xlinlayMain;
        baseEntity.txtvwtitleid = R.id.xtxtvwBaseTitle;
        baseEntity.skBarId = R.id.xskBar;
        baseEntity.imgvwplaypauseid = R.id.ximgvwPlayPause;
        baseEntity.imgvwprevid = R.id.ximgvwPrev;
        baseEntity.imgvwnextid = R.id.ximgvwNext;
        baseEntity.imgPauseResID = R.drawable.pause;
        baseEntity.imgPlayResID = R.drawable.playbottombar;
        baseEntity.appiconid = R.drawable.default_ic_launcher;
        baseEntity.imgDownloadResID = R.drawable.download1;
        baseEntity.imgvwDownloadID = R.id.ximgvwDownload;
        baseEntity.imgvwShareid = R.id.ximgvwShare;
        baseEntity.Share_Required = true;
        baseEntity.txtvwHeaderTitleid = R.id.xtxtvwHeaderTitle;
        baseEntity.txtvwCurrTimeID = R.id.xtxtvwCurrTime;
        baseEntity.txtvwTotalTimeID = R.id.xtxtvwTotalTime;
        baseEntity.Song_Repeat_Required = true;
        baseEntity.imgvwRepeatID = R.id.ximgvwRepeat;
        baseEntity.imgRepeatOffResID = R.drawable.repeat_off_btn;
        baseEntity.imgRepeatOneResID = R.drawable.repeat_one_btn;
        baseEntity.imgRepeatAllResID = R.drawable.repeat;
        baseEntity.showVisualizer = false;
        baseEntity.EXTRA_SUBJECT = appContext.getResources().getString(R.string.app_name);
        // Share text is put together from the app name, client name and the bitlyurl string
        // resource.
        baseEntity.EXTRA_TEXT = "Checkout '" + appContext.getResources().getString(R.string.app_name) + "' app by " +
                appContext.getResources().getString(R.string.client_name) + " at Google " + appContext.getResources().getString(R.string.bitlyurl);
        baseEntity.EXTRA_TITLE = appContext.getResources().getString(R.string.app_name);
        baseEntity.SHARE_TYPE = "text/plain";
        baseEntity.CHOOSER_TITLE = "Share via...";
        baseEntity.IN_APP_REQUIRED = false;
        baseEntity.Play_First_Song = true;
        baseEntity.Popup_Window_Required = true;
        baseEntity.customPopupId = R.layout.custom_popup;
        baseEntity.popupItemId = R.layout.dropdown_custom_item;
        baseEntity.lstvwpopupId = R.id.xlstvwDropdown;
        baseEntity.txtvwpopupID = R.id.xtxtvwDropdownmenu;
        baseEntity.app_name = appContext.getString(R.string.app_name);
        baseEntity.Song_Notification_Required = true;
        baseEntity.notificationEntity = new NotificationEntity();
        baseEntity.notificationEntity.Large_Icon = true;
        baseEntity.notificationEntity.Large_Icon_Bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_ic_launcher);
        baseEntity.notificationEntity.Small_Icon_Res_ID = R.drawable.music_note;
        baseEntity.notificationEntity.Content_Text = "App is running!";
        baseEntity.notificationEntity.Content_Title = appContext.getString(R.string.app_name);
        baseEntity.notificationEntity.Content_Ticker = appContext.getString(R.string.app_name) + " App is running!";
        baseEntity.notificationEntity.HomeActClass = SplashAct.packageName + "/" + "com.brabelor.musiclib.SongListAct";
        BaseActivity.initBaseAct(baseEntity);
    }

    /**
     * Configures the SongListAct rows and colours. Exit_From_Here is true here, while the other
     * screens set it false.
     */
    private void initSongListScreen() {
        SongListEntity songListEntity = new SongListEntity();
        songListEntity.res_layout_song_screen = R.layout.songs_screen;
        songListEntity.res_layout_song_list_item = R.layout.song_list_item;
        songListEntity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        songListEntity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        songListEntity.res_id_progBarDownload = R.id.xprogBarDownload;
        songListEntity.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        songListEntity.headerText = appContext.getString(R.string.songs);
        songListEntity.res_id_imgvwListPlayPauseID = R.id.ximgvwListPlayPause;
        songListEntity.Item_Download_Required = true;
        songListEntity.res_id_imgvwItemDownloadID = R.id.ximgvwListItemDownload;
        songListEntity.res_color_item_highlight = Color.YELLOW;
        songListEntity.res_color_item_normal = Color.RED;
        songListEntity.Exit_From_Here = true;
        songListEntity.bShowAlbumName = false;
        songListEntity.Item_Ringtone_Required = true;
        songListEntity.res_id_imgvwRingtone = R.id.ximgvwRingtone;
        songListEntity.res_drawable_list_play = R.drawable.play;
        SongListAct.initSongListAct(songListEntity);
    }

    /**
     * Hands every converted list to the DataContainer singleton and starts HomeAct. If the load
     * failed, the lists are empty but HomeAct still opens. finish() removes the splash from the
     * back stack, so going back from HomeAct does not return here.
     */
    private void openHomeScreen() {

        Intent intent = new Intent(appContext, HomeAct.class);
        dataContainer.setAlBaseItems(homeItems);
        dataContainer.setAlAudioLib(audioList);
        dataContainer.setAlCat(categoryList);
        dataContainer.setAlMoreApps(moreAppsList);
        dataContainer.setAlWallpapers(wallpaperList);
        dataContainer.setAlWallpapersCategory(categoryWallpaperList);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Fills UserRegistration's static entity with the login form's view ids and names SplashAct as
     * the next activity. The push preferences are saved before the entity is published.
     */
    private void initUserRegistration() {

        UserRegistrationEntity userEntity = new UserRegistrationEntity();
        userEntity.res_layout_pushnotification_loginform = R.layout.pushnotification_loginform;
        userEntity.res_id_xtxtvwFacebookDetails = R.id.xtxtvwFacebookDetails;
        userEntity.res_id_xedtxtpushedtName = R.id.xpushedtName;
        userEntity.res_id_xedtxtpushedtlocation = R.id.xpushedtlocation;
        userEntity.res_id_xedtxtpushedtEmaiId = R.id.xpushedtEmaiId;
        userEntity.res_id_xbtnpushRegister = R.id.xpushbtnRegister;
        userEntity.res_id_xchkpushCheckBox = R.id.xpushCheckBox;
        userEntity.res_id_xbtnpushSkip = R.id.xpushbtnSkip;
        userEntity.str_app_name = appContext.getString(R.string.app_name);
        userEntity.NextActivityClass = SplashAct.class;
        userEntity.APP_PACKAGE_NAME = getApplicationContext().getPackageName();
        savePushPreferences();
        UserRegistration.userEntity = userEntity;
    }

    /**
     * Stores the app icon, app name and first activity class under GCMIntentService's keys in the
     * default preferences, so the push handling code can read them without this activity.
     * FIRST_CLASS is built from packageName, so packageName must be set first.
     */
    private void savePushPreferences() {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SplashAct.this);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(GCMIntentService.APP_ICON_RES_ID, R.drawable.default_ic_launcher);
            editor.putString(GCMIntentService.APP_NAME, appContext.getString(R.string.app_name));
            editor.putString(GCMIntentService.FIRST_CLASS, packageName + ".SplashAct");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each signing certificate, hashes its bytes with the "SHA" MessageDigest, Base64-encodes
     * the result into the static keyHash and logs it; when there are several certificates, the
     * last one wins. A failed package lookup or a missing algorithm is only printed.
     */
    private void logKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // md.digest() also resets the digest, so the next update starts from a fresh
                // state.
                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                System.out.println(keyHash);
                MyLog.d(LOG_TAG, "keyhash = " + keyHash);
                PackageInfo info1 = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                md.update(info1.signatures[0].toByteArray());
                byte[] digest = md.digest();
                StringBuilder hexString = new StringBuilder();
                for (byte b : digest) {
                    hexString.append(Integer.toString(b & 0xFF, 16));
                }
                hexString.toString().toUpperCase();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the privacy dialog only when online, not yet accepted, and privacyUrl is non-empty;
     * applyAdConfig may have set that URL from the remote config. In every other case it goes
     * straight home, so an offline user sees the dialog on a later launch that is online.
     * Acceptance comes back through onPrivacyAccepted.
     */
    private void checkPrivacyPolicy() {
        if (prefUtils.isOnline()) {
            boolean acceptedPrivacyPolicy = prefUtils.getFromPreferences("PRIVACY_POLICY", false);
            if (!acceptedPrivacyPolicy && !PrivacyPolicyDialog.privacyUrl.equalsIgnoreCase("")) {
                PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(SplashAct.this, SplashAct.this, SplashAct.this);
                privacyPolicyDialog.show(PrivacyPolicyDialog.privacyUrl);
            } else {
                // Starts Main Activity
                openHomeScreen();
            }
        } else {
            // Starts Main Activity
            openHomeScreen();
        }
    }

    @Override
    public void onPrivacyAccepted() {

        // Stores acceptance first so that later launches skip the dialog.
        prefUtils.saveInPreferences("PRIVACY_POLICY", true);
        openHomeScreen();

        // This still runs after openHomeScreen, because finish() does not end the current method.
        AnalyticsHelper.getInstance(SplashAct.this).TrackEvent("Privacy Policy", "Privacy Policy Permissions", "Privacy Policy Accept", null);
    }

    /**
     * Maps the chosen dialog row (0 to 2) to its option label and saves it, which resumes the flow
     * through saveStreamingQuality. Any other index returns without saving, and startVersionCheck
     * is not called again.
     */
    protected void setStreamingQualityByIndex(int selectedIndex) {
        String selected = null;
        switch (selectedIndex) {
            case 0:
                selected = BaseActivity.StreamingQualityOptionsItems[0];
                break;
            case 1:
                selected = BaseActivity.StreamingQualityOptionsItems[1];
                break;
            case 2:
                selected = BaseActivity.StreamingQualityOptionsItems[2];
                break;
            default:
                return;
        }
        saveStreamingQuality(selected);
    }

    /**
     * Copies ad settings from the remote config into AppConstants statics and preferences. Each
     * block checks its own enabled flag ("true" in any case), so each ad unit is switched on its
     * own; a unit that is disabled or missing keeps the values set by initAppConstants. With a
     * null config (offline or failed fetch), only the closing log lines run.
     */
    public void applyAdConfig(AppConfigResponse adconfig) {

        if (adconfig != null) {

            AdConfig bc = adconfig.getAdMobBanner();
            if (bc != null && bc.getEnabled().equalsIgnoreCase("true")) {

                try {
                    prefUtils.saveInPreferences("ADMOB_BANNER_ID", bc.getAdUnitId().trim());
                    AppConstants.bAdMobBannerActive = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AdConfig ic = adconfig.getAdMobInterstitialsTime();
            if (ic != null) {
                try {

                    // The interstitial unit id is saved even when the unit is disabled; enabling
                    // it also sets the show flag.
                    prefUtils.saveInPreferences("ADMOB_INTERSTITIALS_ID", ic.getAdUnitId());

                    if (ic.getEnabled().equalsIgnoreCase("true")) {

                        AppConstants.bAdMobInterstitialsActive = true;
                        AppConstants.bShowAdMobInterstitials = true;
                        // A zero interval keeps the current limit, which initAppConstants sets to
                        // 2 * 60 = 120.
                        if (ic.getInterval() != 0) {
                            AppConstants.iAdsAfterTimeLimit = ic.getInterval();
                        }

                        prefUtils.saveInPreferences("ADMOB_INTERSTITIALS_ID", ic.getAdUnitId());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AdConfig nc = adconfig.getAdMobNativeLarge();
            if (nc != null && nc.getEnabled().equalsIgnoreCase("true")) {
                AppConstants.ADMOB_NATIVE_AD_UNIT_ID = nc.getAdUnitId();
                AppConstants.bAdMobNativeActive = true;

                prefUtils.saveInPreferences("ADMOB_NATIVE_ID", nc.getAdUnitId());
            }

            AdConfig lac = adconfig.getAdMobNativeList();
            if (lac != null && lac.getEnabled().equalsIgnoreCase("true")) {
                AppConstants.ADMOB_NATIVE_LIST_AD_UNIT_ID = lac.getAdUnitId();

                AppConstants.bAdMobNativeListActive = true;
                prefUtils.saveInPreferences(AppConstants.ADMOB_NATIVE_LIST_ID, lac.getAdUnitId());
                // An interval of 0 from the server is replaced by 5; any other value is used as
                // sent.
                AppConstants.NATIVE_LIST_AD_INTERVAL = lac.getInterval();
                if (lac.getInterval() == 0)
                    AppConstants.NATIVE_LIST_AD_INTERVAL = 5;
            }

            AdConfig adConfig = adconfig.getAdMobAppIdAndroid();
            if (adConfig != null && adConfig.getEnabled().equalsIgnoreCase("true")) {
                AppConstants.ADMOB_APP_AD_UNIT_ID = adConfig.getAdUnitId();
                prefUtils.saveInPreferences(AppConstants.ADMOB_APP_ID, adConfig.getAdUnitId());
                AppConstants.bAppIdActive = true;
            }

            // The URL set here is what checkPrivacyPolicy tests later. This runs in
            // VersionCheckTask's onPostExecute, before the data load begins.
            if (adconfig.getPrivacyUrl() != null) {
                PrivacyPolicyDialog.privacyUrl = adconfig.getPrivacyUrl();
            }

            AdConfig campaignAd = adconfig.getCampaignAd();
            if (campaignAd != null && campaignAd.getEnabled().equalsIgnoreCase("true")) {
                AppConstants.bAppCampaignIdActive = true;
                AppConstants.ADMOB_CAMPAIGN_AD_UNIT_ID = campaignAd.getAdUnitId();
                prefUtils.saveInPreferences("ADMOB_CAMPAIGN_ID", campaignAd.getAdUnitId());

            }
        }

        MyLog.d("AdMob Banner Id ", prefUtils.getFromPreferences("ADMOB_BANNER_ID", ""));
        MyLog.d("AdMob Inter Id ", prefUtils.getFromPreferences("ADMOB_INTERSTITIALS_ID", ""));
        MyLog.d("AdMob Inter Id ", prefUtils.getFromPreferences("ADMOB_NATIVE_ID", ""));
    }

    /**
     * Forces an update when the config has non-zero current and threshold values and the threshold
     * is above BuildInfo.VERSION_CODE. Example: threshold 15 with VERSION_CODE 12 shows the update
     * dialog and the flow stops there; threshold 0 or 10 continues to promptNewSongs. A null
     * versionCls (offline) also continues.
     */
    void checkAppUpdate(VersionCls versionCls, boolean bUpdateAvailable) {
        boolean appUpToDate = true;
        if (versionCls != null) {
            if (versionCls.getAndroidVersionCls() != null
                    && versionCls.getAndroidVersionCls().getiCurrent() != 0
                    && versionCls.getAndroidVersionCls().getiThreshold() != 0
                    && versionCls.getAndroidVersionCls().getiThreshold() > BuildInfo.VERSION_CODE) {
                appUpToDate = false;
                showUpdateDialog(versionCls.getAndroidVersionCls().getStrCurrentName(), bUpdateAvailable);
            }
        }

        if (appUpToDate)
            promptNewSongs(bUpdateAvailable);
    }

    /**
     * The only button opens the store page and finishes the activity, so the user either updates
     * or leaves. The key listener returns true for every key, which consumes all keys, and Back
     * finishes the activity. name fills the placeholder in the app_update_message format string.
     */
    public void showUpdateDialog(String name, final boolean bUpdateAvailable) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_update_title));
        dialog.setMessage(getString(R.string.app_update_message, name));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.update_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        openStoreListing(SplashAct.this);
                        SplashAct.this.finish();
                    }
                });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Cannot be cancelled, so only choosing a row closes it. The choice goes to
     * setStreamingQualityByIndex, which saves it and calls startVersionCheck again. It uses the
     * framework AlertDialog with appContext, which onCreate sets to this activity.
     */
    protected void showQualityDialog() {
        android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(appContext);
        ab.setTitle("Select Default Audio Quality");
        ab.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getStreamingQualityIndex(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                setStreamingQualityByIndex(arg1);
                arg0.dismiss();
                arg0.cancel();
            }
        });

        ab.setCancelable(false);
        ab.show();
    }

    /**
     * Configures the AboutUsFragment: logos on, registration icon off, rate-us link on, and the
     * client link taken from a string resource.
     */
    public void initAboutUsFragment(Context aContext) {
        AboutUsEnt aboutUsEnt = new AboutUsEnt();
        aboutUsEnt.res_layout_aboutus_screen = R.layout.aboutus_screen;
        aboutUsEnt.res_id_txtvwAboutText = R.id.xtxtAboutText;
        aboutUsEnt.Brand_Logo_Required = true;
        aboutUsEnt.Client_Logo_Required = true;
        aboutUsEnt.User_Registration_Required = false;
        aboutUsEnt.res_id_imgvwBrandLogo = R.id.ximgvwBrandLogo;
        aboutUsEnt.res_id_imgvwClientLogo = R.id.ximgvwClientLogo;
        aboutUsEnt.res_id_imgvwUserRegistration = R.id.ximgvwRegister;
        aboutUsEnt.strAboutusText = aContext.getString(R.string.about_us_content);
        aboutUsEnt.strBrandLink = "http://www.developer.example";
        aboutUsEnt.strClientLink = aContext.getResources().getString(R.string.web_link_client);
        aboutUsEnt.res_color_aboutContentTextColor = Color.WHITE;
        aboutUsEnt.bRateusRequired = true;
        aboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;
        AboutUsFragment.initAboutUsFragment(aboutUsEnt);
    }

    /**
     * Acts as a gate: without a saved quality it shows the dialog, whose choice leads back here
     * after saving, so VersionCheckTask starts only once a quality exists. It is called from
     * registerAndContinue and saveStreamingQuality.
     */
    public void startVersionCheck() {
        int index = getStreamingQualityIndex();
        if (index == -1) {
            showQualityDialog();
        } else {
            new VersionCheckTask().execute();
        }
    }

    /**
     * Configures SongListPagerFragment: pager and arrow ids, row view ids, and row actions
     * (play/pause off, ringtone and favourite on). single_list_size is set to 60.
     */
    public void initSongListPager(Context aContext) {
        SongListPagerEnt songListEnt = new SongListPagerEnt();
        songListEnt.res_id_vwpgrSongs = R.id.xvwpgrSongs;
        songListEnt.res_layout_songs_list_pager_screen = R.layout.songs_list_pager;
        songListEnt.res_id_rclvwSongs = R.id.xrclvwSongs;
        songListEnt.res_layout_songs_pager_item = R.layout.songs_pager_item;
        songListEnt.res_id_imgvwLeftArrow = R.id.ximgvwLeftArrow;
        songListEnt.res_id_imgvwRightArrow = R.id.ximgvwRightArrow;
        songListEnt.res_id_txtvwPageIndicator = R.id.xtxtvwPageIndicator;
        songListEnt.res_layout_songs_pager_list_item = R.layout.song_list_item;
        songListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        songListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        songListEnt.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
        songListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        songListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
        songListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
        songListEnt.Item_Play_Pause_Required = false;
        songListEnt.Item_Ringtone_Required = true;
        songListEnt.res_id_imgvwSongRingtone = R.id.ximgvwRingtone;
        songListEnt.Favourite_Required = true;
        songListEnt.res_color_item_highlight = Color.YELLOW;
        songListEnt.res_color_item_normal = Color.WHITE;
        songListEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
        songListEnt.res_drawable_favourite_normal = R.drawable.favorite;
        songListEnt.res_drawable_favourite_selected = R.drawable.favorite_sel;
        songListEnt.res_drawable_list_play = R.drawable.play;
        songListEnt.single_list_size = 1 * 60;

        songListEnt.bShowAlbumName = false;

        songListEnt.songs_fl_native = R.id.fl_adplaceholder;
        songListEnt.songs_rl_native_view = R.id.item_rl_native_view;
        songListEnt.songs_pb_loader = R.id.xprgbrLoader;

        SongListPagerFragment.initFragment(songListEnt);
    }

    /**
     * Returns the telephony device id, or the literal "1234" when the service is missing or
     * reading it throws SecurityException (for example, when READ_PHONE_STATE is not granted). It
     * is called from registerDeviceWithServer for the DeviceId query parameter.
     */
    public String getUniqueDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tManager == null ? "1234" : tManager.getDeviceId();
            Log.e(LOG_TAG, "unique device id = " + deviceId);
        } catch (SecurityException e) {
            e.printStackTrace();
            return "1234";
        }
        return deviceId;
    }

    /**
     * Configures the wallpaper grid fragment, then the PhotoViewerAct pager that shows a single
     * wallpaper with its set-wallpaper button.
     */
    public void initWallpaperGrid(Context aContext) {
        WallpaperGridEnt wallpaperGridEnt = new WallpaperGridEnt();
        wallpaperGridEnt.res_layout_wallpaper_screen = R.layout.wallpaper_screen;
        wallpaperGridEnt.res_layout_wallpaper_grid_item = R.layout.wallpaper_item;
        wallpaperGridEnt.res_id_rclvwWallpapers = R.id.xrclvwWallpapers;
        wallpaperGridEnt.res_id_imgvwWallpaperThumb = R.id.ximgvwWallpaperThumb;
        wallpaperGridEnt.res_id_imgvwWallpaperDownload = R.id.ximgvwWallpaperDownload;
        wallpaperGridEnt.res_id_progBarDownload = R.id.xprogbarWallpaper;
        wallpaperGridEnt.headerText = aContext.getString(R.string.wallpaper);
        wallpaperGridEnt.res_drawable_appIcon = R.drawable.default_ic_launcher;
        WallpaperGridFragment.initFragment(wallpaperGridEnt);

        PhotoViewerEntity photoViewerEntity = new PhotoViewerEntity();
        photoViewerEntity.res_layout_photoviewer_item = R.layout.photoviewer_item;
        photoViewerEntity.res_layout_photoviewer_screen = R.layout.photoviewer_screen;
        photoViewerEntity.res_id_viewPager = R.id.xpagerPhoto;
        photoViewerEntity.res_id_touchimgvwphoto = R.id.touchimgvwphoto;
        photoViewerEntity.res_download_button = R.id.btn_set_wallpaper;
        PhotoViewerAct.initvideoView(photoViewerEntity);
    }

    /**
     * Configures WallpaperPopupFragment's layout, close button and pager.
     */
    public void initWallpaperPopup(Context aContext) {
        WallpaperPopupEnt wallpaperPopupEnt = new WallpaperPopupEnt();
        wallpaperPopupEnt.res_layout_wallpaper_popup_screen = R.layout.wallpaper_popup_screen;
        wallpaperPopupEnt.res_drawable_app_icon = R.drawable.default_ic_launcher;
        wallpaperPopupEnt.res_id_iv_close = R.id.ximgvwClose;
        wallpaperPopupEnt.res_id_vp_wallpaper = R.id.vp_wallpaper;
        wallpaperPopupEnt.res_layout_wallpaper_popup_pager_item = R.layout.wallpaper_popup_pager_item;
        wallpaperPopupEnt.res_id_iv_wallpaper_item = R.id.iv_wallpaper_item;
        WallpaperPopupFragment.initFragment(wallpaperPopupEnt);
    }

    /**
     * Configures BaseAct for the v2 screens: toolbar, player bar, share text, playback
     * notification, more-apps carousel, repeat and radio buttons, and ad containers. The
     * notification target is built from packageName and HomeAct's class name, so packageName must
     * be set first.
     */
    public void initBaseAct(Context aContext) {
        BaseEnt baseEnt = new BaseEnt();
        baseEnt.res_layout_base_screen = R.layout.base_screen;
        baseEnt.strBaseTitle = "" + aContext.getString(R.string.app_name);
        baseEnt.res_drawable_base_logo = R.drawable.top_logo;
        baseEnt.res_id_toolbar = R.id.xtoolbar;
        baseEnt.res_drawable_menu_icon = R.drawable.menu;
        baseEnt.res_id_frmlayMainLayout = R.id.xlinlayMain;
        baseEnt.res_id_adview = R.id.base_ll_ads_container;
        baseEnt.res_id_txtvwSongTitle = R.id.xtxtvwBaseTitle;
        baseEnt.res_id_imgvwPlayPause = R.id.ximgvwPlayPause;
        // Resources.getColor(int) reads the colour resource directly; it is called on the passed
        // Context, which is this activity in onCreate.
        baseEnt.action_bar_color = aContext.getResources().getColor(R.color.top_color);
        baseEnt.res_id_seekbar = R.id.xskBar;
        baseEnt.res_id_txtvwCurrTime = R.id.xtxtvwCurrTime;
        baseEnt.res_id_txtvwTotalTime = R.id.xtxtvwTotalTime;
        baseEnt.res_drawable_playIcon = R.drawable.playbottombar;
        baseEnt.res_drawable_pauseIcon = R.drawable.pause;
        baseEnt.res_id_imgvwDownload = R.id.ximgvwDownload;
        baseEnt.res_id_imgvwNext = R.id.ximgvwNext;
        baseEnt.res_id_imgvwPrev = R.id.ximgvwPrev;
        baseEnt.Share_Required = true;
        baseEnt.res_id_imgvwShare = R.id.ximgvwShare;
        baseEnt.Admob_Banner_Required = true;
        baseEnt.Song_Notification_Required = true;
        baseEnt.res_id_txtvwHeaderTitle = R.id.xtxtvwHeaderTitle;
        baseEnt.EXTRA_SUBJECT = aContext.getResources().getString(R.string.app_name);
        baseEnt.EXTRA_TEXT = "Check out this cool app '"
                + aContext.getResources().getString(R.string.app_name)
                + "' by "
                + aContext.getString(R.string.client_name)
                + " on Google Play Store "
                + aContext.getString(R.string.bitlyurl);
        baseEnt.EXTRA_TITLE = aContext.getResources().getString(R.string.app_name);
        baseEnt.SHARE_TYPE = "text/plain";
        baseEnt.CHOOSER_TITLE = "Share via...";
        baseEnt.notificationEnt = new NotificationEnt();
        baseEnt.notificationEnt.Small_Icon_Res_ID = R.drawable.music_note;
        baseEnt.notificationEnt.res_drawable_large_icon = R.mipmap.ic_launcher;
        baseEnt.notificationEnt.Content_Text = "App is running!";
        baseEnt.notificationEnt.Content_Title = aContext.getString(R.string.app_name);
        baseEnt.notificationEnt.Content_Ticker = aContext.getString(R.string.app_name) + " App is running!";
        baseEnt.notificationEnt.HomeActClass = SplashAct.packageName + "/" + HomeAct.class.getName();
        baseEnt.More_Apps_Corousel_Required = true;
        baseEnt.res_id_rclvwMoreApps = R.id.xrclvwMoreApps;
        baseEnt.res_layout_more_apps_item = R.layout.more_apps_item;
        baseEnt.res_id_imgvwMoreAppsIcon = R.id.ximgvwMoreAppsIcon;
        baseEnt.res_id_relativelayoutMoreappsbtn = R.id.xrelayMoreApps;
        baseEnt.Song_Repeat_Required = true;
        baseEnt.res_id_imgvwRepeat = R.id.ximgvwRepeat;
        baseEnt.res_drawable_repeatOff = R.drawable.repeat_off_btn;
        baseEnt.res_drawable_repeatOne = R.drawable.repeat_one_btn;
        baseEnt.res_drawable_repeatAll = R.drawable.repeat;
        baseEnt.Exit_From_Here = false;
        baseEnt.res_id_radio_btn = R.id.ximgvwRadio;
        baseEnt.res_id_radio_play = R.drawable.radio_on;
        baseEnt.res_id_radio_stop = R.drawable.radio_off;
        baseEnt.res_id_adview = R.id.ll_ads;
        baseEnt.res_id_adview_container = R.id.base_ll_ads_container;

        BaseAct.initBaseEnt(baseEnt);
    }

    /**
     * Configures PlayerAct: player controls, the repeat icons, a wallpaper pager inside the
     * player, and the native-ad layouts and view ids for app-install and content ads.
     */
    public void initPlayerScreen(Context aContext) {
        PlayerEnt playerEnt = new PlayerEnt();

        playerEnt.res_layout_player_screen = R.layout.player_screen;
        playerEnt.res_id_tv_song_title = R.id.xtxtvwBaseTitle;
        playerEnt.res_id_iv_close = R.id.ximgvwClose;
        playerEnt.res_id_iv_play_pause = R.id.ximgvwPlayPause;
        playerEnt.res_id_iv_previous = R.id.ximgvwPrev;
        playerEnt.res_id_seekbar = R.id.xskBar;
        playerEnt.res_id_iv_next = R.id.ximgvwNext;
        playerEnt.res_id_iv_download = R.id.ximgvwDownload;
        playerEnt.res_id_tv_current_time = R.id.xtxtvwCurrTime;
        playerEnt.res_id_tv_total_time = R.id.xtxtvwTotalTime;
        playerEnt.res_id_pb_loader = R.id.xprgbrLoader;
        playerEnt.res_drawable_playIcon = R.drawable.playbottombar;
        playerEnt.res_drawable_pauseIcon = R.drawable.pause;
        playerEnt.res_id_iv_repeat = R.id.ximgvwRepeat;

        playerEnt.res_drawable_repeat_All = R.drawable.repeat;
        playerEnt.res_drawable_repeat_off = R.drawable.repeat_off_btn;
        playerEnt.res_drawable_repeat_one = R.drawable.repeat_one_btn;

        playerEnt.default_launcher = R.drawable.default_ic_launcher;


        playerEnt.res_id_vp_wallpaper = R.id.vp_wallpaper;
        playerEnt.res_layout_wallpaper_pager_item = R.layout.wallpaper_pager_item;
        playerEnt.res_id_iv_wallpaper = R.id.iv_wallpaper;

        playerEnt.nativeAdvanceEnt = new PlayerEnt.NativeAdvanceEnt();
        playerEnt.nativeAdvanceEnt.fl_adplaceholder = R.id.fl_adplaceholder; // this is the place holder layout in main xml
        playerEnt.nativeAdvanceEnt.layout_ad_app_install = R.layout.layout_ad_app_install;
        playerEnt.nativeAdvanceEnt.appinstall_headline = R.id.appinstall_headline;
        playerEnt.nativeAdvanceEnt.appinstall_image = R.id.appinstall_image;
        playerEnt.nativeAdvanceEnt.appinstall_body = R.id.appinstall_body;
        playerEnt.nativeAdvanceEnt.appinstall_call_to_action = R.id.appinstall_call_to_action;
        playerEnt.nativeAdvanceEnt.appinstall_app_icon = R.id.appinstall_app_icon;
        playerEnt.nativeAdvanceEnt.appinstall_price = R.id.appinstall_price;
        playerEnt.nativeAdvanceEnt.appinstall_stars = R.id.appinstall_stars;
        playerEnt.nativeAdvanceEnt.appinstall_store = R.id.appinstall_store;
        playerEnt.nativeAdvanceEnt.appinstall_mediaview = R.id.appinstall_media;
        playerEnt.nativeAdvanceEnt.layout_ad_app_content = R.layout.layout_ad_app_content;
        playerEnt.nativeAdvanceEnt.appcontent_headline = R.id.contentad_headline;
        playerEnt.nativeAdvanceEnt.appcontent_image = R.id.contentad_image;
        playerEnt.nativeAdvanceEnt.appcontent_body = R.id.contentad_body;
        playerEnt.nativeAdvanceEnt.appcontent_call_to_action = R.id.contentad_call_to_action;
        playerEnt.nativeAdvanceEnt.contentad_logo = R.id.contentad_logo;
        playerEnt.nativeAdvanceEnt.contentad_advertiser = R.id.contentad_advertiser;
        PlayerAct.initPlayerEnt(playerEnt);
    }

    /**
     * Sets AppConstants from string resources and local defaults. It runs in onCreate before
     * VersionCheckTask, so applyAdConfig can later overwrite the ad unit ids and intervals with
     * the remote values.
     */
    public void initAppConstants(Context aContext) {
        AppConstants.twitter_consumer_key = "";
        AppConstants.twitter_secret_key = "";
        AppConstants.Flurry_Key = "";
        AppConstants.Flurry_Key_Tablet = "";
        AppConstants.CALLBACK_URL = "";
        AppConstants.Facebook_App_ID = aContext.getString(R.string.facebookId);
        AppConstants.ApplicationProductCode = aContext.getString(R.string.application_product_code);
        AppConstants.NetworkNotAvailable = aContext.getString(R.string.network_error_message);
        AppConstants.ServerErrorMessage = aContext.getString(R.string.server_error_message);
        AppConstants.DataNotAvailable = aContext.getString(R.string.data_not_available);
        AppConstants.DialogTitle = aContext.getString(R.string.app_name);
        AppConstants.Google_Analytics_ID = aContext.getString(R.string.google_analytics);
        // 2 * 60 = 120; applyAdConfig replaces it only with a non-zero interval from the config.
        AppConstants.iAdsAfterTimeLimit = 2 * 60;
        AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = aContext.getString(R.string.admob_interstitial_ad_unit_id);
        AppConstants.ADMOB_NATIVE_AD_UNIT_ID = aContext.getString(R.string.admob_native_ad_unit_id);
        AppConstants.ADMOB_BANNER_AD_UNIT_ID = aContext.getString(R.string.admob_banner_ad_unit_id);
        AppConstants.ADMOB_NATIVE_LIST_AD_UNIT_ID = aContext.getString(R.string.admob_native_list_ad_unit_id);
        AppConstants.ADMOB_APP_AD_UNIT_ID = aContext.getString(R.string.admob_ad_unit_id);
    }

    /**
     * Registers the device for push messages and reports it to the push server. If checkDevice or
     * checkManifest throws, the outer catch ends the method. When there is no stored registration
     * id, it calls register and reads the id again; GCMRegistrar.register works asynchronously, so
     * that second read can still be empty, and then the method returns before sending anything.
     * The report goes out on a new thread, because network access is not allowed on the main
     * thread.
     */
    public void registerDeviceWithServer(final Context context) {
        final Utilities utilities;
        try {
            utilities = new Utilities(context);

            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            registrationId = GCMRegistrar.getRegistrationId(context);
            if (registrationId.equals("")) {
                try {
                    GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                registrationId = GCMRegistrar.getRegistrationId(context);
                Log.d(LOG_TAG, "strToken=" + registrationId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (registrationId == null) {
                return;
            }

            if (registrationId.equals("")) {
                return;
            }

            String strDeviceUniqueNumber = getUniqueDeviceId();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;

            // Example with pattern letters: "yyyy-MM-ddTHH:mm:ss.123+0530" loses its last 8
            // characters ("123+0530") and becomes "yyyy-MM-ddTHH:mm:ss.000Z".
            String str = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
            String strCurrentDate = (str.substring(0, str.length() - 8) + "000Z");

            String version = "";
            String appVersionName = "";
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                appVersionName = pinfo.versionName;
                version = String.valueOf(pinfo.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String email = null;
            try {
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                // Keeps the last account name that matches the e-mail pattern; email stays null
                // when none match or reading the accounts fails.
                Account[] accounts = AccountManager.get(context).getAccounts();
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        email = account.name;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            utilities.saveInPreferences("USER_TOKEN", registrationId);

            // Each dynamic value goes through Uri.encode, so spaces and reserved characters in the
            // model, version or tags cannot break the query string.
            String strURL = "http://push-server.example:82/api/Wine/SetTokenUserData?Platform=Android&ProductCode=" + Uri.encode(getString(R.string.application_product_code)) +
                    "&tokenCode=" + Uri.encode(registrationId) + "&bIsDevelopment=false&DeviseDetails=" + Uri.encode(Build.VERSION.RELEASE) + "&DeviceId=" + Uri.encode(strDeviceUniqueNumber) +
                    "&OSVersion=" + Uri.encode(Build.VERSION.RELEASE) + "&UserName=" + null + "&email=" + Uri.encode(email) + "&city=" + null + "&LastUsedwithin=" + Uri.encode(strCurrentDate) +
                    "&Model=" + Uri.encode(Build.MODEL) + "&AppVersionCode=" + Uri.encode(appVersionName) + "&Manufacturer=" + Uri.encode(Build.MANUFACTURER) + "&Brand=" + Uri.encode(Build.MANUFACTURER) +
                    "&AppVersion=" + version + "&ScreenWidth=" + width + "&ScreenHeight=" + height +
                    "&Tags=" + Uri.encode(getString(R.string.wine_tags_all));
            strURL = strURL.replaceAll(" ", "%20");
            final String requestUrl = strURL;
            utilities.saveInPreferences("USER_TOKEN", registrationId);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = null;
                    try {
                        URL url = new URL(requestUrl);
                        URLConnection conn = url.openConnection();
                        System.setProperty("http.keepAlive", "false");
                        conn.connect();

                        // A failed connection leaves response null, so the registration time is
                        // not updated and the next launch tries again.
                        response = downloadHelper.convertStreamToString(conn.getInputStream());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (response != null) {
                        // Any response containing "success" counts. The stored time is what
                        // registerAndContinue compares against its 24-hour limit.
                        if (response.contains("success")) {
                            utilities.saveInPreferences(AppConstants.TOKEN_REGISTRATION_TIME, System.currentTimeMillis());
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The steps run in this order: layout, task-root guard, fields, static library config, then
     * the permission gate. The init calls run before any library screen can open, and packageName
     * is assigned before those calls use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When SplashAct is started inside a task that already has other activities (for example,
        // the launcher icon tapped while the app is running), it finishes at once instead of
        // loading and opening home again.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        appContext = this;
        networkUtils = new Utilities(SplashAct.this);
        downloadHelper = new DownloadHelper(this);
        versionXmlUrl = appContext.getString(R.string.strVerXMLURL);
        jsonUrl = appContext.getString(R.string.str_json_url);
        jsonAssetName = getApplicationContext().getString(R.string.Json_name_in_assets);
        packageName = getApplicationContext().getPackageName();
        dataContainer = DataContainer.getInstance();
        prefUtils = new Utilities(appContext);

        // Runs before the screen config and only logs; it has no effect on the rest of the flow.
        logKeyHash();

        initAppConstants(this);
        initBaseAct(this);
        initSongListPager(this);
        initFavouritesScreen(this);
        initPlayerScreen(this);
        initNativeAds(this);
        initAboutUsFragment(this);
        initWallpaperGrid(this);
        initWallpaperPopup(this);

        // Runtime permissions apply only on API 23 and above; on older versions the flow continues
        // at once. Only the storage permission is checked, so when it is already granted, the
        // phone-state permission is not requested here. The request's result arrives in
        // onRequestPermissionsResult with code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                String[] permissionRequested = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE};
                requestPermissions(permissionRequested, 101);

            } else {
                registerAndContinue();
            }
        } else {
            registerAndContinue();
        }
    }

    @Override
    protected void onDestroy() {
        // Lets GCMRegistrar release what it registered against this context before the activity
        // goes away.
        GCMRegistrar.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static BaseAct.bShowAds flag is off while the splash is not in the foreground;
        // onResume turns it back on.
        BaseAct.bShowAds = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For code 101 the flow continues whether the permissions were granted or not; without the
        // phone-state permission, getUniqueDeviceId falls back to "1234".
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                registerAndContinue();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAct.bShowAds = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Starts the analytics session for the "Splash" screen using the ID set in
        // initAppConstants; onStop ends it.
        com.brabelor.musiclib.helper.AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Splash");
    }

    @Override
    protected void onStop() {
        com.brabelor.musiclib.helper.AnalyticsHelper.getInstance(this).onStop("Splash");
        super.onStop();
    }

    /**
     * Three quality levels; in buildHomeItems only LOW changes which stream link a song gets.
     */
    public enum ParserType {
        LOW,
        MEDIUM,
        HIGH
    }

    /**
     * Loads the song data off the main thread, converts it on the main thread in onPostExecute,
     * then waits splashDelay before the privacy check. The constructor flag picks a direct server
     * load or the local-first order of loadJsonData.
     */
    public class DataLoadTask extends AsyncTask<String, Integer, Void> {
        boolean loadFromRemote = true;

        public DataLoadTask(boolean loadRemote) {
            loadFromRemote = loadRemote;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SplashAct.this, "",
                    "Please wait...", true);
            // Back can close the progress dialog, but a touch outside cannot; closing it does not
            // stop the task.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            if (loadFromRemote) {
                try {
                    // If the server load throws, loadedData keeps its earlier value, which is null
                    // on a first run.
                    loadedData = songDataLoader.loadFromServer(jsonUrl, jsonAssetName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadJsonData();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // With null data, no lists are built and the home screen later opens with empty lists.
            if (loadedData != null) {
                audioModels = loadedData.getAudios();
                categoryList = loadedData.getCategories();
                moreAppsModels = loadedData.getMoreApps();
                wallpaperModels = loadedData.getWallpapers();
                categoryWallpaperModels = loadedData.getWallpaperCategories();
                buildHomeItems();
            }

            // The Handler is created on the main thread here, so the runnable runs on the main
            // thread 2000 ms later.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // Shows the privacy policy if needed, then starts Main Activity
                            checkPrivacyPolicy();
                        }
                    }, splashDelay);
        }
    }

    /**
     * When online, fetches the version config and decides whether newer song data exists; then, on
     * the main thread, it applies the ad config and runs the update check. Its loadedData field
     * hides the activity's field of the same name and holds only version and ad config.
     */
    public class VersionCheckTask extends AsyncTask<String, Integer, Void> {
        VersionCls versionCls;
        AppConfigResponse loadedData;
        boolean bUpdateAvailable = false;

        @Override
        protected void onPreExecute() {
            // songDataLoader must exist before DataLoadTask runs; since DataLoadTask is only
            // started from this task's onPostExecute chain, creating it here keeps that order.
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SplashAct.this, "", "Please wait...", true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Create the loader used for the version check and the song data
            songDataLoader = new SongDataLoader(appContext, "Version");
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // When offline, nothing is set: versionCls and loadedData stay null and
                // bUpdateAvailable stays false, so the flow goes on to a local data load.
                if (networkUtils.isOnline(appContext)) {
                    loadedData = songDataLoader.loadVersionConfig(versionXmlUrl, "Version");
                    versionCls = new VersionCls();
                    versionCls.setAndroidVersionCls(loadedData.getAndroidVersion());

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
                    // Example: with the default 1.0 saved and 1.2 from the server, if canUpdate
                    // allows it, 1.2 is stored and the flag is set; on the next launch 1.2 is not
                    // greater than 1.2, so no prompt. The value is stored before the user answers,
                    // so choosing No still marks the data as seen. Only the first entry of the
                    // versions list is read; an empty list throws, the exception is caught and the
                    // flag stays false.
                    float savedVersion = pref.getFloat("VERSION", 1.0f);
                    float currentVersion = loadedData.getVersions().get(0).version;
                    if (currentVersion > savedVersion && songDataLoader.canUpdate()) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
                        editor.putFloat("VERSION", currentVersion);
                        editor.commit();

                        bUpdateAvailable = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) progressDialog.dismiss();

                // Runs before checkAppUpdate, so the ad units and privacy URL are in place before
                // any data load or the home screen.
                applyAdConfig(loadedData);
                checkAppUpdate(versionCls, bUpdateAvailable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
