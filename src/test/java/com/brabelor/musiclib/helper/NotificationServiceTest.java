/*
 * Plays a song through the shared static BaseActivity.mediaPlayer under ShadowMediaPlayer and
 * posts a notification under NotificationService's id. It then takes the service through create
 * and start, and later through destroy. After a second of looper time the notification must still
 * be the only one, and after destroy no message 0 may remain on the service's handler. tearDown
 * releases and clears the static player so later tests start without one.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @After
    public void tearDown() {
        if (BaseActivity.mediaPlayer != null) BaseActivity.mediaPlayer.release();
        BaseActivity.mediaPlayer = null;
    }

    @Test
    public void notificationStaysWhileASongPlaysInTheBackgroundAndPollingEndsWithTheService() throws Exception {
        String song = "http://127.0.0.1:8765/audio/mid/ganesh_2.mp3";
        // ShadowMediaPlayer needs media info for a data source before prepare; 600000 ms makes the
        // song ten minutes long, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(600000, 0));
        BaseActivity.mediaPlayer = new BrabelorMediaPlayer();
        BaseActivity.mediaPlayer.setDataSource(song);
        BaseActivity.mediaPlayer.prepare();
        BaseActivity.mediaPlayer.start();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty Notification under the service's id, so the count below shows whether it
        // survives the service's first second.
        manager.notify(NotificationService.NOTIFICATION_ID, new Notification());

        // the app has no running task: it is in the background
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class)
                .create().startCommand(0, 1);
        // Runs every main-looper message due within one second, including any delayed ones the
        // service posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(manager).size());

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No queued message 0 on the service's handler after destroy means its polling has
        // stopped.
        assertFalse(controller.get().handler.hasMessages(0));
    }
}
