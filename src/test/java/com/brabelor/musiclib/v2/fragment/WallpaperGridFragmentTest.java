/*
 * Opens the Wallpapers category, index 4, through a CategoryHost against a local ContentServer. It
 * checks the two-column grid, a download that a SlowServer holds after half its bytes, and the
 * saved file. It also checks what tapping a thumbnail does with and without a downloaded file. A
 * fresh server is started for each test and stopped after it, together with the slow server when
 * one was made.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.brabelor.musiclib.PhotoViewerAct;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.CategoryHost;
import com.brabelor.musiclib.v2.SlowServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import contentserver.ContentServer;

/** The "Wallpapers" category: the grid of wallpapers, their downloads and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperGridFragmentTest {
    ContentServer server;
    SlowServer slow;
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
    public void wallpapersShowInTwoColumnsAndADownloadedOneOpensInTheViewer() throws Exception {
        // the first wallpaper comes over a slow connection that holds it after half of its bytes
        byte[] wallpaper = CategoryHost.served("/images/wallpapers/category_1.png");
        int held = wallpaper.length / 2;
        slow = new SlowServer(wallpaper, held);
        server.put("/songdata.json", SlowServer.catalogueWith("/images/wallpapers/category_1.png"));
        host.openCategory(4);

        assertEquals("Wallpapers", host.texts("xtxtvwHeaderTitle").get(0));
        List<View> items = host.find("ximgvwWallpaperThumb");
        assertEquals(4, items.size());
        // Each thumbnail's parent is its grid cell. Cells 0 and 1 share a row, and cell 2 wraps to
        // the first column of the next row.
        View first = (View) items.get(0).getParent(), second = (View) items.get(1).getParent(), third = (View) items.get(2).getParent();
        assertEquals(first.getTop(), second.getTop());
        assertNotEquals(first.getLeft(), second.getLeft());
        assertEquals(first.getLeft(), third.getLeft());
        assertTrue(third.getTop() > first.getTop());

        host.tap("ximgvwWallpaperDownload", 0);
        slow.awaitHeld(3);
        // The bar must show the held fraction in whole percent. For a 1000-byte image, held is
        // 500, so the expected progress is 500 * 100 / 1000 = 50.
        host.waitFor(() -> !host.find("xprogbarWallpaper").isEmpty()
                && ((ProgressBar) host.find("xprogbarWallpaper").get(0)).getProgress() == held * 100 / wallpaper.length, 2);
        slow.release();
        // Once released, the download finishes: one of the four download icons goes away and no
        // progress bar is left.
        host.waitFor(() -> host.find("ximgvwWallpaperDownload").size() == 3 && host.find("xprogbarWallpaper").isEmpty(), 5);
        // The file saved under 3G must match the served body byte for byte.
        assertArrayEquals(slow.body, Files.readAllBytes(CategoryHost.appFile("3G/category_1.png").toPath()));

        // The downloaded wallpaper opens in PhotoViewerAct at page 0, showing one touchimgvwphoto
        // view.
        host.tap("ximgvwWallpaperThumb", 0);
        assertTrue(host.top() instanceof PhotoViewerAct);
        assertEquals(0, ((ViewPager) host.find("xpagerPhoto").get(0)).getCurrentItem());
        assertEquals(1, host.find("touchimgvwphoto").size());
    }

    @Test
    public void wallpaperNotDownloadedStaysInTheGrid() {
        host.openCategory(4);

        // Thumbnail 1 has no downloaded file, so the tap only shows a toast and the grid's
        // activity stays on top.
        host.tap("ximgvwWallpaperThumb", 1);

        assertEquals("Wallpaper is not downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof BaseAct);
    }
}
