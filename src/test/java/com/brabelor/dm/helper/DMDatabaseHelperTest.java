/*
 * Checks that a freshly built DMDatabaseHelper on the Robolectric application context reports its
 * three stored settings as these exact strings, so any change of case or value in the defaults
 * fails the test.
 */
package com.brabelor.dm.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DMDatabaseHelperTest {

    @Test
    public void newDatabaseHoldsTheDefaultSettings() {
        DMDatabaseHelper helper = new DMDatabaseHelper(RuntimeEnvironment.getApplication());

        assertEquals("true", helper.getAutoStartStatus());
        assertEquals("true", helper.getDownloadCellularStatus());
        assertEquals("True", helper.getBackgroundDownloadStatus());
    }
}
