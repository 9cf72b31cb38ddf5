/*
 * Builds one row through FavouriteListAdapter for a song that was never marked as a favourite and
 * checks which drawable its favourite icon shows. The entity supplies the adapter's layout, view
 * ids and both favourite drawables; the DownloadManager from the activity and the null last
 * argument are passed in as given.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.hundredtopbhaktisongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListAdapterTest {

    @Test
    public void aRowWithoutTheDownloadControlShowsWhetherItsSongIsAFavourite() {
        // A plain activity, fully set up, serves as the context for the adapter and for
        // DownloadManager.getInstance.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioCls song = new AudioCls();
        song.setStrTitle("Sukhkarta Dukhharta");
        song.setStrSLink("http://127.0.0.1:8765/audio/mid/ganesh_2.mp3");
        ArrayList<AudioCls> songs = new ArrayList<AudioCls>();
        songs.add(song);
        FavouriteListEntity entity = new FavouriteListEntity();
        entity.res_layout_favourite_list_item = R.layout.favourites_list_item;
        entity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        entity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        entity.res_id_progBarDownload = R.id.xprogBarDownload;
        entity.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        // Turns on the favourite icon, the view checked below.
        entity.Favourite_Required = true;
        entity.res_id_favourite_icon = R.id.ximgvwFavouriteIcon;
        entity.res_drawable_favourite_normal = R.drawable.favorite;
        entity.res_drawable_favourite_selected = R.drawable.favorite_sel;

        FavouriteListAdapter adapter = new FavouriteListAdapter(songs, activity, entity, DownloadManager.getInstance(activity), null);
        // With no view to recycle, getView inflates a fresh row, with a ListView as its parent.
        View row = adapter.getView(0, null, new ListView(activity));
        // the song is not among the favourites: its heart is the empty one
        assertEquals(R.drawable.favorite, SongListAdapterTest.icon(row, R.id.ximgvwFavouriteIcon));
    }
}
