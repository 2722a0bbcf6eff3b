package com.example.perfect_app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher against the stand-in backend and
 * prints what the main screen shows on each of its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity main = AppStart.start();
        System.out.println("==== 首页 (home)\n" + AppStart.describe(main));
        main.findViewById(R.id.iv_people).performClick();
        // With a condition that is already true, this call only lets queued work run once before
        // the tab is described.
        AppStart.waitFor(() -> true);
        System.out.println("==== 我的 (my)\n" + AppStart.describe(main));
        main.findViewById(R.id.iv_gwc).performClick();
        // The start already fetched the cart list once (StartTest checks this), so a count of 2
        // means the cart tab's own load has happened.
        AppStart.waitFor(() -> AppStart.backend().calls().stream().filter("cart/shoppingCartList.json"::equals).count() >= 2);
        AppStart.waitFor(() -> true);
        System.out.println("==== 购物车 (cart)\n" + AppStart.describe(main));
    }
}
