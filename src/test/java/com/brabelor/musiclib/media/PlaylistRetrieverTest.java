/*
 * Exercises PlaylistRetriever against an in-memory SQLite content provider registered under the
 * MediaStore authority. The provider routes each URI by its path depth. A playlists URI reaches
 * the playlists table. A members URI carries the playlist id as path segment 3, and it reaches the
 * members table, filtered or stamped with that id. Before each test two playlists are seeded with
 * their songs inserted in reverse order. The test can then tell whether songs come back in
 * play_order rather than insertion order, and whether deleting or clearing one playlist leaves the
 * other alone.
 */
package com.brabelor.musiclib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRetrieverTest {

    /** The device's MediaStore playlists (Robolectric has none): .../playlists and .../playlists/ID/members. */
    public static class DeviceMediaStore extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so every test starts with empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
            // Column names match the MediaStore constants the test inserts under, such as
            // audio_id, play_order and _data. Members has no key, so one playlist_id groups all of
            // a playlist's rows.
            db.execSQL("CREATE TABLE members (playlist_id INTEGER, audio_id INTEGER, title TEXT, artist TEXT, album TEXT,"
                    + " composer TEXT, _data TEXT, duration TEXT, play_order INTEGER)");
            return true;
        }

        static boolean members(Uri uri) {
            // external/audio/playlists has 3 segments and external/audio/playlists/ID/members has
            // 5, so more than 4 means a members URI.
            return uri.getPathSegments().size() > 4;
        }

        static String where(Uri uri, String selection) {
            if (!members(uri)) return selection;
            // Example: .../playlists/7/members with selection "audio_id=?" becomes "playlist_id =
            // 7 AND (audio_id=?)". The parentheses keep any OR in the caller's selection inside
            // the playlist filter. A non-numeric segment throws NumberFormatException.
            String playlist = "playlist_id = " + Long.parseLong(uri.getPathSegments().get(3));
            return selection == null ? playlist : playlist + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, args and sort order pass straight to SQLite, so a play_order sort from
            // the caller decides the row order.
            return db.query(members(uri) ? "members" : "playlists", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // playlist_id comes only from the URI, so it is written into the caller's
            // ContentValues before the insert.
            if (members(uri)) values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
            // Appends the new row id to the given URI. For a playlist this is the id that
            // addPlaylist parses back. A failed SQLite insert returns -1, and that is what gets
            // appended.
            return ContentUris.withAppendedId(uri, db.insert(members(uri) ? "members" : "playlists", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Uses the same routing and filter as query, so a members delete cannot reach another
            // playlist's rows.
            return db.delete(members(uri) ? "members" : "playlists", where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    DeviceMediaStore mediaStore;
    ContentResolver resolver;

    @Before
    public void devicePlaylists() {
        // Registering under MediaStore.AUTHORITY sends every MediaStore URI resolved in the test
        // to this provider.
        mediaStore = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // On the fresh table SQLite hands out ids 1 and 2, so Morning is playlist 1 with three
        // songs and Evening is playlist 2 with one.
        addPlaylist("Morning", "Om Jai Jagdish", "Achyutam Keshavam", "Jai Ganesh Deva");
        addPlaylist("Evening", "Shiv Tandav");
    }

    @After
    public void closeMediaStore() {
        mediaStore.db.close();
    }

    /** A playlist whose songs play in the given order (added in the opposite one). */
    void addPlaylist(String name, String... titles) {
        ContentValues playlist = new ContentValues();
        playlist.put(MediaStore.Audio.Playlists.NAME, name);
        long id = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist));
        // Iterating backwards inserts the last title first, so row order is the reverse of
        // play_order. For Morning the rows go in as Jai Ganesh Deva (2), Achyutam Keshavam (1), Om
        // Jai Jagdish (0).
        for (int i = titles.length - 1; i >= 0; i--) {
            ContentValues song = new ContentValues();
            // 100 * id + i keeps audio ids unique across playlists: Morning (id 1) gets 100 to
            // 102, and Evening (id 2) gets 200.
            song.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, 100 * id + i);
            song.put(MediaStore.Audio.Media.TITLE, titles[i]);
            song.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + name + "_" + i + ".mp3");
            song.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), song);
        }
    }

    /**
     * Reduces songs to their titles so that lists can be compared in order with assertEquals.
     */
    static List<String> titles(List<AudioCls> songs) {
        List<String> titles = new ArrayList<>();
        for (AudioCls song : songs) titles.add(song.getStrTitle());
        return titles;
    }

    @Test
    public void aPlaylistsSongsComeInPlayOrderAndEditsTouchThatPlaylistOnly() {
        PlaylistRetriever retriever = new PlaylistRetriever(resolver);
        // Names are expected in sorted order, Evening before Morning, though Morning was inserted
        // first.
        assertEquals(Arrays.asList("Evening", "Morning"), retriever.getAllPlaylists());
        ArrayList<AudioCls> morning = retriever.getAllSongs("Morning");
        assertEquals(Arrays.asList("Om Jai Jagdish", "Achyutam Keshavam", "Jai Ganesh Deva"), titles(morning));
        // A song's link is expected to be the member's _data path, here the one stored for play
        // order 0.
        assertEquals("/sdcard/Music/Morning_0.mp3", morning.get(0).getStrSLink());

        // Deleting the middle song must leave the other two, still in play order.
        assertTrue(retriever.deleteSong(morning.get(1), "Morning"));
        assertEquals(Arrays.asList("Om Jai Jagdish", "Jai Ganesh Deva"), titles(retriever.getAllSongs("Morning")));

        // Clearing Morning must empty it without touching Evening's member rows, which share the
        // same table.
        assertTrue(retriever.clearPlaylist("Morning"));
        assertEquals(0, retriever.getAllSongs("Morning").size());
        assertEquals(Arrays.asList("Shiv Tandav"), titles(retriever.getAllSongs("Evening")));

        // Deleting the playlist itself must remove it from the list of names, leaving only
        // Evening.
        assertTrue(retriever.deletePlaylist("Morning"));
        assertEquals(Arrays.asList("Evening"), retriever.getAllPlaylists());
    }
}
