/*
 * Tests the category home screen a returning user lands on after start, driving the app through
 * AppHost's taps, typing, back presses and waits and checking the top activity and the visible
 * text. Before each test a local ContentServer is started and static state left by earlier tests
 * is cleared; after each test both are undone again. startAsReturningUser seeds the saved choices
 * so launch goes straight to HomeAct. The campaign test changes the server's version.json before
 * launch and moves the main looper's clock with passSeconds. SplashActTest's categoryTitles and
 * versionJson are reused here.
 */
package com.galvatia.hundredtopbhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.galvatia.hundredtopbhaktisongs.campaign.CampaignActivity;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import contentserver.ContentServer;
import unnamed.PrivacyPolicyDialog;

/** The category list that the start ends on: search, opening a category, the exit question, the timed campaign page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActTest {
    /**
     * Started fresh on ContentServer.PORT before every test and stopped after it; a test may swap
     * a response with put before launching.
     */
    ContentServer server;

    @Before
    public void startServer() throws Exception {
        // privacyUrl is static, so a value set in one test would otherwise still be there in the
        // next one in the same JVM.
        PrivacyPolicyDialog.privacyUrl = "";
        // Dropping Picasso's singleton makes the next use build a new one, so no thumbnails stay
        // in memory from an earlier test.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        server = ContentServer.start(ContentServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
        PrivacyPolicyDialog.privacyUrl = "";
        // Also static: without this reset a campaign flag set by the campaign test would carry
        // into later tests.
        AppConstants.bAppCampaignIdActive = false;
    }

    /** Starts the app from the launcher as a user who chose the quality and accepted the policy before. */
    AppHost startAsReturningUser() {
        // Both preferences are normally written by the first-run quality dialog and policy dialog
        // (see SplashActTest); commit writes them synchronously, so they are in place before
        // launch reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.brabelor.musiclib.STREAMING_QUALITY", "3G/Wi-Fi")
                .putBoolean("PRIVACY_POLICY", true).commit();
        AppHost host = new AppHost();
        host.launch(3);
        // host.screen() is the failure message, so a failed check prints what was on screen.
        assertTrue(host.screen(), host.top() instanceof HomeAct);
        return host;
    }

    @Test
    public void searchNarrowsTheCategoriesAndTappingOneOpensItsSongs() {
        AppHost host = startAsReturningUser();
        host.tap("search", 0);
        // The query is uppercase but must still leave "Krishna Bhajans", so the test expects the
        // filter to ignore case.
        host.type("search", "KRISH");
        assertEquals(Collections.singletonList("Krishna Bhajans"), SplashActTest.categoryTitles(host.top()));

        // Index 0 counts only the rows left after filtering, so this is the Krishna row and not
        // the first row of the full catalogue.
        host.tap("ximgvwAlbum", 0);
        host.waitSeconds(2);
        assertTrue(host.screen(), host.top() instanceof BaseAct);
        assertEquals("Krishna Bhajans", texts(host, "xtxtvwHeaderTitle").get(0));
        assertEquals(Arrays.asList("Achyutam Keshavam", "Govind Bolo Hari Gopal Bolo", "Hare Krishna Mahamantra"),
                texts(host, "xtxtvwSongTitle"));
    }

    @Test
    public void theWallpapersCategoryOpensTheWallpaperGrid() {
        AppHost host = startAsReturningUser();
        // Index 4 in CATALOGUE order (Ganesh, Krishna, Shiva, Aartis, Wallpapers) is Wallpapers.
        host.tap("ximgvwAlbum", 4);
        host.waitSeconds(2);
        assertTrue(host.screen(), host.top() instanceof BaseAct);
        assertEquals("Wallpapers", texts(host, "xtxtvwHeaderTitle").get(0));
        // Four thumbnails and no song titles: this category opens as a grid, not as a song list.
        assertEquals(4, host.find("ximgvwWallpaperThumb").size());
        assertTrue(host.find("xtxtvwSongTitle").isEmpty());
    }

    @Test
    public void backAsksBeforeExiting() {
        AppHost host = startAsReturningUser();
        host.back();
        assertEquals(1, host.find("Are you sure you want to exit?").size());
        host.tap("No. Continue", 0);
        // No dialog left means "No. Continue" dismissed it and HomeAct stayed on top.
        assertNull(host.dialog());
        assertTrue(host.top() instanceof HomeAct);

        host.back();
        host.tap("Yes. Exit", 0);
        // No activity left and a killed process: "Yes. Exit" ends the process as well as the
        // screen.
        assertNull(host.screen(), host.top());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void campaignPageOpensAfterTheIntervalAndAgainAfterItIsClosed() throws Exception {
        // Lowers the interval from 120 to 10 and turns the campaign on with a local page;
        // String.replace changes nothing if the text (including its newline and indentation)
        // doesn't match exactly, and then the campaign checks fail.
        server.put("/version.json", SplashActTest.versionJson()
                .replace("\"Interval\": 120", "\"Interval\": 10")
                .replace("\"Enabled\": \"false\",\n    \"AdUnitId\": \"http://127.0.0.1:8765/campaign.html\"",
                        "\"Enabled\": \"true\",\n    \"AdUnitId\": \"http://127.0.0.1:8765/campaign.html\""));
        // Registers this process as the one foreground app with the ActivityManager shadow, so a
        // query of running processes sees the app as in use.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        app.pid = Process.myPid();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
        AppHost host = startAsReturningUser();

        // Ten seconds matches the Interval of 10 set above.
        passSeconds(host, 10);
        assertTrue(host.screen(), host.top() instanceof CampaignActivity);
        WebView page = (WebView) host.top().findViewById(R.id.webView_campaign);
        assertEquals("http://127.0.0.1:8765/campaign.html", shadowOf(page).getLastLoadedUrl());

        // Robolectric's WebView only records the URL, so the test fires onPageFinished itself
        // before looking for the close button.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:8765/campaign.html"); // the page has loaded
        host.settle();
        host.tap("iv_close_campaign", 0);
        assertTrue(host.screen(), host.top() instanceof HomeAct);

        // The page opens again another 10 seconds after it was closed.
        passSeconds(host, 10);
        assertTrue(host.screen(), host.top() instanceof CampaignActivity);

        // once the user has left the app, the page no longer opens
        page = (WebView) host.top().findViewById(R.id.webView_campaign);
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:8765/campaign.html");
        host.settle();
        host.tap("iv_close_campaign", 0);
        host.back();
        host.tap("Yes. Exit", 0);
        passSeconds(host, 10);
        // After exiting, 10 more seconds bring up no campaign page: no activity is on top.
        assertNull(host.screen(), host.top());
    }

    /** Lets the app's clock run on by that many seconds at once. */
    static void passSeconds(AppHost host, int seconds) {
        // idleFor moves the main looper's clock on by the whole span in one step and runs every
        // task due within it, e.g. a 10-second timer fires on passSeconds(host, 10).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }

    /**
     * Casts every view found under the id to TextView and keeps host.find's order; a non-text view
     * under that id throws ClassCastException.
     */
    static List<String> texts(AppHost host, String id) {
        List<String> texts = new ArrayList<>();
        for (View v : host.find(id)) texts.add(((TextView) v).getText().toString());
        return texts;
    }
}
