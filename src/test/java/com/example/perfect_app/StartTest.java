/*
 * Checks that a single launch through AppStart.start ends on the home screen with a filled banner
 * pager, three indicator points, the featured sections and a product price. It also checks that
 * the configured device id is in Constant and that the cart list was already asked of the backend.
 */
package com.example.perfect_app;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.example.perfect_app.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherLeadsThroughSplashAndGuideToTheHomeFeed() throws Exception {
        Activity main = AppStart.start();

        assertEquals("com.example.perfect_app.fragment.NewsHomeFragment", main.getClass().getName());
        // Constant.DeviceID must hold the id AppStart registers for the device, since guest carts
        // are keyed on it.
        assertEquals(AppStart.DEVICE_ID, Constant.DeviceID);
        ViewPager banners = (ViewPager) main.findViewById(R.id.vp_homepage);
        assertTrue(banners.getAdapter().getCount() > 0);
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_point_group)).getChildCount());
        String shown = AppStart.describe(main);
        assertTrue(shown, shown.contains("热卖推荐") && shown.contains("居家日用"));
        assertTrue(shown, shown.contains("五常大米 5kg") && shown.contains("¥59.90"));
        // The cart list is requested during start-up, before any tab is opened.
        assertTrue(AppStart.backend().calls().contains("cart/shoppingCartList.json"));
    }
}
