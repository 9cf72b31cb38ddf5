/*
 * Works through DatabaseHelper_Playlist on the Robolectric application: it creates three
 * playlists, adds a song to the last one, deletes the first, and creates a new one. The checks
 * show that names keep their creation order, the new playlist starts empty, and deleting it leaves
 * the earlier playlist's song in place.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelper_PlaylistTest {

    @Test
    public void aPlaylistMadeAfterADeletionKeepsItsSongsApartFromTheOthers() {
        DatabaseHelper_Playlist playlists = new DatabaseHelper_Playlist(RuntimeEnvironment.getApplication());
        AudioCls song = new AudioCls();
        song.setStrTitle("Sukhkarta Dukhharta");
        song.setStrSLink("http://127.0.0.1:8765/audio/mid/ganesh_2.mp3");
        song.setStrTlink("http://127.0.0.1:8765/images/songs/ganesh_2.png");

        assertTrue(playlists.addPlaylist("Morning"));
        assertTrue(playlists.addPlaylist("Evening"));
        assertTrue(playlists.addPlaylist("Aarti"));
        assertTrue(playlists.addSong(song, "Aarti"));
        assertTrue(playlists.deletePlaylist("Morning"));
        // Night is created after a deletion, the case the test name is about.
        assertTrue(playlists.addPlaylist("Night"));

        assertEquals(Arrays.asList("Evening", "Aarti", "Night"), playlists.getAllPlaylists());
        // Night must not show Aarti's song or any other.
        assertEquals(0, playlists.getAllSongs("Night").size());
        assertTrue(playlists.deletePlaylist("Night"));
        assertEquals(Arrays.asList("Evening", "Aarti"), playlists.getAllPlaylists());
        // Deleting Night must not take Aarti's song with it.
        assertEquals("Sukhkarta Dukhharta", playlists.getAllSongs("Aarti").get(0).getStrTitle());
    }
}
