package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperFavouritesTest {

    @Test
    public void songAddedIsReadBackThenRemoved() {
        DatabaseHelper_Favourites db = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());
        AudioCls song = new AudioCls();
        song.setiId(7);
        song.setStrTitle("Om Jai Jagdish");
        song.setStrSLink("http://127.0.0.1/a.mp3");

        assertTrue(db.addSong(song));
        assertEquals("Om Jai Jagdish", db.getSong("http://127.0.0.1/a.mp3").getStrTitle());
        assertEquals(1, db.getSongsCount());

        assertTrue(db.deleteSong(song));
        assertNull(db.getSong("http://127.0.0.1/a.mp3"));
    }
}
