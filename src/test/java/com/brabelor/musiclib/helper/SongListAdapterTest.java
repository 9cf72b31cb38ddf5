/*
 * Builds two SongListAdapter rows under Robolectric and checks the icons they bind. The first song
 * is stored as a favourite, so its heart should use the selected drawable. The second song is
 * loaded and started in the shared static BaseActivity.mediaPlayer, so only its play/pause icon
 * should show pause. The entity wires the adapter to this app's row layout and view ids. The
 * static player is released after the test so the next test starts without it.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.hundredtopbhaktisongs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongListAdapterTest {

    @After
    public void tearDown() {
        // BaseActivity.mediaPlayer is a static shared by every test in the process. Releasing it
        // and setting it to null keeps the started player out of later tests.
        BaseActivity.mediaPlayer.release();
        BaseActivity.mediaPlayer = null;
    }

    @Test
    public void rowsWithoutTheDownloadControlShowTheirHeartAndThePlayingSongShowsPause() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AudioCls> songs = new ArrayList<AudioCls>();
        for (String name : new String[] { "ganesh_1", "ganesh_2" }) {
            AudioCls song = new AudioCls();
            song.setStrTitle(name);
            song.setStrSLink("http://127.0.0.1:8765/audio/mid/" + name + ".mp3");
            songs.add(song);
        }
        SongListEntity entity = new SongListEntity();
        entity.res_layout_song_list_item = R.layout.song_list_item;
        entity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        entity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        entity.res_id_progBarDownload = R.id.xprogBarDownload;
        entity.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        entity.Item_Play_Pause_Required = true;
        entity.res_id_imgvwListPlayPauseID = R.id.ximgvwListPlayPause;
        entity.res_drawable_list_play = R.drawable.play;
        entity.res_drawable_list_pause = R.drawable.pause;
        entity.Favourite_Required = true;
        entity.res_id_favourite_icon = R.id.ximgvwFavouriteIcon;
        entity.res_drawable_favourite_normal = R.drawable.favorite;
        entity.res_drawable_favourite_selected = R.drawable.favorite_sel;
        // Only ganesh_1 is stored in the favourites database, so row 0 should get favorite_sel and
        // row 1 should not.
        new DatabaseHelper_Favourites(activity).addSong(songs.get(0));

        // Robolectric's media player must have media info registered for a data source before
        // prepare succeeds. Here that is 60000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.get(1).getStrSLink()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The player is started on ganesh_2's link, so row 1 is the row that matches the playing
        // song.
        BaseActivity.mediaPlayer = new BrabelorMediaPlayer();
        BaseActivity.mediaPlayer.setDataSource(songs.get(1).getStrSLink());
        BaseActivity.mediaPlayer.prepare();
        BaseActivity.mediaPlayer.start();

        // Each getView call passes a null convertView, so every row is inflated fresh and binds
        // only its own song.
        SongListAdapter adapter = new SongListAdapter(songs, activity, entity, DownloadManager.getInstance(activity), null);
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        assertEquals(R.drawable.favorite_sel, icon(row, R.id.ximgvwFavouriteIcon));
        assertEquals(R.drawable.play, icon(row, R.id.ximgvwListPlayPause));
        assertEquals(R.drawable.pause, icon(adapter.getView(1, null, list), R.id.ximgvwListPlayPause));
    }

    /**
     * Reads back which drawable resource an ImageView holds, through the shadow's record of the
     * resource id the drawable was created from.
     */
    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
