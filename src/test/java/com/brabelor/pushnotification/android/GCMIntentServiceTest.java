/*
 * Feeds push-service broadcasts to the app through AppHost and checks what follows. A RECEIVE
 * message must become one auto-cancelling notification whose ticker is the message and whose tap
 * opens SplashAct. An unregistration for the stored token must clear the token and its
 * registration time from the default preferences.
 */
package com.brabelor.pushnotification.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.utilities.AppConstants;
import com.galvatia.hundredtopbhaktisongs.AppHost;
import com.galvatia.hundredtopbhaktisongs.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The push service's intents as the app receives them on the host: through GCMReceiver to GCMIntentService. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppHost host = new AppHost();

    @Test
    public void pushMessageIsShownAsNotificationThatOpensTheApp() {
        host.push("New Navratri bhajans added");

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New Navratri bhajans added", notification.tickerText.toString());
        // The content PendingIntent's saved intent is what a tap on the notification would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashAct.class.getName(), opens.getComponent().getClassName());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void unregistrationForgetsTheTokenSoTheNextStartRegistersAgain() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The token and time are stored first, and commit writes them synchronously so the
        // receiving code reads them.
        prefs.edit().putString("USER_TOKEN", "local-1").putLong(AppConstants.TOKEN_REGISTRATION_TIME, 1234L).commit();

        // The category carries the package name, as push() in AppHost also sets it, and the
        // unregistered extra names the token being dropped.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName())
                .putExtra("unregistered", "local-1"));
        // settle runs the main looper and any services the receiver starts before the preferences
        // are read.
        host.settle();

        assertFalse(prefs.contains("USER_TOKEN"));
        // Reading with a default of 0 accepts both a removed time and one reset to zero.
        assertEquals(0L, prefs.getLong(AppConstants.TOKEN_REGISTRATION_TIME, 0L));
    }
}
