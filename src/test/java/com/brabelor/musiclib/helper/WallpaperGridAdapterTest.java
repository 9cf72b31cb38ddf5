/*
 * Checks that WallpaperGridAdapter keeps one entry per wallpaper in its list of download buttons,
 * even when getView binds each position more than once. Every getView call passes a null
 * convertView, so each bind inflates a new cell. After four binds over two wallpapers, the list is
 * expected to hold two buttons. Each should be the one inside the most recent cell for that
 * position, rather than the list growing to four.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.template.WallpapersCls;
import com.galvatia.hundredtopbhaktisongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGridAdapterTest {

    @Test
    public void cellsBoundAgainKeepOneDownloadButtonPerWallpaper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<WallpapersCls> wallpapers = new ArrayList<WallpapersCls>();
        for (int i = 1; i <= 2; i++) {
            WallpapersCls wallpaper = new WallpapersCls();
            wallpaper.setStrWLink("http://127.0.0.1:8765/images/wallpapers/ganesh_" + i + ".jpg");
            wallpapers.add(wallpaper);
        }
        WallpaperEntity entity = new WallpaperEntity();
        entity.wallpaperItemLayoutID = R.layout.wallpaper_item;
        entity.imgvwitemID = R.id.ximgvwWallpaperThumb;
        // The entity tells the adapter which layout to inflate and which ids hold the thumbnail
        // and the download button.
        entity.imgvwDwnlditemId = R.id.ximgvwWallpaperDownload;

        WallpaperGridAdapter adapter = new WallpaperGridAdapter(activity, wallpapers, entity, DownloadManager.getInstance(activity));
        GridView grid = new GridView(activity);
        // First pass: both positions are bound once, and these views are then dropped.
        adapter.getView(0, null, grid);
        adapter.getView(1, null, grid);
        View first = adapter.getView(0, null, grid);
        View second = adapter.getView(1, null, grid);

        // Two entries after four binds, with index 0 and 1 matching the latest cells, so older
        // buttons must have been replaced rather than appended.
        assertEquals(2, adapter.getAlDownloadButtons().size());
        assertSame(first.findViewById(R.id.ximgvwWallpaperDownload), adapter.getAlDownloadButtons().get(0));
        assertSame(second.findViewById(R.id.ximgvwWallpaperDownload), adapter.getAlDownloadButtons().get(1));
    }
}
