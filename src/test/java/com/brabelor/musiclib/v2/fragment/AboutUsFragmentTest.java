package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brabelor.musiclib.v2.CategoryHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

/** "About Us" from the category screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {
    /**
     * The app's package name; both forms of the store link carry it as the id.
     */
    static final String PACKAGE = "com.galvatia.hundredtopbhaktisongs";

    ContentServer server;
    CategoryHost host = new CategoryHost();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutUsShowsItsTextAndLeadsToTheBrandsSiteAndTheStoreListing() {
        host.openCategory(0);
        host.chooseFromMenu("About Us");

        assertEquals("About Us", host.texts("xtxtvwHeaderTitle").get(0));
        assertTrue(host.texts("xtxtAboutText").get(0).startsWith("100 Top Bhakti Songs brings you the best loved bhajans"));

        // The brand logo opens a dialog that asks first; "Yes" leads to a VIEW intent for the
        // site.
        host.tap("ximgvwBrandLogo", 0);
        assertEquals("Redirecting to www.developer.example. Do you want to continue?", host.texts("message").get(0));
        Intent site = host.tapLeavingTheApp("Yes", 0);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://www.developer.example"), site.getData());

        // With no store app registered, the listing is the https link.
        Intent listing = host.tapLeavingTheApp("Rate us", 0);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE), listing.getData());
    }

    @Test
    public void noStaysInTheAppAndTheStoreAppGetsTheListingWhenInstalled() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.google.android.finsky.activities.MainActivity";
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)), store);
        host.openCategory(0);
        host.chooseFromMenu("About Us");

        host.tap("ximgvwClientLogo", 0);
        assertEquals("Redirecting to www.client.example. Do you want to continue?", host.texts("message").get(0));
        // "No" starts nothing and closes the dialog.
        assertNull(host.tapLeavingTheApp("No", 0));
        assertNull(host.dialog());

        Intent listing = host.tapLeavingTheApp("Rate us", 0);
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), listing.getData());
        assertEquals("com.android.vending", listing.getComponent().getPackageName());
    }
}
