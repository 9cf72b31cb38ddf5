/*
 * Tests the start as the launcher runs it, from the audio-quality dialog through the version
 * check, the catalogue fetch and the privacy policy to HomeAct, and the push registration. Each
 * test launches a new AppHost and answers the dialogs by tapping their texts. It then checks the
 * top activity, the category rows, the saved preferences and the requests the ContentServer
 * logged. Some tests run without a server or change its version.json or songdata.json first. The
 * static helpers here (versionJson, assertShown, categoryTitles) are shared with HomeActTest.
 */
package com.galvatia.hundredtopbhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.utilities.AppConstants;
import com.google.android.gcm.GCMRegistrar;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;
import unnamed.PrivacyPolicyDialog;

/** The start job as the launcher runs it: SplashAct's quality choice, version check, catalogue, privacy policy, push registration. */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest {
    /**
     * The category titles the unchanged catalogue gives, in row order.
     */
    static final List<String> CATALOGUE = Arrays.asList(
            "Ganesh Bhajans", "Krishna Bhajans", "Shiva Bhajans", "Aartis", "Wallpapers");

    /**
     * Stays null in a test that runs without a server, and is set back to null once a test stops
     * it itself.
     */
    ContentServer server;

    /** A new process: no privacy URL known yet, no thumbnails in memory. */
    @Before
    public void freshProcess() {
        PrivacyPolicyDialog.privacyUrl = "";
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @After
    public void stopServer() {
        // Null for withoutServerTheCatalogueInTheAppIsShown, which starts no server, and after the
        // song-list test stops its own.
        if (server != null) server.stop();
        PrivacyPolicyDialog.privacyUrl = "";
        AppConstants.bAppCampaignIdActive = false;
    }

    @Test
    public void firstRunAsksQualityAndPrivacyThenShowsCategoriesAndRegistersForPush() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This Google account's address is the email the push registration request must carry
        // further down.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ram+bhajan@example.com", "com.google"));
        AppHost host = new AppHost();
        host.launch(0);
        assertShown(host, "Select Default Audio Quality");

        host.tap("3G/Wi-Fi", 0);
        // Three seconds give the version check and the catalogue fetch time to finish before the
        // policy dialog is expected.
        host.waitSeconds(3);
        assertShown(host, "Privacy Policy");

        host.tap("Accept", 0);
        host.waitSeconds(1);
        assertTrue(host.screen(), host.top() instanceof HomeAct);
        assertEquals(CATALOGUE, categoryTitles(host.top()));
        // The server logs each request as host:port/path without the scheme.
        assertTrue(server.getRequests().toString(), server.getRequests().contains("127.0.0.1:8765/songdata.json"));

        // the choice is kept and the songs stream at its quality
        assertEquals("3G/Wi-Fi", PreferenceManager.getDefaultSharedPreferences(host.app)
                .getString("com.brabelor.musiclib.STREAMING_QUALITY", null));
        // Choosing "3G/Wi-Fi" must make the first song's stream link the "/audio/mid/" one.
        assertTrue(DataContainer.getAlAudioLib().get(0).getStrSLink().contains("/audio/mid/"));

        // the push registration reached the push server, which answered "success"
        String token = GCMRegistrar.getRegistrationId(host.app);
        assertTrue(token.length() > 0);
        boolean registered = false;
        for (String request : server.getRequests()) {
            registered |= request.startsWith("push-server.example:82/api/Wine/SetTokenUserData?")
                    && request.contains("ProductCode=HundredTopBhaktiSongs") && request.contains("tokenCode=" + token)
                    && request.contains("&email=ram%2Bbhajan%40example.com&");
        }
        assertTrue(server.getRequests().toString(), registered);
        // A registration time above the 0L default shows the registration was recorded.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host.app)
                .getLong(AppConstants.TOKEN_REGISTRATION_TIME, 0L) > 0);
    }

    @Test
    public void newerSongListIsFetchedKeptOnStorageAndReadBackWithoutServer() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
        // Raising the server's list version from 1.0 to 2.0 makes its song list newer than the
        // app's, which brings up the "New Song List" question.
        server.put("/version.json", versionJson().replace("\"Version\": 1.0", "\"Version\": 2.0"));
        // Takes the catalogue shipped in the app and, through the regex (its '[' escaped), puts a
        // "Navratri Special" category with an empty Tlink first in the Category array.
        server.put("/songdata.json", new String(Files.readAllBytes(Paths.get("src/main/assets/songdata")), StandardCharsets.UTF_8)
                .replaceFirst("\"Category\": \\[", "\"Category\": [ {\"Title\": \"Navratri Special\", \"Tlink\": \"\"},"));
        AppHost host = new AppHost();
        host.launch(0);
        host.tap("3G/Wi-Fi", 0);
        host.waitSeconds(1);
        assertShown(host, "New Song List");

        host.tap("Yes. View", 0);
        host.waitSeconds(3);
        host.tap("Accept", 0);
        host.waitSeconds(1);
        assertTrue(host.screen(), host.top() instanceof HomeAct);
        assertEquals("Navratri Special", categoryTitles(host.top()).get(0));
        // The fetched list must be written to Android/data/<package>/files/songdata on external
        // storage.
        File kept = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + host.app.getPackageName() + "/files/songdata");
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("Navratri Special"));

        // next start, server gone: no question asked again, the kept song list is shown
        server.stop();
        server = null;
        AppHost again = new AppHost();
        again.launch(3);
        assertTrue(again.screen(), again.top() instanceof HomeAct);
        assertNull(again.dialog());
        assertEquals("Navratri Special", categoryTitles(again.top()).get(0));
    }

    @Test
    public void withoutServerTheCatalogueInTheAppIsShown() {
        // No server is started, so every fetch fails and the catalogue shipped in the app has to
        // be used.
        AppHost host = new AppHost();
        host.launch(0);
        host.tap("3G/Wi-Fi", 0);
        host.waitSeconds(3);

        assertTrue(host.screen(), host.top() instanceof HomeAct);
        assertNull(host.screen(), host.dialog());
        assertEquals(CATALOGUE, categoryTitles(host.top()));
        // With no thumbnail loaded, the title text stays findable on screen.
        assertFalse(host.screen(), host.find("Krishna Bhajans").isEmpty()); // no thumbnail: the title shows
    }

    @Test
    public void appBelowTheRequiredVersionAsksForTheUpdateAndOpensTheStoreListing() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
        // Raises threshold, current and currentname to 25; the unchanged file's threshold of 24
        // lets the start go on, while 25 stops it with the update dialog.
        server.put("/version.json", versionJson().replace("\"threshold\": 24", "\"threshold\": 25")
                .replace("\"current\": 24", "\"current\": 25").replace("\"currentname\": \"1.0.0.24\"", "\"currentname\": \"1.0.0.25\""));
        AppHost host = new AppHost();
        host.launch(0);
        host.tap("3G/Wi-Fi", 0);
        host.waitSeconds(1);
        assertShown(host, "Update Available");
        // The message carries currentname, here 1.0.0.25.
        assertShown(host, "A new version (1.0.0.25) of the app is available. Please update to continue.");

        Activity splash = host.top();
        // Clicks the button's view directly, then idles the main looper so the click's work has
        // run before the started intent is read.
        host.find("Update Now").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The started VIEW intent must point at the store listing of this app's own package.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + host.app.getPackageName()));
        // Splash finishes after sending the user to the store.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
        AppHost host = new AppHost();
        host.launch(0);
        host.tap("3G/Wi-Fi", 0);
        host.waitSeconds(3);
        assertShown(host, "Privacy Policy");

        host.tap("Decline", 0);
        // Declining leaves no activity, and PRIVACY_POLICY reads false (the default if it was
        // never written).
        assertNull(host.screen(), host.top());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("PRIVACY_POLICY", false));
    }

    /**
     * Reads the server's default version.json relative to the working directory; tests then change
     * it with String.replace.
     */
    static String versionJson() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/contentserver/data/version.json")), StandardCharsets.UTF_8);
    }

    static void assertShown(AppHost host, String text) {
        // Passes as long as at least one visible view matches the text or id.
        assertFalse(host.screen(), host.find(text).isEmpty());
    }

    /** The titles of the category rows, in order (hidden behind their thumbnails once those load). */
    static List<String> categoryTitles(Activity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_categories);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row must hold a txtvwTitle TextView, or this throws.
            titles.add(((TextView) row.findViewById(R.id.txtvwTitle)).getText().toString());
        }
        return titles;
    }
}
