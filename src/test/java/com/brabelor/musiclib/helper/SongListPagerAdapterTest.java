/*
 * Checks that SongListPagerAdapter hands back, for each page index, the ListView inside that
 * page's own view. This must hold when pages are instantiated out of order, and when a page is
 * destroyed and made again. The ViewPager is only the container passed to instantiateItem and
 * destroyItem, and the song titles and links are plain numbered values.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.galvatia.hundredtopbhaktisongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongListPagerAdapterTest {

    @Test
    public void eachPageKeepsItsOwnListWhateverOrderThePagesAreMadeIn() {
        // Only create() runs, so the activity exists without being started or resumed. The adapter
        // takes it as its activity.
        SongListPagerAct activity = Robolectric.buildActivity(SongListPagerAct.class).create().get();
        ArrayList<AudioCls> songs = new ArrayList<AudioCls>();
        for (int i = 1; i <= 25; i++) {
            AudioCls song = new AudioCls();
            song.setStrTitle("Song " + i);
            song.setStrSLink("http://127.0.0.1:8765/audio/mid/song_" + i + ".mp3");
            songs.add(song);
        }
        SongListPagerEntity entity = new SongListPagerEntity();
        entity.res_layout_songs_pager_item = R.layout.songs_screen;
        entity.res_id_lstvwSongs = R.id.xlstvwSongs;
        SongListPagerAdapter adapter = new SongListPagerAdapter(activity, songs, entity);
        ViewPager pager = new ViewPager(activity);

        // the pager opens at the third page, then makes the second; the second is made again after it was dropped
        View third = (View) adapter.instantiateItem(pager, 2);
        View second = (View) adapter.instantiateItem(pager, 1);
        adapter.destroyItem(pager, 1, second);
        second = (View) adapter.instantiateItem(pager, 1);

        // getListView(1) must return the list from the rebuilt page, not the one from the
        // destroyed view. Page 2's list must stay its own even though page 1 was made after it.
        assertSame(second.findViewById(R.id.xlstvwSongs), adapter.getListView(1));
        assertSame(third.findViewById(R.id.xlstvwSongs), adapter.getListView(2));
    }
}
