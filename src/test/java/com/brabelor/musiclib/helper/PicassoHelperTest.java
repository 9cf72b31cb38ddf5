/*
 * Checks under Robolectric what PicassoHelper puts into an ImageView. A PNG three screen widths
 * wide is expected to appear scaled to exactly screen width with its 2:1 shape kept.
 * saveImageToSDCard is then expected to write the shown image out. A file URI that points at no
 * file is expected to leave the caller's own drawable in the view. The image arrives
 * asynchronously, so both tests poll the main looper until the view's drawable changes, with a
 * bounded number of rounds.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.galvatia.hundredtopbhaktisongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PicassoHelperTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageWiderThanTheScreenIsShownAtScreenWidthKeepingItsShape() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        File file = new File(app.getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Example: on a 480-pixel-wide screen this is a 1440x720 bitmap, so the expected
            // result is 480x240. The 2:1 ratio survives the integer division.
            Bitmap.createBitmap(screen * 3, screen * 3 / 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        PicassoHelper helper = new PicassoHelper(app, view, Uri.fromFile(file).toString(), R.drawable.default_ic_launcher);
        helper.apply();

        // The placeholder and the loaded image both arrive as BitmapDrawables, so the placeholder
        // bitmap's width is what tells them apart.
        int standInWidth = ((BitmapDrawable) app.getDrawable(R.drawable.default_ic_launcher)).getBitmap().getWidth();
        Bitmap shown = null;
        // Each of up to 200 rounds does two things. The real 25 ms sleep gives work off the main
        // thread time to run. The 50 ms of looper time then runs anything it posted back to the
        // view.
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable d = view.getDrawable();
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() != standInWidth)
                shown = ((BitmapDrawable) d).getBitmap();
        }
        assertNotNull("no image shown", shown);
        assertEquals(screen, shown.getWidth());
        assertEquals(screen / 2, shown.getHeight());

        // saveImageToSDCard is expected to write test.jpg under external storage. Deleting the
        // file first means a non-zero length can only come from this call.
        File saved = new File(Environment.getExternalStorageDirectory(), "test.jpg");
        saved.delete();
        helper.saveImageToSDCard();
        assertTrue(saved.length() > 0);
    }

    @Test
    public void anImageThatCannotBeLoadedShowsTheGivenDrawable() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        Drawable standIn = new ColorDrawable(Color.RED);
        new PicassoHelper(app, view, Uri.fromFile(new File(app.getFilesDir(), "none.png")).toString(), standIn).apply();

        // Stops as soon as this exact ColorDrawable instance is set, or after 200 idles of 50 ms
        // each.
        for (int i = 0; i < 200 && view.getDrawable() != standIn; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertSame(standIn, view.getDrawable());
    }
}
