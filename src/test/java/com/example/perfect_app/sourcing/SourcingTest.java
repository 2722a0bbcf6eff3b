/*
 * Robolectric tests for a dealer's purchase requests. The static helpers build backend state
 * directly through AppStart.backend().call with a session request: publish, signUp, forms and
 * goodsId skip the screens and send what those screens would send. The dealer helper saves an
 * address first, because both publish and the release screen read it. The tests then work the
 * dealer's screens: publishing through the release screen and its item dialog, repealing and
 * deleting from the audit lists, closing sourced goods, and ordering from a supplier's offer. Tabs
 * of a screen share one layout, so lists are found by page through tab.
 */
package com.example.perfect_app.sourcing;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.pull2refush.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer's purchase requests: publishing, the audit lists, sourcing progress, ordering from the offers. */
@RunWith(RobolectricTestRunner.class)
public class SourcingTest {

    /** A dealer with a delivery address, logged in; returns the main screen on the "my" tab. */
    public static Activity dealer(String account, String mobile) throws Exception {
        Activity home = AppStart.dealer(account, mobile);
        // Publishing needs a delivery address. publish takes the first address id, and the release
        // screen fills its shipping address from it.
        AppStart.saveAddress(account, "陈经理", mobile, "建国路3号");
        return home;
    }

    /** A request for goods of a management category, published as the release screen publishes it. */
    public static String publish(String account, String goods, String category, int number) {
        // The session object carries the account's login fields, and the request fields are added
        // onto it.
        JSONObject request = AppStart.session(account);
        request.put("title", "采购" + goods);
        request.put("contactName", "陈经理");
        request.put("telePhone", "010-12345678");
        // The mobile number is copied from the member's contractMobile on the backend.
        request.put("mobilePhone", AppStart.backend().member(account).getString("contractMobile"));
        request.put("emall", "buy@dealer.example");
        request.put("budget", "100000");
        request.put("sourcingShopEndTime", "2099-12-31");
        // The address list endpoint moves a default address to the front, so index 0 is the
        // default whenever one is set.
        request.put("addressId", AppStart.backend().call("cart/getReceiveGoodsAddress.json", AppStart.session(account))
                .getJSONObject("respBody").getJSONArray("memberAddressList").getJSONObject(0).getString("addressId"));
        JSONObject sku = new JSONObject();
        sku.put("skuName", goods);
        sku.put("managementCategoryId", category);
        sku.put("specification", "标准");
        sku.put("sourcingShopNumber", String.valueOf(number));
        sku.put("priceUnitName", "箱");
        sku.put("sourcingShopBudget", "50000");
        sku.put("describe", goods + "一批");
        sku.put("uploadFileList", new JSONArray().fluentAdd("upload/sample_" + goods + ".jpg").fluentAdd("upload/more_" + goods + ".jpg"));
        request.put("skus", new JSONArray().fluentAdd(sku));
        AppStart.backend().call("sourcing/insertSourcing.json", request);
        // The call's response is not checked. The formId returned is that of the first form the
        // WAIT_CHECK list gives back.
        return forms(account, "WAIT_CHECK").getJSONObject(0).getString("formId");
    }

    static JSONArray forms(String account, String status) {
        return AppStart.backend().call("sourcing/querySourcingList.json", AppStart.session(account).fluentPut("status", status))
                .getJSONObject("respBody").getJSONArray("sourcingList");
    }

    static String goodsId(String account, String formId) {
        // Returns the id of the request's first sku, which signUp and the closing checks use as
        // the goods id.
        return AppStart.backend().call("sourcing/querySourcingById.json", AppStart.session(account).fluentPut("formId", formId))
                .getJSONObject("respBody").getJSONArray("skus").getJSONObject(0).getString("id");
    }

    /** A supplier's sign-up with some of their own goods, as the sign-up screen sends it. */
    public static void signUp(String supplier, String formId, String goodsId, long... skuIds) {
        JSONObject request = AppStart.session(supplier);
        request.put("sourcingOrderId", formId);
        request.put("sourcingSkuId", goodsId);
        request.put("isJicai", "0");
        JSONArray ids = new JSONArray();
        for (long id : skuIds) {
            // The supplier's sku ids are sent as strings in linkSkuIds.
            ids.add(String.valueOf(id));
        }
        request.put("linkSkuIds", ids);
        AppStart.backend().call("sourcing/app/merchantSignUp.json", request);
    }

