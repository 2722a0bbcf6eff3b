/*
 * Checks two duties of MyApplication. The instance it reports is the manifest's application, and
 * its static sp writes to the private "config" preferences. It keeps separate lists of general and
 * pay-flow activities, and each clear call finishes only the activities still on its own list.
 */
package com.example.perfect_app.base;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theManifestsApplicationSharesTheConfigPrefs() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        // commit writes synchronously, so the read through the application's own preferences below
        // already sees the value.
        MyApplication.sp.edit().putString("guid", "g1").commit();
        assertEquals("g1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Activity.MODE_PRIVATE).getString("guid", ""));
    }

    @Test
    public void aPaymentClosesOnlyThePayFlowThatIsStillOpen() {
        Activity confirm = Robolectric.buildActivity(Activity.class).create().get();
        Activity choosePay = Robolectric.buildActivity(Activity.class).create().get();
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        MyApplication app = MyApplication.getInstance();
        app.addActivity(home);
        app.addPayActivity(confirm);
        app.addPayActivity(choosePay);
        // confirm is taken off the pay list before clearing, so clearPayActivity must leave it
        // running; home is only on the general list and survives until clearActivity.
        app.removePayActivity(confirm);

        app.clearPayActivity();

        assertTrue(choosePay.isFinishing());
        assertFalse(confirm.isFinishing());
        assertFalse(home.isFinishing());
        app.clearActivity();
        assertTrue(home.isFinishing());
    }
}
