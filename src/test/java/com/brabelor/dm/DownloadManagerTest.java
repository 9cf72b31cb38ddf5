/*
 * Robolectric tests that download songs, wallpapers and a zip through a BaseAct driven by
 * CategoryHost. A ContentServer is started before each test and stopped after it. Some tests add a
 * SlowServer that holds a response partway through, or use serve's own socket on the same port,
 * which cuts the first response short. The tests check stored bytes against what was served, the
 * row icons, the download popup's pages, the manager's recorded status and the Range headers sent
 * on resume. The download list is static, so a test that leaves a queued entry must cancel it.
 */
package com.brabelor.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.helper.DMDatabaseHelper;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import contentserver.ContentServer;

/** Songs and wallpapers downloaded from the category screen through BaseAct.startItemDownloading and the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The first song's URL on the slow port, which is the key the manager tracks after
     * slowFirstSong; SONG is the same path on port 8765.
     */
    static final String SLOW_SONG = "http://127.0.0.1:" + SlowServer.PORT + "/audio/mid/ganesh_1.mp3";
    static final String SONG = "http://127.0.0.1:8765/audio/mid/ganesh_1.mp3";

    ContentServer server;
    SlowServer slow;
    ServerSocket cutting;
    /**
     * Synchronized because serve's thread appends to it while the test thread reads it.
     */
    final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh host.
     */
    CategoryHost host = new CategoryHost();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
    }

    @After
    public void tearDown() throws IOException {
        // The slow server and the cutting socket exist only in the tests that made them; both are
        // closed before the content server stops.
        if (slow != null) slow.stop();
        if (cutting != null) cutting.close();
        server.stop();
    }

    /** The first song of Ganesh Bhajans comes over a slow connection that holds it after 2048 of its 4000 bytes. */
    void slowFirstSong() throws Exception {
        // Must run before host.openCategory, so the category reads this catalogue, whose first
        // song points at the slow port.
        slow = new SlowServer(4000, 2048);
        server.put("/songdata.json", SlowServer.catalogueWith("/audio/mid/ganesh_1.mp3"));
    }

    /** Serves body on the slow server's port from any "Range: bytes=N-"; a request from 0 is cut after cutAt bytes. */
    void serve(byte[] body, int cutAt) throws IOException {
        // Binds the slow server's port on loopback, so one test cannot use both serve and
        // slowFirstSong.
        cutting = new ServerSocket(SlowServer.PORT, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (!cutting.isClosed()) {
                try (Socket socket = cutting.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                    int start = 0;
                    // Reads header lines up to the blank line. A "Range: bytes=2048-" line becomes
                    // 2048 once every non-digit is removed; without a Range header, start stays 0.
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine())
                        if (line.startsWith("Range: ")) start = Integer.parseInt(line.replaceAll("\\D", ""));
                    ranges.add("bytes=" + start + "-");
                    OutputStream out = socket.getOutputStream();
                    // A resumed request gets 206 and the rest of the length. For example, with
                    // 4000 bytes and start 2048, it announces 1952.
                    out.write(((start > 0 ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
                            + (body.length - start) + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                    // a request from 0 ends early: the connection closes before the length it announced
                    out.write(body, start, (start == 0 ? cutAt : body.length) - start);
                } catch (IOException e) {
                    // the server stopped or the app closed the connection
                }
            }
        }).start();
    }

    /**
     * Reads the text of the TextView with this id inside root.
     */
    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void songDownloadedFromItsRowIsStoredAndThenPlayedFromStorage() throws Exception {
        // After the tap, the song is queued; the ringtone icon appears once the song is stored,
        // and the wait allows 5 for it.
        host.openCategory(0);

        host.tap("ximgvwListItemDownload", 0);
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);

        File song = CategoryHost.appFile("3G/ganesh_1.mp3");
        assertArrayEquals(CategoryHost.served("/audio/mid/ganesh_1.mp3"), Files.readAllBytes(song.toPath()));
        // The stored row loses its download icon, leaving two of the three.
        assertEquals(2, host.find("ximgvwListItemDownload").size());

        host.tap("Jai Ganesh Deva", 0);
        host.waitSeconds(1);
        assertTrue(host.top() instanceof PlayerAct);
        // Playback must come from the stored file, not from the URL.
        assertEquals(song, new File(BaseAct.mediaPlayer.getStrDataSoure()));
        assertTrue(BaseAct.mediaPlayer.isPlaying());
        // nothing left to download for the song playing
        assertTrue(host.find("ximgvwDownload").isEmpty());
    }

    @Test
    public void downloadInProgressShowsItsProgressOnTheRowUntilCancelled() throws Exception {
        slowFirstSong();
        host.openCategory(0);

        host.tap("ximgvwListItemDownload", 0);
        slow.awaitHeld(2);
        // 2048 of 4000 bytes
        host.waitFor(() -> !host.find("xprogBarDownload").isEmpty()
                && ((ProgressBar) host.find("xprogBarDownload").get(0)).getProgress() == 51, 2);
        assertEquals(2, host.find("ximgvwListItemDownload").size());

        host.tap("ximgvwDownloadCancel", 0);
        assertEquals("Song download cancelled", ShadowToast.getTextOfLatestToast());
        // The held read ends only on release; awaitNoDownloadThread then waits for the download
        // thread to finish.
        slow.release();
        CategoryHost.awaitNoDownloadThread();
        host.waitSeconds(1);

        assertTrue(host.find("xprogBarDownload").isEmpty());
        assertEquals(3, host.find("ximgvwListItemDownload").size());
        // Cancelling leaves the entry recorded INCOMPLETE; the row's icon and the wheel are
        // restored or removed accordingly.
        assertEquals(DownloadManager.Status.INCOMPLETE, BaseAct.downloadManager.getStatus(SLOW_SONG));
        assertTrue(host.find("CircularProgressBarView").isEmpty());
    }

    @Test
    public void wheelShowsWhileADownloadExistsAndItsPopupManagesTheQueue() throws Exception {
        slowFirstSong();
        host.openCategory(0);
        assertTrue(host.find("CircularProgressBarView").isEmpty());

        host.tap("ximgvwListItemDownload", 0);
        slow.awaitHeld(2);
        host.settle();
        // The wheel is the popup's entry point; it shows only while a download exists.
        host.tap("CircularProgressBarView", 0);
        View popup = host.popup();
        assertNotNull(popup);
        assertEquals("ganesh_1.mp3", text(popup, R.id.download_txt_title));
        assertEquals("DOWNLOADING", text(popup, R.id.download_txt_status));
        host.waitFor(() -> "51%".equals(text(popup, R.id.download_txt_Percentage)), 2);

        // pause, then resume once the read in flight has ended
        popup.findViewById(R.id.download_btn_pause).performClick();
        host.settle();
        assertEquals("PAUSED", text(popup, R.id.download_txt_status));
        slow.release();
        CategoryHost.awaitNoDownloadThread();
        host.settle();
        popup.findViewById(R.id.download_btn_pause).performClick();
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);
        assertArrayEquals(slow.body, Files.readAllBytes(CategoryHost.appFile("3G/ganesh_1.mp3").toPath()));
        // A finished download leaves the active list in the popup.
        assertEquals(0, ((ViewGroup) popup.findViewById(R.id.xlinlayScrollView)).getChildCount());

        popup.findViewById(R.id.xlinlaySettings).performClick();
        host.settle();
        // All three settings start checked, and unchecking one is written to the database as the
        // string "false".
        assertTrue(((CheckBox) popup.findViewById(R.id.setting_chk_autostart)).isChecked());
        assertTrue(((CheckBox) popup.findViewById(R.id.setting_chk_overcellular)).isChecked());
        assertTrue(((CheckBox) popup.findViewById(R.id.setting_chk_background)).isChecked());
        popup.findViewById(R.id.setting_chk_overcellular).performClick();
        assertEquals("false", new DMDatabaseHelper(RuntimeEnvironment.getApplication()).getDownloadCellularStatus());

        popup.findViewById(R.id.xlinlayStats).performClick();
        host.settle();
        // No download is running any more, and one has been completed.
        assertEquals("0", text(popup, R.id.netstats_txt_current));
        assertEquals("1", text(popup, R.id.netstats_txt_totaldownload));

        popup.findViewById(R.id.xlinlayFolders).performClick();
        host.settle();
        ListView completed = (ListView) popup.findViewById(R.id.xlistFiles);
        assertEquals(1, completed.getCount());
        assertEquals("ganesh_1.mp3", text(completed.getChildAt(0), R.id.xtxtFileName));
        // Clearing asks for confirmation; only after "Yes" is the completed list empty.
        popup.findViewById(R.id.xtxtvwClearAllDownloads).performClick();
        host.settle();
        host.tap("Yes", 0);
        assertEquals(0, ((ListView) popup.findViewById(R.id.xlistFiles)).getCount());

        // Minimising closes the popup altogether.
        popup.findViewById(R.id.xbtn_minimise).performClick();
        host.settle();
        assertNull(host.popup());
    }

    @Test
    public void storageUnmountedPausesTheDownloadAndMountedResumesItFromThePartialFile() throws Exception {
        slowFirstSong();
        host.openCategory(0);
        host.tap("ximgvwListItemDownload", 0);
        slow.awaitHeld(2);
        host.settle();
        Uri storage = Uri.fromFile(Environment.getExternalStorageDirectory());

        // Any media action other than MOUNTED must pause the download.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, storage));
        host.settle();
        assertEquals(Downloader.DownloadStatus.PAUSED, BaseAct.downloadManager.getDownloadStatus(SLOW_SONG));
        slow.release();
        CategoryHost.awaitNoDownloadThread();
        host.settle();
        // The partial file holds whatever arrived before the pause: more than 0 bytes and fewer
        // than 4000.
        long partial = CategoryHost.appFile("3G/ganesh_1.mp3").length();
        assertTrue(partial > 0 && partial < slow.body.length);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, storage));
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);
        // Resuming must ask for the bytes from the partial file's length onward.
        assertEquals("bytes=" + partial + "-", slow.ranges().get(slow.ranges().size() - 1));
        assertArrayEquals(slow.body, Files.readAllBytes(CategoryHost.appFile("3G/ganesh_1.mp3").toPath()));
    }

    @Test
    public void downloadEndingBeforeTheScreenCatchesUpIsRecordedCompleteAndLeavesNoWheel() {
        // Category 4 lists wallpapers.
        host.openCategory(4);
        // a small file on a fast line: the download runs through before the main thread gets to its next message
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        host.tap("ximgvwWallpaperDownload", 0);
        host.settle();

        assertEquals(DownloadManager.Status.COMPLETE,
                BaseAct.downloadManager.getStatus("http://127.0.0.1:8765/images/wallpapers/category_1.png"));
        assertEquals(3, host.find("ximgvwWallpaperDownload").size());
        assertTrue(host.find("CircularProgressBarView").isEmpty());
    }

    @Test
    public void downloadWithNoStatusListenerSetRunsThrough() {
        host.openCategory(0);
        // With no status listener set, the download must still reach COMPLETE.
        BaseAct.downloadManager.setStatusListener(null);

        host.tap("ximgvwListItemDownload", 0);
        host.waitFor(() -> BaseAct.downloadManager.getStatus(SONG) == DownloadManager.Status.COMPLETE, 5);
    }

    @Test
    public void downloadCutShortIsNotRecordedCompleteAndGoesOnFromWhereItStopped() throws Exception {
        // The pattern i * 7 % 251 makes bytes in the wrong place show up; for example, byte 2048
        // is 14336 % 251 = 29.
        byte[] body = new byte[4000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7 % 251);
        // The first request is cut after 2048 bytes; resumed requests get the rest.
        serve(body, 2048);
        server.put("/songdata.json", SlowServer.catalogueWith("/audio/mid/ganesh_1.mp3"));
        host.openCategory(0);

        host.tap("ximgvwListItemDownload", 0);
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);
        // the first connection closed after 2048 of 4000 bytes: the download went on from there
        assertTrue(ranges.contains("bytes=2048-"));
        assertArrayEquals(body, Files.readAllBytes(CategoryHost.appFile("3G/ganesh_1.mp3").toPath()));
    }

    @Test
    public void filesGoIntoTheFolderTheCallerNamesAndZipsUnpackWithTheirFolders() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The archive holds a directory entry and a file nested two folders deep.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("lyrics/"));
            out.putNextEntry(new ZipEntry("lyrics/aarti/jai_ganesh.txt"));
            out.write("Jai Ganesh Deva".getBytes("UTF-8"));
        }
        // cutAt equals the whole size, so nothing is cut.
        serve(zip.toByteArray(), zip.size());
        host.openCategory(0);
        // a folder named without its trailing separator
        File folder = CategoryHost.appFile("Bhajans");

        // The song goes into the named folder, even though its path has no trailing separator.
        BaseAct.downloadManager.addToDownloadList(SONG, folder.getPath(), "ganesh_1.mp3");
        host.waitFor(() -> BaseAct.downloadManager.getStatus(SONG) == DownloadManager.Status.COMPLETE, 5);
        assertArrayEquals(CategoryHost.served("/audio/mid/ganesh_1.mp3"),
                Files.readAllBytes(new File(folder, "ganesh_1.mp3").toPath()));

        // The single-argument form stores the file itself and unpacks the zip, keeping its folders
        // under 3G.
        BaseAct.downloadManager.addToDownloadList("http://127.0.0.1:" + SlowServer.PORT + "/files/lyrics.zip");
        File lyrics = CategoryHost.appFile("3G/lyrics/aarti/jai_ganesh.txt");
        host.waitFor(lyrics::exists, 5);
        assertEquals("Jai Ganesh Deva", new String(Files.readAllBytes(lyrics.toPath()), "UTF-8"));
    }

    @Test
    public void completedSongWhoseFileWasDeletedIsQueuedAgainOnlyOnce() throws Exception {
        BaseAct act = host.openCategory(0);
        host.tap("ximgvwListItemDownload", 0);
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);
        // The manager still records the song as COMPLETE, but its file is now gone.
        assertTrue(CategoryHost.appFile("3G/ganesh_1.mp3").delete());
        // With autostart and cellular both off, the re-queued song stays in the list instead of
        // starting.
        BaseAct.downloadManager.setDownloadAutoStart(false);
        BaseAct.downloadManager.setDownloadCellular(false);

        BaseAct.downloadManager.addToDownloadList(SONG);
        BaseAct.downloadManager.addToDownloadList(SONG);
        // The second add is refused with this toast, and addToDownloadManager also reports that
        // nothing was added.
        assertEquals("File already in download list. #3", ShadowToast.getTextOfLatestToast());
        assertFalse(act.addToDownloadManager(SONG).isAddedToDownload());
        assertEquals(1, BaseAct.downloadManager.getDownloadList().size());
        // the download list is static: leave it empty for the next test
        BaseAct.downloadManager.cancelDownload(SONG);
    }

    @Test
    public void leavingTheScreenWithBackgroundDownloadOffKeepsTheDownloadPausedUntilItComesBack() throws Exception {
        slowFirstSong();
        BaseAct act = host.openCategory(0);
        host.tap("ximgvwListItemDownload", 0);
        slow.awaitHeld(2);
        host.settle();
        // with neither, only the screen in front resumes a paused download
        BaseAct.downloadManager.setDownloadAutoStart(false);
        BaseAct.downloadManager.setDownloadBackgroud(false);
        Instrumentation system = ShadowInstrumentation.getInstrumentation();

        // Pausing through instrumentation runs the activity's real onPause.
        system.callActivityOnPause(act);
        host.settle();
        slow.release();
        CategoryHost.awaitNoDownloadThread();
        // The wait shows that nothing resumes the download while the screen is paused.
        host.waitSeconds(3);
        assertEquals(Downloader.DownloadStatus.PAUSED, BaseAct.downloadManager.getDownloadStatus(SLOW_SONG));

        // Resuming the screen alone restarts the download and completes the file.
        system.callActivityOnResume(act);
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);
        assertArrayEquals(slow.body, Files.readAllBytes(CategoryHost.appFile("3G/ganesh_1.mp3").toPath()));
    }
}
