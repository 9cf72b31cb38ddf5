/*
 * Tests the full-screen player that opens when a song in the first category is tapped. setUp
 * starts the content server first, then makes a CategoryHost, whose constructor resets the app's
 * statics. It then walks from the launcher to category 0, taps "Jai Ganesh Deva" and waits one
 * second; tearDown stops the server. The tests drive the player's controls and check its texts and
 * BaseAct's static player state. The clock moves only through the host's idle and wait calls, so
 * the progress timer and the pager's turns are checked at exact seconds.
 */
package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** The full-screen player that a tap on a song opens over the category screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActTest {
    ContentServer server;
    /**
     * A new host in each setUp, so no player, repeat flag or download manager is carried over from
     * an earlier test.
     */
    CategoryHost host;

    @Before
    public void setUp() throws Exception {
        // Started before the walk, so it runs for all of the app's way to the category.
        server = ContentServer.start(ContentServer.PORT);
        host = new CategoryHost();
        // Category 0 is Ganesh Bhajans; openCategory returns only once a BaseAct is on top.
        host.openCategory(0);
        host.tap("Jai Ganesh Deva", 0);
        host.waitSeconds(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void songTapOpensThePlayerThatDrivesThePlaybackAndCloses() {
        assertTrue(host.top() instanceof PlayerAct);
        assertEquals("Jai Ganesh Deva", host.texts("xtxtvwBaseTitle").get(0));
        // The song lasts 30 s; idle(2) moves the clock exactly 2000 ms, so the current time reads
        // 00:02.
        assertEquals("00:30", host.texts("xtxtvwTotalTime").get(0));
        assertEquals("00:00", host.texts("xtxtvwCurrTime").get(0));
        host.idle(2);
        assertEquals("00:02", host.texts("xtxtvwCurrTime").get(0));
        assertTrue(BaseAct.mediaPlayer.isPlaying());

        // The button toggles, so a second tap brings playback back.
        host.tap("ximgvwPlayPause", 0);
        assertFalse(BaseAct.mediaPlayer.isPlaying());
        host.tap("ximgvwPlayPause", 0);
        assertTrue(BaseAct.mediaPlayer.isPlaying());

        // Next plays the second song, ganesh_2.mp3; Prev returns to the first.
        host.tap("ximgvwNext", 0);
        host.waitSeconds(1);
        assertEquals("Sukhkarta Dukhharta", host.texts("xtxtvwBaseTitle").get(0));
        assertTrue(BaseAct.mediaPlayer.getStrDataSoure().endsWith("/ganesh_2.mp3"));
        host.tap("ximgvwPrev", 0);
        host.waitSeconds(1);
        assertEquals("Jai Ganesh Deva", host.texts("xtxtvwBaseTitle").get(0));

        host.tap("ximgvwRepeat", 0);
        assertTrue(BaseAct.bRepeatOne);

        // After a second the download button is gone and the file sits in the app's 3G folder,
        // where appFile looks.
        host.tap("ximgvwDownload", 0);
        host.waitSeconds(1);
        assertTrue(host.find("ximgvwDownload").isEmpty());
        assertTrue(CategoryHost.appFile("3G/ganesh_1.mp3").isFile());

        // Closing returns to the category screen with the same song still playing.
        host.tap("ximgvwClose", 0);
        assertTrue(host.top() instanceof BaseAct);
        assertEquals("Jai Ganesh Deva", host.texts("xtxtvwBaseTitle").get(0));
        assertTrue(BaseAct.mediaPlayer.isPlaying());
    }

    @Test
    public void wallpaperPagerTurnsOnATapAndEveryTenSeconds() {
        ViewPager pager = (ViewPager) host.find("vp_wallpaper").get(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // the page on screen
        View shown = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset, not a
        // child picked by its index.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        shown.performClick();
        host.settle();
        assertEquals(1, pager.getCurrentItem());

        // Ten seconds turn one page, and the last page wraps to the first: 1, then 2, then 0.
        host.idle(10);
        assertEquals(2, pager.getCurrentItem());
        host.idle(10);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void playerFinishedWithoutTheBackKeyLeavesItsViewsAlone() {
        // Kept before the finish, so the views can still be read once the player is gone.
        TextView time = (TextView) host.find("xtxtvwCurrTime").get(0);
        ViewPager pager = (ViewPager) host.find("vp_wallpaper").get(0);
        // the system finishes it
        host.top().finish();
        host.settle();
        assertTrue(host.top() instanceof BaseAct);
        // The time shown at the finish must stay the same through ten seconds, and the pager must
        // stay on page 0.
        String shown = time.getText().toString();

        host.idle(10);
        assertEquals(shown, time.getText().toString());
        assertEquals(0, pager.getCurrentItem());
    }
}
