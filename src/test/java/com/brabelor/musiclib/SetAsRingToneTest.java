/*
 * Opens the first category of CategoryHost against a local ContentServer, downloads its first song
 * and then sets that song as the ringtone twice from its row. Before that, a second MediaStore
 * audio row with the same title is inserted. The checks show that setting the song twice leaves
 * one row for it, leaves the other recording's row as inserted, and makes the default ringtone
 * point at the song's row.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabelor.musiclib.v2.CategoryHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import contentserver.ContentServer;

/** A downloaded song made the phone's ringtone from its row (BaseActivity.setAsRingTone, as BaseAct offers it). */
@RunWith(RobolectricTestRunner.class)
public class SetAsRingToneTest {
    /**
     * Started before and stopped after each test on ContentServer.PORT, so every test gets a fresh
     * server.
     */
    ContentServer server;
    CategoryHost host = new CategoryHost();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadedSongBecomesTheRingtone() {
        host.openCategory(0);
        assertTrue(host.find("ximgvwRingtone").isEmpty());
        host.tap("ximgvwListItemDownload", 0);
        // The ringtone button appears only after the download finishes; waitFor polls for it, with
        // 5 as its limit.
        host.waitFor(() -> !host.find("ximgvwRingtone").isEmpty(), 5);

        // another recording on the phone with the same title
        ContentValues other = new ContentValues();
        other.put(MediaStore.MediaColumns.DATA, "/sdcard/Music/Jai Ganesh Deva.mp3");
        other.put(MediaStore.MediaColumns.TITLE, "Jai Ganesh Deva");
        Uri otherUri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, other);
        host.tap("ximgvwRingtone", 0);
        // A second tap must update the song's entry, not add another row for it.
        host.tap("ximgvwRingtone", 0);

        assertEquals("'Jai Ganesh Deva' Ringtone set successfully", ShadowToast.getTextOfLatestToast());
        // one row for the song, however often it was set, and the other recording keeps its own
        assertEquals(2, host.mediaStore.rows.size());
        // Removing the other row by its URI checks that it is unchanged and leaves the song's row
        // as the only entry to read.
        assertEquals(other, host.mediaStore.rows.remove(otherUri));
        Map.Entry<Uri, ContentValues> row = host.mediaStore.rows.entrySet().iterator().next();
        // The row must point at the downloaded file, not at the other recording's path with the
        // same title.
        assertEquals(CategoryHost.appFile("3G/ganesh_1.mp3"), new File(row.getValue().getAsString(MediaStore.MediaColumns.DATA)));
        assertEquals("Jai Ganesh Deva", row.getValue().getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(row.getValue().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The system's default ringtone must be exactly the song's row URI.
        assertEquals(row.getKey(), RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
    }
}
