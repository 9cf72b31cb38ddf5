/*
 * Checks two dialogs that Utilities shows over an activity. showProgressDialog must put up a
 * ProgressDialog that is showing. The AlertDialog returned by showFinishingDialog must finish its
 * activity when its neutral button is clicked.
 */
package com.brabelor.musiclib.utilities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void progressDialogIsShownAndTheFinishingDialogsOkFinishesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utilities utilities = new Utilities(activity);

        utilities.showProgressDialog(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = utilities.showFinishingDialog(AppConstants.DataNotAvailable, activity);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The click may post its work to the main looper; idling runs that work before isFinishing
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
