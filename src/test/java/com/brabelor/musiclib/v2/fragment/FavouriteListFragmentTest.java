/*
 * Drives the favourites feature through a CategoryHost against a local ContentServer. It covers
 * hearting and unhearting song rows, the Favourites list reached from the menu, and what that
 * list's rows do when tapped, downloaded, cancelled or set as ringtone. Each test may swap in a
 * SlowServer or a changed catalogue before opening category 0. It then reads the outcome back
 * through DatabaseHelper_Favourites, toasts and the views on screen. The server is stopped after
 * every test, and so is the slow server when one was made.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.support.v7.widget.RecyclerView;

import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.CategoryHost;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.SlowServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

/** The heart on the song rows and the "Favourites" item of the category screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteListFragmentTest {
    /**
     * Started on ContentServer.PORT before each test and stopped after it.
     */
    ContentServer server;
    /**
     * Only some tests create one, so tearDown checks it for null before stopping it.
     */
    SlowServer slow;
    /**
     * JUnit builds a new instance for each test method, so every test gets its own host.
     */
    CategoryHost host = new CategoryHost();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
    }

    @After
    public void tearDown() {
        if (slow != null) slow.stop();
        server.stop();
    }

    @Test
    public void heartOnASongRowAddsItToTheFavouritesWhoseHeartRemovesIt() {
        host.openCategory(0);
        String song = "http://127.0.0.1:8765/audio/mid/ganesh_2.mp3";
        DatabaseHelper_Favourites favourites = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());

        // Row 1 of category 0 is the song whose link is held in song. Its heart toggles, so the
        // first tap adds it and the second removes it.
        host.tap("ximgvwFavouriteIcon", 1);
        assertEquals("Song Added to Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Sukhkarta Dukhharta", favourites.getSong(song).getStrTitle());
        // the song rows carry no thumbnail link: none is stored in its place, when added or updated
        assertNull(favourites.getSong(song).getStrTlink());
        assertTrue(favourites.addSong(favourites.getSong(song)));
        assertNull(favourites.getSong(song).getStrTlink());
        host.tap("ximgvwFavouriteIcon", 1);
        assertEquals("Song Removed from Favourites", ShadowToast.getTextOfLatestToast());
        assertNull(favourites.getSong(song));
        // A third tap adds the song back, so the Favourites list opened next holds exactly that
        // one song.
        host.tap("ximgvwFavouriteIcon", 1);

        host.chooseFromMenu("Favourites");
        assertEquals("Favourites", host.texts("xtxtvwHeaderTitle").get(0));
        assertEquals(Arrays.asList("Sukhkarta Dukhharta"), host.texts("xtxtvwSongTitle"));

        // Unhearting inside the Favourites list deletes the record and drops the row at once,
        // leaving zero songs in the table.
        host.tap("ximgvwFavouriteIcon", 0);
        assertTrue(ShadowToast.showedToast("Song Removed from Favourites"));
        assertTrue(host.texts("xtxtvwSongTitle").isEmpty());
        assertEquals(0, favourites.getSongsCount());
    }

    @Test
    public void favouriteIsNotDownloadedOntoAFullStorage() {
        host.openCategory(0);
        host.tap("ximgvwFavouriteIcon", 1);
        host.chooseFromMenu("Favourites");
        // 400 MB in all, none of it free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);

        // The free block count is now registered as zero, so the download is refused with a toast.
        host.tap("ximgvwListItemDownload", 0);
        assertEquals("Not enough free space on the SD Card.", ShadowToast.getTextOfLatestToast());
        // After a second of app time the row's download icon is still there, which shows that no
        // download began.
        host.waitSeconds(1);
        assertEquals(1, host.find("ximgvwListItemDownload").size());
    }

    @Test
    public void favouriteIsPlayedDownloadedCancelledAndSetAsRingtoneFromTheList() throws Exception {
        // the first song comes over a slow connection that holds it halfway
        slow = new SlowServer(4000, 2048);
        server.put("/songdata.json", SlowServer.catalogueWith("/audio/mid/ganesh_1.mp3"));
        host.openCategory(0);
        // Hearting rows 0 and 1 makes both songs favourites, and the list is expected to show them
        // in that order.
        host.tap("ximgvwFavouriteIcon", 0);
        host.tap("ximgvwFavouriteIcon", 1);
        host.chooseFromMenu("Favourites");
        assertEquals(Arrays.asList("Jai Ganesh Deva", "Sukhkarta Dukhharta"), host.texts("xtxtvwSongTitle"));
        // a divider between the rows
        RecyclerView list = (RecyclerView) host.find("xrclvwFavouriteSongs").get(0);
        // Child 1 must start below child 0's bottom edge, which proves there is a gap between the
        // rows.
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getBottom());

        // Tapping the title opens PlayerAct, which must be playing after a second has passed.
        // Closing it returns to the list.
        host.tap("Sukhkarta Dukhharta", 0);
        host.waitSeconds(1);
        assertTrue(host.top() instanceof PlayerAct);
        assertEquals("Sukhkarta Dukhharta", host.texts("xtxtvwBaseTitle").get(0));
        assertTrue(BaseAct.mediaPlayer.isPlaying());
        host.tap("ximgvwClose", 0);

        // Row 0 is the song fetched over the slow connection, so its download stalls long enough
        // for the progress bar to show and be cancelled.
        host.tap("ximgvwListItemDownload", 0);
        slow.awaitHeld(2);
        host.waitFor(() -> !host.find("xprogBarDownload").isEmpty(), 2);
        host.tap("ximgvwDownloadCancel", 0);
        assertEquals("Song download cancelled", ShadowToast.getTextOfLatestToast());
        slow.release();
        // The held bytes are released and the download thread is awaited, so the icons are counted
        // only after the cancelled thread has ended.
        CategoryHost.awaitNoDownloadThread();
        host.waitSeconds(1.5);
        // Both download icons being back means the cancelled song was not kept as downloaded.
        assertEquals(2, host.find("ximgvwListItemDownload").size());

        // Row 1 downloads in full, and its download icon gives way to the ringtone icon, leaving
        // one download icon.
        host.tap("ximgvwListItemDownload", 1);
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);
        assertEquals(1, host.find("ximgvwListItemDownload").size());
        host.tap("ximgvwRingtone", 0);
        assertEquals("'Sukhkarta Dukhharta' Ringtone set successfully", ShadowToast.getTextOfLatestToast());
        // The default ringtone setting must equal the first key among the media store's rows.
        assertEquals(host.mediaStore.rows.keySet().iterator().next(),
                RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void favouriteWhoseSongIsGoneIsRemovedWhenTapped() throws Exception {
        // The first song's path is rewritten to one under /gone/, so the favourite hearted from
        // row 0 points there instead of at the audio file.
        server.put("/songdata.json", new String(Files.readAllBytes(Paths.get("src/main/assets/songdata")), "UTF-8")
                .replace("8765/audio/mid/ganesh_1.mp3", "8765/gone/ganesh_1.mp3"));
        host.openCategory(0);
        host.tap("ximgvwFavouriteIcon", 0);
        host.chooseFromMenu("Favourites");
        DatabaseHelper_Favourites favourites = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());
        assertEquals(1, favourites.getSongsCount());

        // as on a phone, a connection from the main thread fails
        final ProxySelector proxies = ProxySelector.getDefault();
        // select throws on the main looper's thread, so a URL connection opened there fails as it
        // would on a phone. Other threads fall through to the saved selector.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) throw new NetworkOnMainThreadException();
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
        try {
            host.tap("Jai Ganesh Deva", 0);
            host.waitFor(() -> ShadowToast.showedToast("Song is not available. Song Removed from Favourites"), 2);
        } finally {
            // The default selector is JVM-wide, so it is restored in finally to keep the throwing
            // selector out of later tests.
            ProxySelector.setDefault(proxies);
        }
        // The unavailable song's record is deleted, taking the count from 1 to 0.
        assertEquals(0, favourites.getSongsCount());
    }
}