    /** The list of a tab of a screen whose tabs share one layout. */
    static AdapterView<?> tab(Activity screen, int tab) {
        // Like the service tabs, each page has an lv_list, so the page index chooses which one is
        // returned.
        return AppStart.pageList(screen, tab, R.id.lv_list);
    }

    /** Adds an item to the request in the release screen's dialog, with a photo taken through the picker. */
    private static void addItem(Activity release, String name) throws Exception {
        click(release, R.id.rl_add_shop);
        // All lookups for the item go through the latest dialog's decor view, since its fields are
        // not part of the activity's layout.
        View item = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(item, R.id.et_shop_name, name);
        click(item, R.id.rl_choose_classify);
        AdapterView<?> categories = (AdapterView<?>) item.findViewById(R.id.lv_classify);
        // Category row 2 is shown as 办公用品. The published form later stores it as category "103".
        categories.performItemClick(AppStart.row(categories, 2), 2, 2);
        click(item, R.id.tv_sure);
        assertEquals("办公用品", ((TextView) item.findViewById(R.id.tv_choose_classify)).getText().toString());
        type(item, R.id.et_choose_spec, "70克 500张");
        type(item, R.id.et_choose_num, "50");
        click(item, R.id.tv_unit);
        AdapterView<?> units = (AdapterView<?>) item.findViewById(R.id.lv_unit);
        units.performItemClick(AppStart.row(units, 1), 1, 1);
        type(item, R.id.et_budget, "600");
        type(item, R.id.et_add_des, "办公室日常用纸");
        AdapterView<?> photos = (AdapterView<?>) item.findViewById(R.id.gv_photo);
        AppStart.row(photos, 0).findViewById(R.id.iv_add_pic).performClick();
        // The add tile starts the photo picker for a result. The intent is taken from the shadow
        // so that the same intent can be answered below.
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        Activity picker = AppStart.open(pick);
        AppStart.row((AdapterView<?>) picker.findViewById(R.id.gv_photos), 0).findViewById(R.id.id_item_image).performClick();
        AppStart.capture(picker);
        // The picker's result is handed back to the release screen by hand. Without it the item
        // would have no photo and the count below would differ.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount()); // its own photo and the add tile
        // Confirming the dialog adds the filled item to the request.
        click(item, R.id.tv_sure);
    }

    @Test
    public void aDealerPublishesAPurchaseRequestThatWaitsForReview() throws Exception {
        Activity home = dealer("dealer0901", "13900000901");
        click(home, R.id.rl_send_purchasing);
        final Activity release = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> ((TextView) release.findViewById(R.id.tv_shipping_address)).getText().toString().contains("建国路3号"));
        assertEquals("陈经理", ((TextView) release.findViewById(R.id.et_client_name)).getText().toString());

        // Two items are added one after the other, each with its own photo. The test later checks
        // that their photos stay separate.
        addItem(release, "A4打印纸");
        addItem(release, "A3打印纸");

        type(release, R.id.et_title, "办公用纸年度采购");
        click(release, R.id.rl_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 1);
        // The date is set one month ahead, so that the end time is in the future.
        date.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the dialog's button land on the release
        // screen before the next fields are typed.
        ShadowLooper.idleMainLooper();
        type(release, R.id.et_overall_budget, "600");
        type(release, R.id.et_for_phone, "010-12345678");
        click(release, R.id.tv_submit);
        // Submitting before the agreement is ticked only shows this toast. iv_select ticks it, and
        // the second submit publishes.
        assertEquals("请确认勾选寻购协议", ShadowToast.getTextOfLatestToast());
        click(release, R.id.iv_select);
        click(release, R.id.tv_submit);
        AppStart.waitForToast("发布成功");

