/*
 * Drives the app end to end under Robolectric through AppHost, which launches activities, taps
 * views found by text or id, and advances the app's time. ContentServer, started fresh for each
 * test on a local port, serves the catalogue and the audio. Every test first reaches the category
 * screen through openCategory, then checks one feature: the menu, streaming quality, the player
 * bar and its notification, stream errors, repeat modes, radio, the banner, song pages, the caller
 * tune dialog or the wallpaper popup. BaseAct keeps its player state in statics, so setUp resets
 * them before each test. The helpers below wrap shared steps, and playFromList must return from
 * PlayerAct before the bar is checked.
 */
package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabelor.musiclib.CallerTuneAct;
import com.brabelor.musiclib.R;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.entity.CallerTuneEnt;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.galvatia.hundredtopbhaktisongs.AppHost;
import com.galvatia.hundredtopbhaktisongs.HomeAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * The category screen as a user reaches it: the launcher, "3G/Wi-Fi", "Accept", then a tap on a category of
 * HomeAct's list, on the content server stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActTest {
    /**
     * Titles of the first category, in list order. The next, previous and repeat tests step
     * through this order.
     */
    static final String[] GANESH = {"Jai Ganesh Deva", "Sukhkarta Dukhharta", "Ganpati Bappa Morya"};
    /**
     * Titles the second category is expected to show after a switch.
     */
    static final String[] KRISHNA = {"Achyutam Keshavam", "Govind Bolo Hari Gopal Bolo", "Hare Krishna Mahamantra"};

    final Context app = RuntimeEnvironment.getApplication();
    ContentServer server;
    AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new server each test, stopped in @After even when the test fails, so the port is free
        // for the next one.
        server = ContentServer.start(ContentServer.PORT);
        host = new AppHost();
        // each test is a new start of the app: the player's statics as a new process has them
        BaseAct.mediaPlayer = null;
        BaseAct.bSongPlaying = false;
        BaseAct.bSongPaused = true;
        BaseAct.bRepeatOne = false;
        BaseAct.bRepeatAll = false;
        BaseAct.isRadioPlay = false;
        BaseAct.strSongURL = null;
        BaseAct.strTitle = "";
        BaseAct.iPosition = 0;
        // BaseActivity's alertDialog is private, so it is cleared by reflection. An alert kept
        // from an earlier test would otherwise carry over.
        ReflectionHelpers.setStaticField(com.brabelor.musiclib.BaseActivity.class, "alertDialog", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------- 1. opened from HomeAct: extras and the item's fragment; 2. the navigation menu ----------

    @Test
    public void categoryTapShowsItsSongsOnTheCategoryScreen() {
        // Index 0 is Ganesh Bhajans, whose three songs fit on one page, hence the indicator 1/1.
        openCategory(0);

        assertEquals("Ganesh Bhajans", text("xtxtvwHeaderTitle"));
        assertEquals(List.of(GANESH), texts("xtxtvwSongTitle"));
        assertEquals("1/1", text("xtxtvwPageIndicator"));
    }

    @Test
    public void menuHomeThenAnotherCategoryReachesTheRunningCategoryScreen() {
        // Keeps the first BaseAct so the test can check later that this same instance is brought
        // back, not a new one.
        BaseAct running = openCategory(0);
        menu("Home");
        assertTrue(host.top() instanceof HomeAct);
        waitFor("ximgvwAlbum");

        // tapForIntent returns the intent before the host acts on it. REORDER_TO_FRONT asks
        // Android to bring an existing BaseAct forward instead of starting another.
        Intent sent = tapForIntent("ximgvwAlbum", 1);
        assertEquals(BaseAct.class.getName(), sent.getComponent().getClassName());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Android brings the running BaseAct to the front with HomeAct's intent (the host would start another)
        new Instrumentation().callActivityOnNewIntent(running, sent);
        // Finishing HomeAct leaves the running BaseAct on top, as the reorder would on a device.
        host.top().finish();
        host.waitSeconds(1);

        // onNewIntent must have reloaded this same instance with the second category's header and
        // songs.
        assertSame(running, host.top());
        assertEquals("Krishna Bhajans", text("xtxtvwHeaderTitle"));
        assertEquals(List.of(KRISHNA), texts("xtxtvwSongTitle"));
    }

    @Test
    public void menuOpensOtherCategoriesFavouritesAboutUsAndSharesTheApp() {
        openCategory(0);

        menu("Krishna Bhajans");
        assertEquals("Krishna Bhajans", text("xtxtvwHeaderTitle"));
        assertEquals(List.of(KRISHNA), texts("xtxtvwSongTitle"));

        menu("Favourites");
        assertEquals("Favourites", text("xtxtvwHeaderTitle"));
        // Only checks that the favourites list view is present, not what it holds.
        assertEquals(1, host.find("xrclvwFavouriteSongs").size());

        menu("About Us");
        assertEquals("About Us", text("xtxtvwHeaderTitle"));
        assertEquals(app.getString(R.string.about_us_content), text("xtxtAboutText"));

        // Share App sits low in the menu, so it is scrolled into view first, then its tap is
        // captured instead of run.
        openMenuAt("Share App");
        assertSharesTheApp(tapForIntent("Share App", 0));
    }

    @Test
    public void lowQualityChosenInSettingsPlaysAfterTheCountdown() {
        openCategory(0);

        menu("Settings");
        // Choosing 2G/EDGE is expected to store that label under the streaming quality key in the
        // default shared preferences.
        host.tap("2G/EDGE", 0);
        assertEquals("2G/EDGE", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("com.brabelor.musiclib.STREAMING_QUALITY", ""));

        playFromList("Jai Ganesh Deva");
        // At low quality playback waits behind a countdown dialog whose message starts with
        // "Almost there...", so the player is not yet playing.
        assertFalse(BaseAct.mediaPlayer.isPlaying());
        assertTrue(text("message").startsWith("Almost there..."));
        // Fifteen seconds of main-looper time runs the countdown to its end; settle then lets the
        // app start the song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.settle();
        assertPlaying("Jai Ganesh Deva");
    }

    // ---------- 3. the player bar ----------

    @Test
    public void tappedSongPlaysInTheBarWithItsNotification() {
        openCategory(0);
        playFromList("Sukhkarta Dukhharta");
        // Two seconds of app time let the seek bar and the current-time label move past zero.
        host.waitSeconds(2);

        assertEquals("Sukhkarta Dukhharta", text("xtxtvwBaseTitle"));
        // Songs here last 30 s, so the total reads 00:30 and the seek bar's max is 30000 ms.
        assertEquals("00:30", text("xtxtvwTotalTime"));
        // Current time must read 1 to 9 seconds: at least one second has played, but not ten.
        assertTrue(text("xtxtvwCurrTime").matches("00:0[1-9]"));
        SeekBar seekBar = (SeekBar) host.find("xskBar").get(0);
        assertEquals(30000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 2000);
        assertEquals(R.drawable.pause, icon("ximgvwPlayPause"));

        Notification notification = nowPlaying();
        assertNotNull(notification);
        assertEquals("Now Playing - Sukhkarta Dukhharta", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A notification's PendingIntent can hold several intents. The last one is the activity
        // that opens, and it must be HomeAct.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(HomeAct.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        // the user drags the seek bar to 0:20
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start, change and stop are called in the order a real drag fires them. After a second
        // the label should read 00:20 or 00:21, depending on how much of that second has played.
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 20000, true);
        drag.onStopTrackingTouch(seekBar);
        host.waitSeconds(1);
        assertTrue(text("xtxtvwCurrTime").matches("00:2[01]"));
    }

    @Test
    public void barPausesResumesSkipsAndShares() {
        openCategory(0);
        playFromList("Jai Ganesh Deva");

        // Pause swaps the icon to playbottombar and cancels the now-playing notification; resume
        // brings it back.
        host.tap("ximgvwPlayPause", 0);
        assertFalse(BaseAct.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playbottombar, icon("ximgvwPlayPause"));
        assertNull(nowPlaying());
        host.tap("ximgvwPlayPause", 0);
        assertTrue(BaseAct.mediaPlayer.isPlaying());
        assertNotNull(nowPlaying());

        // Next from the first song goes to the second, and prev returns to the first.
        host.tap("ximgvwNext", 0);
        host.waitSeconds(1);
        assertPlaying("Sukhkarta Dukhharta");
        host.tap("ximgvwPrev", 0);
        host.waitSeconds(1);
        assertPlaying("Jai Ganesh Deva");
        // Prev from the first song wraps around to the last, Ganpati Bappa Morya.
        host.tap("ximgvwPrev", 0);
        host.waitSeconds(1);
        assertPlaying("Ganpati Bappa Morya");

        assertSharesTheApp(tapForIntent("ximgvwShare", 0));
    }

    @Test
    public void songTheServerCannotStreamStopsWithTheServerError() {
        // Every source gets 30 s of media with a 10 ms preparation delay. Only the second Ganesh
        // song's link fails with an I/O error one second in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 10);
            if (source.equals(DataSource.toDataSource("http://127.0.0.1:8765/audio/mid/ganesh_2.mp3")))
                info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        openCategory(0);

        playFromList("Sukhkarta Dukhharta");
        host.waitSeconds(1);

        // The error shows the server error message, stops playback and removes the notification.
        // After OK, the bar shows play and the progress is 0.
        assertEquals(AppConstants.ServerErrorMessage, text("message"));
        assertFalse(BaseAct.mediaPlayer.isPlaying());
        assertNull(nowPlaying());
        host.tap("OK", 0);
        assertEquals(R.drawable.playbottombar, icon("ximgvwPlayPause"));
        assertEquals(0, ((SeekBar) host.find("xskBar").get(0)).getProgress());

        // back to the categories and into this one again: the alert is the new category screen's own
        host.back();
        assertTrue(host.top() instanceof HomeAct);
        host.tap("ximgvwAlbum", 0);
        waitFor("xtxtvwHeaderTitle");
        playFromList("Sukhkarta Dukhharta");
        host.waitSeconds(1);
        assertEquals(AppConstants.ServerErrorMessage, text("message"));
        // The dialog's context wraps an activity. Its base context must be the new top BaseAct,
        // not the one closed by back.
        assertSame(host.top(), ((ContextWrapper) host.dialog().getContext()).getBaseContext());
    }

    @Test
    public void endOfSongFollowsTheRepeatSetting() {
        // over two minutes in front: no wallpaper popup over the bar, as the user has disabled it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppConstants.WALLPAPER_POPUP_DISABLED, true).commit();
        openCategory(0);
        playFromList("Jai Ganesh Deva");

        // repeat off: the next song
        assertEquals(R.drawable.repeat_off_btn, icon("ximgvwRepeat"));
        // playToEnd runs past the 30 s end; with repeat off the next song, Sukhkarta Dukhharta,
        // starts.
        playToEnd();
        assertPlaying("Sukhkarta Dukhharta");

        // repeat one: the same song again
        host.tap("ximgvwRepeat", 0);
        // Each tap cycles repeat off, one, all, then off again, and the icon shows the current
        // mode.
        assertEquals(R.drawable.repeat_one_btn, icon("ximgvwRepeat"));
        playToEnd();
        assertPlaying("Sukhkarta Dukhharta");

        // repeat all: after the last song, the first
        host.tap("ximgvwRepeat", 0);
        assertEquals(R.drawable.repeat, icon("ximgvwRepeat"));
        // Next moves to Ganpati Bappa Morya, the last song, so its end is what tests the wrap back
        // to the first.
        host.tap("ximgvwNext", 0);
        host.waitSeconds(1);
        playToEnd();
        assertPlaying("Jai Ganesh Deva");

        // repeat off again: the last song ends the list
        host.tap("ximgvwRepeat", 0);
        assertEquals(R.drawable.repeat_off_btn, icon("ximgvwRepeat"));
        // Prev from Jai Ganesh Deva wraps to the last song. Its end with repeat off stops playback
        // and clears the title and the notification.
        host.tap("ximgvwPrev", 0);
        host.waitSeconds(1);
        playToEnd();
        assertFalse(BaseAct.mediaPlayer.isPlaying());
        assertEquals("", text("xtxtvwBaseTitle"));
        assertNull(nowPlaying());
    }

    // ---------- 4. More Apps, radio, banner ----------

    @Test
    public void moreAppsIconOpensTheAppsLink() {
        openCategory(0);

        Intent intent = tapForIntent("ximgvwMoreAppsIcon", 1);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galvatia.hanumanchalisa", intent.getDataString());
    }

    @Test
    public void radioButtonPlaysTheRadioAndStopsIt() {
        openCategory(0);

        host.tap("ximgvwRadio", 0);
        host.waitSeconds(1);
        assertPlaying("Bhakti Radio");
        // The radio stream is the server's radio_1 file. getStrDataSoure is the player's own
        // accessor for the source it was given.
        assertEquals("http://127.0.0.1:8765/audio/mid/radio_1.mp3", BaseAct.mediaPlayer.getStrDataSoure());
        assertEquals(R.drawable.radio_on, icon("ximgvwRadio"));

        host.tap("ximgvwRadio", 0);
        assertFalse(BaseAct.mediaPlayer.isPlaying());
        assertEquals(R.drawable.radio_off, icon("ximgvwRadio"));
    }

    @Test
    public void bannerIsHiddenOverSongsAndShownOverWallpapers() {
        openCategory(0);
        // No ads container exists over the song list; the Wallpapers screen adds exactly one.
        assertTrue(host.find("base_ll_ads_container").isEmpty());

        menu("Wallpapers");
        assertEquals(1, host.find("base_ll_ads_container").size());
    }

    // ---------- 5. the song pages ----------

    @Test
    public void songPagesTurnWithTheArrowsAndATapHighlightsTheRow() throws Exception {
        // Writes a catalogue with 64 Ganesh songs before launch, so the category opens on two
        // pages.
        keepCatalogueWithGaneshSongs(64);
        openCategory(0);

        assertEquals("1/2", text("xtxtvwPageIndicator"));
        // The left arrow is absent on the first page, and the right arrow on the last.
        assertTrue(host.find("ximgvwLeftArrow").isEmpty());
        host.tap("ximgvwRightArrow", 0);
        assertEquals("2/2", text("xtxtvwPageIndicator"));
        assertTrue(host.find("ximgvwRightArrow").isEmpty());
        // Page 1 holds songs 61 to 64, so 60 songs fit on page 0.
        assertEquals(List.of("Ganesh Song 61", "Ganesh Song 62", "Ganesh Song 63", "Ganesh Song 64"), pageTitles(1));

        playFromList("Ganesh Song 62");
        assertPlaying("Ganesh Song 62");
        // Only the playing row's title turns yellow; the others stay white.
        assertEquals(Color.YELLOW, ((TextView) host.find("Ganesh Song 62").get(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) host.find("Ganesh Song 61").get(0)).getCurrentTextColor());

        host.tap("ximgvwLeftArrow", 0);
        assertEquals("1/2", text("xtxtvwPageIndicator"));
    }

    // ---------- 6. the caller tune dialog ----------

    /** Nothing in the app gives CallerTuneAct its entity or taps a row's caller tune: shown as the song pages show it. */
    @Test
    public void callertuneDialogActivatesTheChosenCarrierBySms() {
        BaseAct act = openCategory(0);
        // Fills the entity with this app's caller tune layout and ids, then hands it to
        // CallerTuneAct through its static initActivity.
        CallerTuneEnt ent = new CallerTuneEnt();
        ent.res_layout_callertune = R.layout.callertune_screen;
        ent.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        ent.res_id_spinner = R.id.xspnrCarrier;
        ent.res_id_btnActivate = R.id.xbtnActivate;
        ent.res_layout_popup_list_item = R.layout.callertune_carrier_item;
        ent.res_id_txtvwCarrierItem = R.id.xtxtvwCarrierItem;
        CallerTuneAct.initActivity(ent);
        // A copy of the fragment's static song list. The first song gets two carriers, and the
        // second carrier's number and code should reach the SMS.
        ArrayList<AudioCls> songs = new ArrayList<>(SongListPagerFragment.alAudio);
        songs.get(0).setAlCallerTuneCls(new ArrayList<>(List.of(carrier("Airtel", "543211", "CT 101"), carrier("Jio", "56789", "JT 202"))));

        ((SongListPagerFragment) act.getSupportFragmentManager().findFragmentById(BaseAct.baseEnt.res_id_frmlayMainLayout))
                .onPagerItemCallertuneClicked(0, songs);
        // Settling runs what the fragment's call posted, so the caller tune views can be found.
        host.settle();

        assertEquals("Set Caller Tune - Jai Ganesh Deva", text("xtxtvwSongTitle"));
        ((Spinner) host.find("xspnrCarrier").get(0)).setSelection(1);
        // Spinner position 1 is the second carrier, so the SMS goes to 56789 with the body JT 202.
        Intent sms = tapForIntent("Activate", 0);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:56789", sms.getDataString());
        assertEquals("JT 202", sms.getStringExtra("sms_body"));
    }

    // ---------- 7. the wallpaper popup ----------

    @Test
    public void wallpaperPopupShowsEveryRepeatTimeAndReopensAtThePageLeft() {
        openCategory(0);
        // One second short of the repeat time no dialog shows. The last second brings the popup,
        // with three wallpaper pages and the first one showing.
        idle(AppConstants.WALLPAPER_POPUP_REPEAT_TIME - 1);
        assertNull(host.dialog());
        idle(1);
        ViewPager pager = (ViewPager) host.find("vp_wallpaper").get(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // After the swipe interval the pager moves to page 1 on its own.
        idle(AppConstants.WALLPAPER_POPUP_PAGE_SWIPE_TIME);
        assertEquals(1, pager.getCurrentItem());

        host.tap("ximgvwClose", 0);
        assertNull(host.dialog());
        // the next popup, a repeat time after the last one showed
        idle(AppConstants.WALLPAPER_POPUP_REPEAT_TIME - AppConstants.WALLPAPER_POPUP_PAGE_SWIPE_TIME);
        // The reopened popup starts on page 1, where the closed one was left.
        assertEquals(1, ((ViewPager) host.find("vp_wallpaper").get(0)).getCurrentItem());
    }

    // ---------- helpers ----------

    /** Lets the given seconds pass on the app's clock at once. */
    void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // settle lets the app handle whatever that idle released before the caller asserts.
        host.settle();
    }

    /** Launch, "3G/Wi-Fi", "Accept", then the n-th category of the list. */
    BaseAct openCategory(int n) {
        host.launch(1);
        // The first screen asks for the network type; 3G/Wi-Fi leads to the screen with Accept.
        host.tap("3G/Wi-Fi", 0);
        waitFor("Accept");
        host.tap("Accept", 0);
        waitFor("ximgvwAlbum");
        host.tap("ximgvwAlbum", n);
        waitFor("xtxtvwHeaderTitle");
        // The category screen is expected to be on top once its header shows.
        return (BaseAct) host.top();
    }

    /** Lets the app run until a view with that text or id shows, up to 10 s of its time. */
    void waitFor(String key) {
        // 40 rounds of 0.25 s make up the 10 s limit. On failure the message includes a dump of
        // the current screen.
        for (int i = 0; i < 40 && host.find(key).isEmpty(); i++) host.waitSeconds(0.25);
        assertFalse(key + " not shown:\n" + host.screen(), host.find(key).isEmpty());
    }

    /** The header title (or the menu icon) opens the menu of home items; then one is tapped. */
    void menu(String item) {
        openMenuAt(item);
        host.tap(item, 0);
        // Half a second lets the chosen screen load before the caller checks it.
        host.waitSeconds(0.5);
    }

    /** Opens the menu and scrolls its list to the item, as a user would. */
    void openMenuAt(String item) {
        host.tap("xtxtvwHeaderTitle", 0);
        if (host.find(item).isEmpty()) {
            // When the item is below the visible rows, selecting the last position scrolls the
            // dialog's list so its rows are created and can be found by text.
            ListView list = ((AlertDialog) host.dialog()).getListView();
            list.setSelection(list.getCount() - 1);
            host.settle();
        }
        assertFalse(item + " not in the menu:\n" + host.screen(), host.find(item).isEmpty());
    }

    /** A tap on a song row opens the full screen player; back returns to the category screen, the song playing. */
    void playFromList(String title) {
        host.tap(title, 0);
        host.waitSeconds(0.5);
        // A song tap is expected to open PlayerAct.
        assertTrue(host.top() instanceof PlayerAct);
        // the back key goes to the player: a dialog of the category screen behind it (the 2G countdown) is not over it
        host.top().onBackPressed();
        host.waitSeconds(0.5);
        assertTrue(host.top() instanceof BaseAct);
    }

    /** The playing song reaches its end (30 s of media). */
    void playToEnd() {
        // 30.5 s passes the 30 s end by half a second; the extra second lets the app handle the
        // end of the song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        host.waitSeconds(1);
    }

    void assertPlaying(String title) {
        // The static player, the bar title and the notification text must all agree on one song.
        assertTrue(BaseAct.mediaPlayer.isPlaying());
        assertEquals(title, text("xtxtvwBaseTitle"));
        assertEquals("Now Playing - " + title, nowPlaying().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    void assertSharesTheApp(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT, and its text must be the one in
        // BaseAct's entity.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(BaseAct.baseEnt.EXTRA_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool app"));
    }

    Notification nowPlaying() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up what is posted under BaseAct's notification id; tests read null as no
        // notification showing.
        return shadowOf(nm).getNotification(BaseAct.iNotificationID);
    }

    /** The drawable an image view shows, as its resource. */
    int icon(String id) {
        return shadowOf(((ImageView) host.find(id).get(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps as AppHost.tap does, and returns the intent the tap starts before the host runs it
     * (the host drops intents for other apps: the chooser, a link, an SMS).
     */
    Intent tapForIntent(String key, int n) {
        View v = host.find(key).get(n);
        // Walks up from the found view. A view directly inside an AdapterView is clicked as a list
        // item at its position. Otherwise the first clickable view or one with a listener gets
        // performClick, so a tap on a label reaches its row or button.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
        }
        // Reads the intent from the application's shadow before settle lets the host take it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started by " + key, intent);
        host.settle();
        return intent;
    }

    String text(String id) {
        List<String> texts = texts(id);
        assertFalse(id + " not shown:\n" + host.screen(), texts.isEmpty());
        return texts.get(0);
    }

    List<String> texts(String id) {
        List<String> texts = new ArrayList<>();
        // Every view found under that key must be a TextView, or the cast throws
        // ClassCastException.
        for (View v : host.find(id)) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /** The song titles on one page of the pager (each page is a list tagged with its number). */
    List<String> pageTitles(int page) {
        // Matches the Integer tag on each page's song list, so page 1 is the list tagged 1. A page
        // that is not found gives an empty list.
        for (View v : host.find("xrclvwSongs"))
            if (Integer.valueOf(page).equals(v.getTag())) return titlesUnder(v);
        return List.of();
    }

    List<String> titlesUnder(View root) {
        List<String> titles = new ArrayList<>();
        // Depth-first walk in child order, so titles come back in row order.
        if (root instanceof TextView && root.getId() == R.id.xtxtvwSongTitle)
            titles.add(((TextView) root).getText().toString());
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                titles.addAll(titlesUnder(((android.view.ViewGroup) root).getChildAt(i)));
        return titles;
    }

    /** A catalogue kept on storage by an earlier run (SplashAct reads it before the one in the assets), with more Ganesh songs. */
    void keepCatalogueWithGaneshSongs(int count) throws Exception {
        // Starts from the bundled songdata asset and copies the first Audio entry as a template,
        // so each new song keeps the other fields of a real one.
        JsonObject catalogue = JsonParser.parseReader(new InputStreamReader(app.getAssets().open("songdata"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray audio = catalogue.getAsJsonArray("Audio");
        JsonObject model = audio.get(0).getAsJsonObject();
        JsonArray songs = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject song = model.deepCopy();
            // With count 64 the ids run from 101 to 164, and the links follow the server's mid and
            // low audio paths.
            song.addProperty("Id", 100 + i);
            song.addProperty("Title", "Ganesh Song " + i);
            song.addProperty("SLinkMid", "http://127.0.0.1:8765/audio/mid/ganesh_song_" + i + ".mp3");
            song.addProperty("SLinkLow", "http://127.0.0.1:8765/audio/low/ganesh_song_" + i + ".mp3");
            songs.add(song);
        }
        // Songs of other albums are kept after the new ones, and the original Ganesh songs are
        // left out.
        for (int i = 0; i < audio.size(); i++)
            if (!audio.get(i).getAsJsonObject().get("Album").getAsString().equals("Ganesh Bhajans")) songs.add(audio.get(i));
        catalogue.add("Audio", songs);
        // The default folder string gets "songdata" appended directly, so that string is expected
        // to end with a separator.
        File file = new File(new DownloadHelper(app).getStrDefaultFolder() + "songdata");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds one carrier entry from the carrier name, SMS number and SMS code.
     */
    static CallerTuneCls carrier(String name, String smsNo, String code) {
        CallerTuneCls c = new CallerTuneCls();
        c.setStrNP_Name(name);
        c.setStrSmsNo(smsNo);
        c.setStrSmsCode(code);
        return c;
    }
}
