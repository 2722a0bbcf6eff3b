/*
 * Drives the supplier side of sourcing: SourcingTest helpers create dealers and publish requests,
 * the backend approves them, and a buyer account opens the enroll screen from home. Each test
 * clicks rows found through goodsOf, fills popups reached through popup and pickRegion, then
 * checks the result by calling the backend directly as dealer or supplier. The first test signs up
 * with own goods and hides a request; the second fills the group-purchase terms form, then cancels
 * a sign-up made through SourcingTest.signUp.
 */
package com.example.perfect_app.eroll;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.sourcing.SourcingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A supplier signs up to supply what dealers request: with own goods, or on group-purchase terms; and follows the sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    /**
     * Reads a request back as its dealer and returns its first sku; that sku's id is what the
     * offer query and SourcingTest.signUp key on.
     */
    private static JSONObject goods(String dealer, String formId) {
        return AppStart.backend().call("sourcing/querySourcingById.json", AppStart.session(dealer).fluentPut("formId", formId))
                .getJSONObject("respBody").getJSONArray("skus").getJSONObject(0);
    }

    /** The goods rows of a form row of a sign-up tab. */
    private static AdapterView<?> goodsOf(Activity screen, int tab, String formText) {
        AdapterView<?> forms = AppStart.pageList(screen, tab, R.id.lv_list);
        // Adapter positions 0 and count-1 are skipped, so only the rows between them are searched,
        // and the first row whose text contains formText wins.
        for (int i = 1; i < forms.getAdapter().getCount() - 1; i++) {
            if (AppStart.rowText(forms, i).contains(formText)) {
                // Each form row holds its own goods list under lv_listview, which is where the
                // per-goods buttons live.
                return (AdapterView<?>) AppStart.row(forms, i).findViewById(R.id.lv_listview);
            }
        }
        throw new AssertionError("no " + formText + " in " + AppStart.rows(forms));
    }

    private static PopupWindow popup() {
        // Only the most recently shown popup is reachable, so callers must read it right after the
        // click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aSupplierSignsUpWithOwnGoodsAndHidesOtherRequests() throws Exception {
        SourcingTest.dealer("dealer1001", "13900001001");
        String rice = SourcingTest.publish("dealer1001", "东北大米", "101", 100);
        String cups = SourcingTest.publish("dealer1001", "保温杯", "102", 20);
        // Both requests are approved with false; the paper request approved with true in the
        // second test opens the terms form instead of the own-goods form.
        AppStart.backend().approveSourcing(rice, false);
        AppStart.backend().approveSourcing(cups, false);

        Activity home = AppStart.buyer("13900001002");
        click(home, R.id.ll_enroll);
        final Activity supplier = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> AppStart.rows(AppStart.pageList(supplier, 0, R.id.lv_list)).contains("东北大米"));

        // On the open tab tv_back hides a request, which the app reports through merchantNotShow;
        // the test waits for that call before going on.
        AppStart.row(goodsOf(supplier, 0, "保温杯"), 0).findViewById(R.id.tv_back).performClick();
        AppStart.waitFor(() -> AppStart.backend().calls().contains("sourcing/app/merchantNotShow.json"));
        AppStart.row(goodsOf(supplier, 0, "东北大米"), 0).findViewById(R.id.tv_xiadan).performClick();
        final Activity signUp = AppStart.open(AppStart.next(supplier));
        AppStart.waitFor(() -> "东北大米".equals(((TextView) signUp.findViewById(R.id.tv_goods_name)).getText().toString()));
        assertEquals(2, ((AdapterView<?>) signUp.findViewById(R.id.gv_grid)).getAdapter().getCount()); // the request's photos
        click(signUp, R.id.tv_choose_good);
        View choices = popup().getContentView();
        ListView own = (ListView) choices.findViewById(R.id.listView);
        // The popup lists goods the supplier can offer: the rice product is there and the towels
        // are not.
        assertTrue(AppStart.rows(own).contains("五常大米 5kg") && !AppStart.rows(own).contains("毛巾"));
        AppStart.row(own, 0).findViewById(R.id.iv_select_liulan).performClick();
        click(choices, R.id.tv_queding);
        click(signUp, R.id.tv_queding);
        AppStart.waitForToast("提交成功");

        // The dealer's view of offers for the wanted sku must link sku 100101, the one selected in
        // row 0 of the popup.
        JSONObject wanted = goods("dealer1001", rice);
        JSONObject offers = AppStart.backend().call("sourcing/sourcingGoods/sourcingWaitOrderAllSkuCartList.json",
                AppStart.session("dealer1001").fluentPut("sourcingOrderId", rice).fluentPut("sourcingOrderSkuIds", new com.alibaba.fastjson.JSONArray().fluentAdd(wanted.getString("id"))));
        assertEquals("100101", offers.getJSONObject("respBody").getJSONArray("sourcingOrderSkuList").getJSONObject(0)
                .getJSONArray("sourcingOrderSkuCartGoodsInfoList").getJSONObject(0).getString("linkSkuId"));
        JSONObject open = AppStart.backend().call("sourcing/app/sourcingSkuSignUpList.json", AppStart.session("13900001002").fluentPut("status", "0"));
        // With status 0 the supplier's open list contains neither request: the cups were hidden
        // and the rice now has a sign-up.
        assertTrue(open.toJSONString(), !open.toJSONString().contains("保温杯") && !open.toJSONString().contains("东北大米"));
    }

    @Test
    public void aSupplierSignsUpToAGroupPurchaseThenCancelsASignUp() throws Exception {
        SourcingTest.dealer("dealer1003", "13900001003");
        String paper = SourcingTest.publish("dealer1003", "复印纸", "103", 10);
        AppStart.backend().approveSourcing(paper, true);
        // This second dealer's rice request is used only later, for the sign-up that gets
        // cancelled.
        SourcingTest.dealer("dealer1005", "13900001005");
        String rice = SourcingTest.publish("dealer1005", "粳米", "101", 30);
        AppStart.backend().approveSourcing(rice, false);
        Activity home = AppStart.buyer("13900001004");
        click(home, R.id.ll_enroll);
        final Activity supplier = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> AppStart.rows(AppStart.pageList(supplier, 0, R.id.lv_list)).contains("复印纸"));
        AppStart.row(goodsOf(supplier, 0, "复印纸"), 0).findViewById(R.id.tv_xiadan).performClick();
        final Activity terms = AppStart.open(AppStart.next(supplier));
        AppStart.waitFor(() -> "复印纸".equals(((TextView) terms.findViewById(R.id.tv_goods_name)).getText().toString()));
        // On group-purchase terms the supplier types the supply price, so its field must be
        // enabled.
        assertTrue(terms.findViewById(R.id.tv_gongyingjiage).isEnabled());
        assertEquals(2, ((AdapterView<?>) terms.findViewById(R.id.gv_grid)).getAdapter().getCount()); // the request's photos
        type(terms, R.id.tv_gongyingjiage, "110");
        type(terms, R.id.tv_kucunshuliang, "500");
        type(terms, R.id.tv_yujingkucun, "50");
        type(terms, R.id.tv_xiangxidizhi, "仓储路9号");
        // Answering yes in the freight popup is what later reads back as transBy Y.
        click(terms, R.id.yunfeimianfou);
        click(popup().getContentView(), R.id.tv_yes);
        // Submitting before any region is picked is refused with the incomplete-information toast.
        click(terms, R.id.tv_queding);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        click(terms, R.id.et_province);
        // The province list may be filled later than the popup appears, so the test waits until
        // the popup's list has an adapter before picking.
        AppStart.waitFor(() -> popup().getContentView().findViewById(R.id.listView) != null
                && ((ListView) popup().getContentView().findViewById(R.id.listView)).getAdapter() != null);
        pickRegion("广东省");
        final PopupWindow provinces = popup();
        click(terms, R.id.et_county);
        // Each region level opens a new popup, so the test waits until the latest popup differs
        // from the one just used; otherwise pickRegion would search the old list.
        AppStart.waitFor(() -> popup() != provinces);
        pickRegion("广州市");
        final PopupWindow cities = popup();
        click(terms, R.id.et_village);
        AppStart.waitFor(() -> popup() != cities);
        pickRegion("天河区");
        click(terms, R.id.tv_queding);
        AppStart.waitForToast("报名成功！");
        JSONObject signUp = goods("dealer1003", paper);
        JSONObject kept = AppStart.backend().call("sourcing/app/jicaiSignUpDetail.json", AppStart.session("13900001004")
                .fluentPut("sourcingSkuId", signUp.getString("id"))).getJSONObject("respBody").getJSONObject("jicaiMerchantMessage");
        assertEquals("Y", kept.getString("transBy"));
        // The stored supply price is the 110 typed above, and the region parts read back in the
        // order they were picked.
        assertEquals(110, kept.getIntValue("supplyPrice"));
        assertEquals("广东省 广州市 天河区", kept.getJSONObject("merchantAddress").getString("provinceAbbName") + " "
                + kept.getJSONObject("merchantAddress").getString("cityAbbName") + " " + kept.getJSONObject("merchantAddress").getString("districtAbbName"));

        // This sign-up goes straight to the backend for dealer1005's rice sku with goods 100101,
        // so the signed-up tab has a row to cancel.
        SourcingTest.signUp("13900001004", rice, goods("dealer1005", rice).getString("id"), 100101);
        final Activity again = AppStart.open(new android.content.Intent(home, supplier.getClass()));
        // tv_choose_right switches to the second tab, index 1 in pageList, which lists the
        // supplier's sign-ups.
        click(again, R.id.tv_choose_right);
        AppStart.waitFor(() -> AppStart.rows(AppStart.pageList(again, 1, R.id.lv_list)).contains("粳米"));
        // On this tab tv_back opens the sign-up detail rather than hiding the request.
        AppStart.row(goodsOf(again, 1, "粳米"), 0).findViewById(R.id.tv_back).performClick();
        final Activity detail = AppStart.open(AppStart.next(again));
        // The detail button reads as the cancel label only once the sign-up detail has loaded, so
        // the test waits for that text before clicking.
        AppStart.waitFor(() -> "撤销报名".equals(((TextView) detail.findViewById(R.id.tv_queding)).getText().toString()));
        click(detail, R.id.tv_queding);
        AppStart.waitForToast("已撤销！");
        JSONObject mine = AppStart.backend().call("sourcing/app/sourcingSkuSignUpList.json", AppStart.session("13900001004").fluentPut("status", "1"));
        // After cancelling, the status 1 list carries isCancel Y for the sign-up.
        assertTrue(mine.toJSONString(), mine.toJSONString().contains("\"isCancel\":\"Y\""));
    }

    /** Picks a region in the region popup the form opened last. */
    private static void pickRegion(String name) {
        ListView list = (ListView) popup().getContentView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first row whose text contains name is clicked through its rl_one view; with no
            // match the error lists the rows seen.
            if (AppStart.rowText(list, i).contains(name)) {
                AppStart.row(list, i).findViewById(R.id.rl_one).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name + " in " + AppStart.rows(list));
    }
}