        // The published form is read back from the backend's list of forms waiting for review.
        JSONObject form = forms("dealer0901", "WAIT_CHECK").getJSONObject(0);
        assertEquals("办公用纸年度采购", form.getString("title"));
        JSONObject goods = form.getJSONArray("skus").getJSONObject(0);
        assertEquals("103", goods.getString("managementCategoryId"));
        // The assertion expects "60000" for the item that was typed with a budget of 600.
        assertEquals("60000", goods.getString("sourcingShopBudget"));
        String first = goods.getJSONArray("uploadFileList").getString(0);
        String second = form.getJSONArray("skus").getJSONObject(1).getJSONArray("uploadFileList").getString(0);
        // Each item has exactly one upload, its own photo.
        assertEquals(1, goods.getJSONArray("uploadFileList").size());
        // each item keeps its own photo: the first item's was taken first ("upload/<n>_compress_<time taken>.jpg")
        assertTrue(first.replaceAll(".*_", "").compareTo(second.replaceAll(".*_", "")) < 0);
        // After publishing, the release screen starts the audit list.
        assertEquals("com.example.perfect_app.sourcing.FortheSingleAuditActivty", AppStart.next(release).getComponent().getClassName());
    }

    @Test
    public void theAuditListsShowPendingRequestsWhichAreRepealedThenDeleted() throws Exception {
        Activity home = dealer("dealer0902", "13900000902");
        String formId = publish("dealer0902", "大米", "101", 20);
        String rejected = publish("dealer0902", "食用油", "101", 10);
        // The second request is rejected with a reason on the backend, so only the first one can
        // be repealed from the pending tab.
        AppStart.backend().rejectSourcing(rejected, "预算不足");

        click(home, R.id.rl_look_through);
        final Activity audit = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> AppStart.rows(tab(audit, 0)).contains("大米"));
        AdapterView<?> forms = tab(audit, 0);
        // The 大米 form may be at row 1 or row 2, so the row is chosen by its text.
        int row = AppStart.rowText(forms, 1).contains("大米") ? 1 : 2;
        AppStart.row(forms, row).performClick();
        final Activity detail = AppStart.open(AppStart.next(audit));
        // tv_wait becomes visible once the detail of a pending form has loaded.
        AppStart.waitFor(() -> detail.findViewById(R.id.tv_wait).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_cancel);
        // The cancel button opens a popup window of reasons. It is found through the application's
        // latest popup.
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(reasons, R.id.no_goods);
        // After the no_goods reason is clicked, tv_no_cancel sends the repeal.
        click(reasons, R.id.tv_no_cancel);
        AppStart.waitForToast("已撤销！");
        assertEquals(formId, forms("dealer0902", "REPEAL").getJSONObject(0).getString("formId"));

        click(audit, R.id.tv_choose_right);
        // The third page is refreshed by a pull before its rows are checked for the repealed form.
        AppStart.pull((PullToRefreshBase<?>) AppStart.page(audit, 2).findViewById(R.id.lv_list), true);
        AppStart.waitFor(() -> AppStart.rows(tab(audit, 2)).contains("大米"));
        click(audit, R.id.tv_choose_center);
        // The rejected form is expected in the second tab.
        AppStart.waitFor(() -> AppStart.rows(tab(audit, 1)).contains("食用油"));

        final Activity repealed = AppStart.open(new Intent(audit, com.example.perfect_app.activity.ForDetailActivity.class).putExtra("formId", formId));
        // For a repealed form, the cancel button reads 删除 ("delete"). The same button then deletes
        // the form after the alert is confirmed.
        AppStart.waitFor(() -> "删除".equals(((TextView) repealed.findViewById(R.id.tv_cancel)).getText().toString()));
        click(repealed, R.id.tv_cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work that the alert's click posted, before the toast is
        // awaited.
        ShadowLooper.idleMainLooper();
        AppStart.waitForToast("已删除！");
        // Once deleted, the form no longer appears in the REPEAL list.
        assertTrue(forms("dealer0902", "REPEAL").isEmpty());
    }

    @Test
    public void approvedGoodsAreSourcedGetOffersAndAreClosed() throws Exception {
        Activity home = dealer("dealer0903", "13900000903");
        AppStart.newMember("13900000904", "secret123");
        String formId = publish("dealer0903", "毛巾", "102", 30);
        String towels = publish("dealer0903", "杯子", "102", 40);
        AppStart.backend().approveSourcing(formId, false);
        AppStart.backend().approveSourcing(towels, false);
        // Only the 杯子 request gets a supplier's sign-up, with sku 100901. This is what separates
        // the two tabs checked below.
        signUp("13900000904", towels, goodsId("dealer0903", towels), 100901);

        click(home, R.id.rl_sourcing);
        final Activity progress = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> AppStart.rows(tab(progress, 0)).contains("毛巾"));
        // The request without a sign-up stays in the first tab, and the signed-up one shows in the
        // second.
        assertTrue(!AppStart.rows(tab(progress, 0)).contains("杯子"));
        click(progress, R.id.tv_choose_center);
        AppStart.waitFor(() -> AppStart.rows(tab(progress, 1)).contains("杯子"));

        // Each progress row holds a nested list of its goods. Row 1 of the first tab is the only
        // form listed there, 毛巾.
        AdapterView<?> sourcing = (AdapterView<?>) AppStart.row(tab(progress, 0), 1).findViewById(R.id.lv_listview);
        AppStart.row(sourcing, 0).performClick();
        final Activity goods = AppStart.open(AppStart.next(progress));
        AppStart.waitFor(() -> "采购毛巾".equals(((TextView) goods.findViewById(R.id.et_title)).getText().toString()));
        click(goods, R.id.tv_cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Closing is checked by the backend having received the close call. The done screen's
        // third tab is then expected to list the goods.
        AppStart.waitFor(() -> AppStart.backend().calls().contains("sourcing/sourcingGoods/closeSourcingGoods.json"));
        click(home, R.id.rl_done);
        final Activity done = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> AppStart.rows(tab(done, 2)).contains("毛巾"));
    }

    @Test
    public void anOfferOfGroupPurchaseGoodsIsOrderedAndWaitsForAssignment() throws Exception {
        Activity home = dealer("dealer0905", "13900000905");
        AppStart.newMember("13900000906", "secret123");
        String formId = publish("dealer0905", "打印纸", "103", 5);
        AppStart.backend().approveSourcing(formId, false);
        String goodsId = goodsId("dealer0905", formId);
        // The supplier offers sku 100401 for the request of 5 units.
        signUp("13900000906", formId, goodsId, 100401);

        click(home, R.id.rl_place_order);
        final Activity progress = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> AppStart.rows(tab(progress, 1)).contains("打印纸"));
        AdapterView<?> goods = (AdapterView<?>) AppStart.row(tab(progress, 1), 1).findViewById(R.id.lv_listview);
        // tv_xiadan on the request's goods row opens the selection of offers.
        AppStart.row(goods, 0).findViewById(R.id.tv_xiadan).performClick();
        final Activity selection = AppStart.open(AppStart.next(progress));
        AppStart.waitFor(() -> AppStart.rows((AdapterView<?>) selection.findViewById(R.id.lv_list)).contains("办公打印纸 A4 整箱"));
        AdapterView<?> offers = (AdapterView<?>) AppStart.row((AdapterView<?>) selection.findViewById(R.id.lv_list), 0).findViewById(R.id.lv_goods);
        AppStart.row(offers, 0).findViewById(R.id.ll_jia).performClick(); // 6 instead of the 5 requested, and chosen
        click(selection, R.id.rl_shoppingCircle);
        final Activity confirm = AppStart.open(AppStart.next(selection));
        // ¥720.00 is the expected total for the 6 units chosen.
        AppStart.waitFor(() -> "¥720.00".equals(((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString()));
        click(confirm, R.id.tv_confirm);
        // waitForNext returns the activity that the confirmation started, and here it must be the
        // wait-for-assignment screen.
        Activity assigned = AppStart.waitForNext(confirm);
        assertEquals("com.example.perfect_app.my.WaitAssignActivity", assigned.getClass().getName());

        List<JSONObject> orders = AppStart.backend().orders("dealer0905");
        assertEquals("wait_distribute", orders.get(orders.size() - 1).getString("status"));
        // The order keeps the 6 chosen on the selection screen, not the 5 requested.
        assertEquals(6, orders.get(orders.size() - 1).getJSONArray("items").getJSONObject(0).getIntValue("number"));
        JSONArray done = AppStart.backend().call("sourcing/sourcingGoods/sourcingGoodsListByStatus.json",
                AppStart.session("dealer0905").fluentPut("status", "sourcing_finish")).getJSONObject("respBody").getJSONArray("sourcingList");
        // Ordering moves the sourced goods to the sourcing_finish list, found there by the goods
        // id that signUp used.
        assertEquals(goodsId, done.getJSONObject(0).getJSONArray("skus").getJSONObject(0).getString("id"));
    }
}
