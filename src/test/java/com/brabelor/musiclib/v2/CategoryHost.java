package com.brabelor.musiclib.v2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.galvatia.hundredtopbhaktisongs.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * AppHost for the jobs of the category screen: the app's static state as a new process has it (Robolectric keeps
 * the statics of the app's classes from one test to the next), and the user's way from the launcher to a category,
 * the menu and the download manager's popup.
 */
public class CategoryHost extends AppHost {

    public CategoryHost() {
        // a new process: no download manager, player or download left from an earlier test
        setStatic(DownloadManager.class, "sInstance", null);
        setStatic(DownloadManager.class, "networkType", -1);
        Downloader.isRunning = false;
        BaseActivity.mediaPlayer = null;
        BaseActivity.bSongPlaying = false;
        BaseActivity.bSongPaused = true;
        BaseActivity.bRepeatOne = false;
        BaseActivity.bRepeatAll = false;
        BaseActivity.strSongURL = null;
        BaseActivity.iPosition = 0;
        // Cleared in place: the map object itself stays the same.
        BaseActivity.progressMapBase.clear();
        BaseAct.isRadioPlay = false;
        BaseAct.strSongTitle = "";
        PlayerAct.iPagerPosition = 0;
        FavouriteListActivity.FAVOURITE_LIST_ID = 0;
    }

    static void setStatic(Class<?> cls, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on cls itself, not inherited ones; a
            // missing name becomes an IllegalStateException.
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's clock run a quarter second at a time until the condition holds (at most the given seconds). */
    public void waitFor(BooleanSupplier condition, double seconds) {
        settle();
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // The limit counts quarter seconds: 10 s allows 40 steps, 2.5 s allows 10.
            if (i >= seconds * 4) throw new AssertionError("still waiting after " + seconds + " s on\n" + screen());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            settle();
        }
    }

    /** Lets the given seconds pass on the app's clock at once (for timers; no background work in between). */
    public void idle(double seconds) {
        // Truncated to whole milliseconds: 0.0005 s idles for 0 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        settle();
    }

    /** Launch, "3G/Wi-Fi", "Accept", then a tap on the n-th category (0: Ganesh Bhajans ... 4: Wallpapers). */
    public BaseAct openCategory(int n) {
        launch(0);
        tap("3G/Wi-Fi", 0);
        waitFor(() -> !find("Accept").isEmpty(), 10);
        tap("Accept", 0);
        // Waits until the n-th category exists; an n past the list times out after 5 s.
        waitFor(() -> find("ximgvwAlbum").size() > n, 5);
        tap("ximgvwAlbum", n);
        waitFor(() -> top() instanceof BaseAct, 2);
        return (BaseAct) top();
    }

    /** Opens the menu (the header title) and chooses the item with that title (the tap scrolls the list to it). */
    public void chooseFromMenu(String title) {
        tap("xtxtvwHeaderTitle", 0);
        // tap returns false when no view matched.
        if (!tap(title, 0)) throw new AssertionError("no menu item " + title + "\n" + screen());
        waitSeconds(0.5);
    }

    /**
     * Taps the n-th view with that id name or text (or its nearest clickable parent) where the app leaves for another
     * app: runs the main looper without starting anything and returns the intent that the app started, if any.
     */
    public Intent tapLeavingTheApp(String key, int n) {
        View v = find(key).get(n);
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // idle runs only the tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the visible views with that id. */
    public List<String> texts(String id) {
        List<String> texts = new ArrayList<>();
        for (View v : find(id)) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /** The file that the app keeps under its folder on the external storage, e.g. "3G/ganesh_1.mp3". */
    public static File appFile(String path) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/" + path);
    }

    /** What the content server serves at that path. */
    public static byte[] served(String path) throws Exception {
        // A real HTTP request, so the content server has to be running.
        try (InputStream in = new URL("http://127.0.0.1:8765" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Waits until no download runs on a background thread (a paused download's read in flight has ended). */
    public static void awaitNoDownloadThread() throws InterruptedException {
        // At most 400 checks 50 ms apart, 20 s in all; a download counts as running while any
        // thread's stack holds downloadFileFromInternet.
        for (int i = 0; i < 400; i++) {
            boolean running = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement e : stack)
                    if (e.getMethodName().equals("downloadFileFromInternet")) running = true;
            if (!running) return;
            Thread.sleep(50);
        }
        throw new AssertionError("a download still runs");
    }
}
