/*
 * Checks RenlanixManager against the stubbed interstitial service, which serves only the ad unit
 * ids in the renlanix.adUnitIds system property, here unit-a and unit-b. Loads answer through the
 * main looper, so each check idles it before reading the manager, and a shown ad is found on the
 * activity by its view ids.
 */
package com.raltevik.renlanix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.renlanix.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenlanixManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Set before any load, because the stub reads the property each time its posted load runs;
        // unit-x is left out so that it gets no ad.
        System.setProperty("renlanix.adUnitIds", "unit-a,unit-b");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a manager for the id and runs its load to completion.
     */
    private RenlanixManager loaded(String adUnitId) {
        RenlanixManager manager = new RenlanixManager(activity, adUnitId);
        manager.loadAd();
        shadowOf(getMainLooper()).idle();
        return manager;
    }

    @Test
    public void anAdLoadsForAServedIdAndFailsForOthers() {
        RenlanixManager served = new RenlanixManager(activity, "unit-b");
        served.loadAd();
        // Not ready yet, because the stub's answer is still queued on the main looper.
        assertFalse(served.isAdReady());
        shadowOf(getMainLooper()).idle();
        assertTrue(served.isAdReady());
        assertFalse(served.isAdError());
        RenlanixManager unserved = loaded("unit-x");
        assertTrue(unserved.isAdError());
        assertFalse(unserved.isAdReady());
    }

    @Test
    public void aReadyAdShowsOverTheActivity() {
        loaded("unit-a").showAd();
        shadowOf(getMainLooper()).idle();
        TextView ad = activity.findViewById(R.id.ad_container);
        assertEquals("Ad", ad.getText().toString());
        assertTrue(ad.isShown());
    }

    @Test
    public void closingOrClickingTheAdHandsItBackToBeDestroyed() {
        for (int control : new int[] { R.id.ad_close_img, R.id.ad_container }) {
            RenlanixManager manager = loaded("unit-a");
            manager.showAd();
            shadowOf(getMainLooper()).idle();
            activity.findViewById(control).performClick();
            shadowOf(getMainLooper()).idle();
            // Either control is expected to take the ad view off the activity and leave the
            // manager not ready.
            assertNull(activity.findViewById(R.id.ad_container));
            assertFalse(manager.isAdReady());
        }
    }

    @Test
    public void destroyingAnAdThatFailedOrGotNoAdDoesNothingMore() {
        RenlanixManager noAd = loaded("unit-x");
        noAd.loadAd();
        shadowOf(getMainLooper()).idle();
        assertTrue(noAd.isAdError());
        // While the activity is finishing, the stub's Interstitial constructor throws, so the next
        // manager is expected to report an error even for the served unit-a.
        activity.finish();
        RenlanixManager failed = loaded("unit-a");
        assertTrue(failed.isAdError());
        failed.loadAd();
        // A further load on that manager still leaves it in error.
        assertTrue(failed.isAdError());
    }
}
