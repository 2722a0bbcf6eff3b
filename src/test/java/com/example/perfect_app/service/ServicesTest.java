/*
 * Robolectric tests for buying a service. The first test goes from the service detail to the
 * service cart and the order confirmation, then checks the new order on the backend and in the
 * first tab of the service orders screen. The second test places a service order straight on the
 * backend, confirms it as done from the second tab, and expects it in the third tab and on its
 * detail screen. The tab helper picks a page's list because every tab inflates the same list id.
 * The lastOrder helper reads the newest order from the backend each time it is called, so polling
 * lambdas see status changes.
 */
package com.example.perfect_app.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.fragment.FragmentService;
import com.example.perfect_app.pull2refush.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.example.perfect_app.AppStart.click;
import static org.junit.Assert.assertEquals;

/** Buying a service through the service detail and its cart; the service order tabs. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** The list of a tab of the service orders screen (the tabs share one layout). */
    private static AdapterView<?> tab(Activity orders, int tab) {
        // The tab index chooses which page's pulllistview is returned, because the view id alone
        // would match any of the pages.
        return AppStart.pageList(orders, tab, R.id.pulllistview);
    }

    private static JSONObject lastOrder(String phone) {
        List<JSONObject> orders = AppStart.backend().orders(phone);
        // Takes the last order in the backend's list for this phone. An empty list makes get(-1)
        // throw IndexOutOfBoundsException.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void aServiceIsPutInTheServiceCartAndOrderedThenWaitsForPayment() throws Exception {
        Activity home = AppStart.buyer("13800000801");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentService.class);
        intent.putExtra("goodSn", "2001");
        final Activity service = AppStart.open(intent);
        AppStart.waitFor(() -> AppStart.describe(service).contains("家电深度清洗 上门服务"));
        // The price is already shown before any model is chosen.
        assertEquals("¥150.00", ((TextView) service.findViewById(R.id.tv_prime_cost)).getText().toString());
        click(service, R.id.rl_shoppingCircle);
        // Adding to the cart without a model only shows this toast, so the first model tile is
        // picked next and the add is repeated.
        assertEquals("请先选择商品型号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppStart.row((AdapterView<?>) service.findViewById(R.id.gridview), 0).findViewById(R.id.layout).performClick();
        click(service, R.id.rl_shoppingCircle);
        AppStart.waitForToast("加入购物车成功!");
        click(service, R.id.tv_engagedService);
        // The service cart opens from the intent that the tv_engagedService click started.
        final Activity cart = AppStart.open(AppStart.next(service));
        final AdapterView<?> lines = (AdapterView<?>) ((PullToRefreshBase<?>) cart.findViewById(R.id.lv_list)).getRefreshableView();
        AppStart.waitFor(() -> AppStart.rows(lines).contains("家电深度清洗 上门服务"));
        click(cart, R.id.rl_home);
        click(cart, R.id.tv_taday);
        final Activity confirm = AppStart.open(AppStart.next(cart));
        // With one line of one unit, the confirmation total equals the detail price of ¥150.00.
        AppStart.waitFor(() -> "¥150.00".equals(((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString()));
        click(confirm, R.id.tv_confirm);
        AppStart.waitForNext(confirm);
        // The mallType field marks the new order as a service order on the backend.
        assertEquals("service_mall", lastOrder("13800000801").getString("mallType"));

        click(home, R.id.ll_service);
        final Activity orders = AppStart.open(AppStart.next(home));
        // The lambda calls lastOrder on every poll, so the tid it compares with is read again from
        // the backend each time.
        AppStart.waitFor(() -> AppStart.rows(tab(orders, 0)).contains(lastOrder("13800000801").getString("tid")));
    }

    @Test
    public void aPaidServiceIsConfirmedDoneAndMovesToTheHistory() throws Exception {
        Activity home = AppStart.buyer("13800000802");
        // The order is created on the backend already waiting for the buyer's confirmation, which
        // is the state the second tab lists.
        String tid = AppStart.order("13800000802", 200101, 1, 4);
        assertEquals("wait_buyer_confirm_goods", lastOrder("13800000802").getString("status"));
        click(home, R.id.ll_service);
        final Activity orders = AppStart.open(AppStart.next(home));
        // Clicking tv_choose_center switches to the second tab (index 1).
        click(orders, R.id.tv_choose_center);
        AppStart.waitFor(() -> AppStart.rows(tab(orders, 1)).contains(tid));
        AppStart.row(tab(orders, 1), 1).findViewById(R.id.tv_quzhifu).performClick();
        // The confirm button in the latest dialog accepts the "done" action that the row's button
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The test waits on the backend status rather than the screen, because the change is made
        // by an asynchronous call.
        AppStart.waitFor(() -> "trade_finish".equals(lastOrder("13800000802").getString("status")));
        click(orders, R.id.tv_choose_right);
        AppStart.waitFor(() -> AppStart.rows(tab(orders, 2)).contains(tid));

        // The order detail is opened directly with the trade id, to check the status text it
        // shows.
        Intent detail = new Intent(orders, OderDetilActivity.class);
        detail.putExtra("tid", tid);
        final Activity shown = AppStart.open(detail);
        AppStart.waitFor(() -> "已完成".equals(((TextView) shown.findViewById(R.id.tv_sattus)).getText().toString()));
    }
}
