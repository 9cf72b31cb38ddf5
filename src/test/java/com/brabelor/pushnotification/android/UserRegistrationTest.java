/*
 * Shows the registration form after SplashAct has set it up. Register must refuse an empty name
 * with a toast and keep the form open. Given a name, it must save the registered flag, name and
 * city to the default preferences, finish, and start SplashAct again.
 */
package com.brabelor.pushnotification.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvatia.hundredtopbhaktisongs.AppHost;
import com.galvatia.hundredtopbhaktisongs.R;
import com.galvatia.hundredtopbhaktisongs.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The registration form as SplashAct configures it; what it keeps is what the About Us screen reads back. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationTest {

    @Test
    public void formKeepsNameAndCityOnlyWithANameThenGoesOn() {
        // launch(0) starts the app through its launcher intent and settles without moving the
        // clock. The activity on top is taken to be SplashAct.
        SplashAct splash = (SplashAct) new AppHost().launch(0);
        // initUserRegistration is not public, so it is called by reflection before the form is
        // built.
        ReflectionHelpers.callInstanceMethod(splash, "initUserRegistration");
        UserRegistration form = Robolectric.buildActivity(UserRegistration.class).setup().get();
        assertEquals("Register with 100 Top Bhakti Songs",
                ((TextView) form.findViewById(R.id.xtxtvwFacebookDetails)).getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(form);

        // With every field empty the click is rejected: the flag stays unset and the form does not
        // finish.
        form.findViewById(R.id.xpushbtnRegister).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("UserRegistration", false));
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.xpushedtName)).setText("Ravi");
        ((EditText) form.findViewById(R.id.xpushedtlocation)).setText("Pune");
        ((EditText) form.findViewById(R.id.xpushedtEmaiId)).setText("ravi@example.com");
        // The email field is filled too, yet only the name and city are read back from the
        // preferences.
        form.findViewById(R.id.xpushbtnRegister).performClick();
        assertTrue(prefs.getBoolean("UserRegistration", false));
        assertEquals("Ravi", prefs.getString("str_name", null));
        assertEquals("Pune", prefs.getString("str_city", null));
        assertTrue(form.isFinishing());
        // The next activity started from the form, read from its shadow, must be SplashAct.
        assertEquals(SplashAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
