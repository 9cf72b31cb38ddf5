/*
 * Drives PhotoViewerAct under Robolectric with synthetic touch events and checks zoom, pan and
 * paging through the image matrix of the current page's TouchImageView. Setup writes two 200x100
 * PNGs into app storage, records each in the download database under its URL, and passes them to
 * the activity as a parcelable list opened at position 0. Every gesture helper builds its events
 * through touch, which shares one down time across a gesture. Tests read scale and translation
 * from matrix() after each gesture and compare them with the fit scale measured before any
 * gesture.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.helper.TouchImageView;
import com.brabelor.musiclib.template.WallpapersCls;
import com.galvatia.hundredtopbhaktisongs.R;
import com.galvatia.hundredtopbhaktisongs.SplashAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The downloaded wallpapers in PhotoViewerAct: pinch zoom (capped at the 4x it sets), pan, and swipe. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActTest {
    /**
     * Found once per test in openViewer; photo() looks up the page it currently shows.
     */
    ViewPager pager;
    /**
     * Start time of the gesture in progress: set by an ACTION_DOWN in touch and reused by every
     * later event until the next down, since all events of one gesture share one down time.
     */
    long downTime;

    @Before
    public void openViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: no download manager left from an earlier start
        ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
        new SplashAct().initWallpaperGrid(app);
        // two wallpapers that the download manager holds on storage, as WallpaperGridFragment opens them
        ArrayList<WallpapersCls> walls = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File file = new File(app.getFilesDir(), "wallpaper_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 2:1 bitmap written as lossless PNG; only the file and its size matter,
                // not its pixels.
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String url = "http://127.0.0.1:8765/images/wallpapers/wallpaper_" + i + ".png";
            // Each wallpaper gets a download row pointing at its file path, keyed by the same URL
            // that is set as both links on the WallpapersCls below.
            new DMDatabaseHelper(app).insertUpdateSongDownloadInfo(file.getName(), url, "1", "1", "1", "1", file.getPath());
            WallpapersCls wall = new WallpapersCls();
            wall.setiId(i);
            wall.setStrTLink(url);
            wall.setStrWLink(url);
            walls.add(wall);
        }
        Intent intent = new Intent(app, PhotoViewerAct.class);
        // Opens on the first of the two wallpapers, so a right-to-left swipe can only lead to
        // index 1.
        intent.putExtra("position", 0);
        intent.putParcelableArrayListExtra("com.brabelor.musiclib.WALLPAPER_LIST", walls);
        PhotoViewerAct act = Robolectric.buildActivity(PhotoViewerAct.class, intent).setup().get();
        // Runs posted layout and loading work so the pager's pages and their image matrices exist
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        pager = (ViewPager) act.findViewById(R.id.xpagerPhoto);
    }

    TouchImageView photo() {
        // Looks up the shown page by a tag equal to its position, so this works only while the
        // viewer tags its pages that way.
        View page = pager.findViewWithTag(pager.getCurrentItem());
        return (TouchImageView) page.findViewById(R.id.touchimgvwphoto);
    }

    float[] matrix() {
        // Matrix.getValues fills all nine entries row by row; the tests read MSCALE_X and MTRANS_X
        // from it.
        float[] m = new float[9];
        photo().getImageMatrix().getValues(m);
        return m;
    }

    /** Sends one touch event of the given pointers (x, y pairs) to the view. */
    void touch(View v, int action, float... xy) {
        // Coordinates come as x, y pairs, so n is the pointer count; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids are the indices 0 to n-1, which keeps each finger's id the same across
            // the down, move and up events of one gesture.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Only a first-finger down starts a new gesture time; ACTION_POINTER_DOWN keeps the old
        // one.
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        // Advancing the clock gives each event a later event time instead of all events landing on
        // the same instant.
        SystemClock.sleep(20);
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags all 0.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(ev);
        // The event goes back to the pool once dispatched; nothing holds on to it.
        ev.recycle();
    }

    /** Two fingers from the middle out to the view's corners. */
    void pinchOut(View v) {
        float w = v.getWidth(), h = v.getHeight(), cx = w / 2, cy = h / 2;
        touch(v, MotionEvent.ACTION_DOWN, cx - w / 4, cy - h / 4);
        // The action carries pointer index 1 in its index bits: the second finger has gone down,
        // and the event lists both pointers.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - w / 4, cy - h / 4, cx + w / 4, cy + h / 4);
        for (int s = 1; s <= 10; s++) {
            // f grows from 0.275 to 0.5 over ten moves, so the fingers go from the quarter points
            // to the corners and their span doubles; for a 400-wide view, from 200 to 400 pixels.
            float f = 0.25f + 0.25f * s / 10;
            touch(v, MotionEvent.ACTION_MOVE, cx - w * f, cy - h * f, cx + w * f, cy + h * f);
        }
        // Pointer 1 lifts at the corners where the last move left it, then the first finger lifts.
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, w, h);
        touch(v, MotionEvent.ACTION_UP, 0, 0);
    }

    /** Two fingers from the view's corners in to the middle. */
    void pinchIn(View v) {
        float w = v.getWidth(), h = v.getHeight(), cx = w / 2, cy = h / 2;
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, w, h);
        for (int s = 1; s <= 10; s++) {
            // The reverse of pinchOut: f shrinks from 0.475 to 0.25, halving the span from the
            // corners to the quarter points.
            float f = 0.5f - 0.25f * s / 10;
            touch(v, MotionEvent.ACTION_MOVE, cx - w * f, cy - h * f, cx + w * f, cy + h * f);
        }
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - w / 4, cy - h / 4, cx + w / 4, cy + h / 4);
        touch(v, MotionEvent.ACTION_UP, cx - w / 4, cy - h / 4);
    }

    /** One finger dragged by dx across the view, in steps. */
    void drag(View v, float fromX, float dx) {
        // Drags along the vertical middle in ten equal moves, ending at fromX + dx.
        float y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, fromX, y);
        for (int s = 1; s <= 10; s++) touch(v, MotionEvent.ACTION_MOVE, fromX + dx * s / 10, y);
        touch(v, MotionEvent.ACTION_UP, fromX + dx, y);
    }

    @Test
    public void pinchZoomStopsAtFourTimesAndPanStopsAtTheImageEdge() {
        TouchImageView photo = photo();
        // Each pinch doubles the finger span, so four of them ask for up to 16x; equality with fit
        // * 4 checks the cap, not the pinch distance.
        float fit = matrix()[Matrix.MSCALE_X];
        for (int i = 0; i < 4; i++) pinchOut(photo);
        assertEquals(fit * 4, matrix()[Matrix.MSCALE_X], 0.001);

        float x = matrix()[Matrix.MTRANS_X];
        // A 30-pixel drag from the middle must move the zoomed image by the same 30 pixels, within
        // half a pixel.
        drag(photo, photo.getWidth() / 2f, 30);
        assertEquals(x + 30, matrix()[Matrix.MTRANS_X], 0.5);
        // Three near-full-width drags to the right push further than the zoomed image reaches;
        // translation must stop at 0, with the image's left edge on the view's left edge.
        for (int i = 0; i < 3; i++) drag(photo, 10, photo.getWidth() - 20);
        assertEquals(0, matrix()[Matrix.MTRANS_X], 0.001);
    }

    @Test
    public void swipeTurnsToTheNextWallpaperOnlyWhenNotZoomed() {
        // Zoomed once: a right-to-left swipe from width-10 to x=10 across the pager must stay on
        // the first wallpaper.
        pinchOut(photo());
        drag(pager, pager.getWidth() - 10, -(pager.getWidth() - 20));
        assertEquals(0, pager.getCurrentItem());

        // After four pinch-ins the same swipe must turn to the second wallpaper.
        for (int i = 0; i < 4; i++) pinchIn(photo());
        drag(pager, pager.getWidth() - 10, -(pager.getWidth() - 20));
        assertEquals(1, pager.getCurrentItem());
    }
}
