/*
 * Runs the buying paths end to end. shopper registers a member, logs in and saves a delivery
 * address; detail opens a product screen by goodSn; addToCart and AppStart.order set up carts and
 * orders through the backend. Tests then click through the cart tab, the order confirm screen and
 * the pay screens, and check each result against the backend's orders, cart, stock and member
 * records. Backend amounts are in hundredths of a yuan while screens show yuan, so the ¥59.90 rice
 * is stored as 5990.
 */
package com.example.perfect_app.goodsalways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding to the cart, buying at once, the cart tab, confirming an order and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** A member with a delivery address, logged in on the main screen the app returns to. */
    private static Activity shopper(String phone) throws Exception {
        // The saved address is what the confirm screen later shows, as 广东省 深圳市 南山区 科技园1号 with the
        // name 张三.
        AppStart.newMember(phone, "secret123");
        Activity home = AppStart.logIn(AppStart.start(), phone, "secret123");
        JSONObject request = AppStart.session(phone);
        JSONObject address = new JSONObject();
        address.put("contextName", "张三");
        address.put("mobile", phone);
        address.put("province", "440000");
        address.put("provinceAbbname", "广东省");
        address.put("city", "440300");
        address.put("cityAbbname", "深圳市");
        address.put("district", "440305");
        address.put("districtAbbname", "南山区");
        address.put("address", "科技园1号");
        request.put("address", address);
        AppStart.backend().call("userinfo/save_trade_address.json", request);
        return home;
    }

    private static void addToCart(String phone, long skuId, int number) {
        JSONObject request = AppStart.session(phone);
        // skuId and buyNum go to the backend directly without the cart screen, so the cart tab
        // must be opened afterwards to show them.
        request.put("skuId", skuId);
        request.put("buyNum", number);
        AppStart.backend().call("cart/addShoppingCart.json", request);
    }

    private static Activity detail(String goodSn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentGoods.class);
        intent.putExtra("goodSn", goodSn);
        final Activity detail = AppStart.open(intent);
        // tv_style stays empty until the product data arrives, so non-empty text marks the screen
        // as loaded.
        AppStart.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_style)).getText().length() > 0);
        return detail;
    }

    private static int stock(String product) {
        // Reads the stock of the product's first linked sku straight from the backend, so stock
        // changes can be checked without the screens.
        return AppStart.backend().call("goods/getGoodsInfo.json", new JSONObject().fluentPut("goodsAnchoredId", product))
                .getJSONObject("respBody").getJSONArray("linkSkuList").getJSONObject(0).getIntValue("stockAmount");
    }

    private static JSONObject lastOrder(String phone) {
        List<JSONObject> orders = AppStart.backend().orders(phone);
        // The newest order is last; with no orders get(-1) throws, so call this only after an
        // order exists.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void aGuestAddsGoodsToTheCartFromTheDetailAndFromTheFeed() throws Exception {
        Activity main = AppStart.start();
        // As a guest, the detail screen's cart button adds one line; Constant.NUM counts cart
        // lines, going from 1 here to 2 after the feed add.
        Activity rice = detail("1001");
        click(rice, R.id.rl_shoppingCircle);
        AppStart.waitForToast("加入购物车成功!");
        assertEquals(1, Constant.NUM);

        AdapterView<?> feed = (AdapterView<?>) main.findViewById(R.id.lv_list);
        // The add_to button inside good_2 of the first feed row opens a quantity popup, where 3 is
        // typed and confirmed.
        AppStart.row(feed, 0).findViewById(R.id.good_2).findViewById(R.id.add_to).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(popup, R.id.tv_counnt, "3");
        click(popup, R.id.tv_sure);
        AppStart.waitFor(() -> Constant.NUM == 2);
        JSONObject guest = new JSONObject();
        // A guest cart is keyed by visitId, the device id AppStart sets, and its second entry is
        // the feed item with buyNumber 3.
        guest.put("visitId", AppStart.DEVICE_ID);
        JSONObject cart = AppStart.backend().call("cart/shoppingCartList.json", guest).getJSONObject("respBody");
        assertEquals(3, cart.getJSONArray("shoppingCartList").getJSONObject(1).getIntValue("buyNumber"));
    }

    @Test
    public void buyingAtOnceChecksSaleLoginAndStockThenConfirmsTheOrder() throws Exception {
        AppStart.start();
        Activity guest = detail("1001");
        click(guest, R.id.tv_buy);
        // Buying without a login only leads to LoginActivity.
        assertEquals("com.example.perfect_app.ui.LoginActivity", AppStart.next(guest).getComponent().getClassName());

        shopper("13800000301");
        Activity kettle = detail("1014");
        // Product 1014 is the sale check: its detail shows tv_no_shop.
        assertEquals(View.VISIBLE, kettle.findViewById(R.id.tv_no_shop).getVisibility());
        Activity cup = detail("1005");
        click(cup, R.id.tv_buy);
        // Product 1005 has stock 0, so buying the default single item is over stock by 1, as the
        // toast states.
        assertEquals("此商品库存为0,\n已超出库存1", ShadowToast.getTextOfLatestToast());

        final int stock = stock("1002");
        final Activity oil = detail("1002");
        type(oil, R.id.tv_counnt, "2");
        click(oil, R.id.tv_buy);
        final Activity confirm = AppStart.open(AppStart.next(oil));
        AppStart.waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().length() > 0);
        // Two units at ¥89.00 give ¥178.00, which the order stores as amount 17800.
        assertEquals("¥178.00", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
        assertEquals("实付款：¥178.00", ((TextView) confirm.findViewById(R.id.tv_actual)).getText().toString());
        assertEquals("广东省 深圳市 南山区 科技园1号", ((TextView) confirm.findViewById(R.id.shouhuodizhi)).getText().toString());
        click(confirm, R.id.tv_confirm);
        Activity pay = AppStart.waitForNext(confirm);
        assertEquals("com.example.perfect_app.ui.ChoosePayActivity", pay.getClass().getName());
        JSONObject order = lastOrder("13800000301");
        assertEquals("wait_buyer_pay", order.getString("status"));
        assertEquals(17800, order.getLongValue("amount"));
        // Stock drops by the 2 ordered as soon as the order is confirmed, while it still waits for
        // payment.
        assertEquals(stock - 2, stock("1002"));
    }

    /** The cart tab's part of the main screen. */
    private static View cartTab(Activity main) {
        // main.findViewById(R.id.lv_list) gives the home feed (see the guest test). So the search
        // starts from tv_taday and climbs parents until the subtree's first lv_list is a
        // PullToRefreshBase.
        View part = main.findViewById(R.id.tv_taday);
        while (!(part.findViewById(R.id.lv_list) instanceof PullToRefreshBase)) {
            part = (View) part.getParent();
        }
        return part;
    }

    private static AdapterView<?> cartList(View tab) {
        // The pull-to-refresh wrapper holds the AdapterView whose rows AppStart.row reads.
        return (AdapterView<?>) ((PullToRefreshBase<?>) tab.findViewById(R.id.lv_list)).getRefreshableView();
    }

    @Test
    public void theCartChangesQuantitiesAtTierPricesTotalsAndDeletes() throws Exception {
        Activity home = shopper("13800000302");
        addToCart("13800000302", 100301, 9);
        addToCart("13800000302", 100101, 1);
        click(home, R.id.iv_gwc);
        final View tab = cartTab(home);
        AppStart.waitFor(() -> AppStart.rows(cartList(tab)).contains("全棉毛巾 三条装"));
        AdapterView<?> list = cartList(tab);
        // Row 1 is the towels, the first item added; the backend lists it at index 0, as the check
        // after the plus click shows.
        View towels = AppStart.row(list, 1);
        assertEquals("9", ((TextView) towels.findViewById(R.id.tv_counnt)).getText().toString());
        // ll_jia raises the count by one, from 9 to 10, and the change reaches the backend's cart.
        towels.findViewById(R.id.ll_jia).performClick();
        AppStart.waitFor(() -> "10".equals(((TextView) towels.findViewById(R.id.tv_counnt)).getText().toString()));
        assertEquals(10, AppStart.session("13800000302").size() == 0 ? 0 : AppStart.backend().call("cart/shoppingCartList.json", AppStart.session("13800000302"))
                .getJSONObject("respBody").getJSONArray("shoppingCartList").getJSONObject(0).getIntValue("buyNumber"));

        click(tab, R.id.rl_home);
        // ¥409.90 is one rice at ¥59.90 plus ¥350.00 for the ten towels.
        assertEquals("¥409.90", ((TextView) tab.findViewById(R.id.tv_price_always)).getText().toString());

        click(tab, R.id.tv_edit);
        // In edit mode rl_iv selects row 1 for deletion; the delete goes through only after the
        // alert's positive button.
        AppStart.row(cartList(tab), 1).findViewById(R.id.rl_iv).performClick();
        click(tab, R.id.tv_liulan_delete);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // cartOrders falls from 2 to 1 once the backend drops the deleted line.
        AppStart.waitFor(() -> AppStart.backend().call("cart/shoppingCartList.json", AppStart.session("13800000302"))
                .getJSONObject("respBody").getIntValue("cartOrders") == 1);
    }

    @Test
    public void checkingOutTheCartPlacesTheOrderWithInvoiceAndNoteAndEmptiesTheCart() throws Exception {
        Activity home = shopper("13800000303");
        addToCart("13800000303", 100101, 2);
        click(home, R.id.iv_gwc);
        final View tab = cartTab(home);
        AppStart.waitFor(() -> AppStart.rows(cartList(tab)).contains("五常大米 5kg"));
        // rl_home is clicked before tv_taday, as in the total check of the previous test, and
        // tv_taday then opens the confirm screen.
        click(tab, R.id.rl_home);
        click(tab, R.id.tv_taday);
        final Activity confirm = AppStart.open(AppStart.next(home));
        // Two rice at ¥59.90 give ¥119.80, stored as 11980.
        AppStart.waitFor(() -> "¥119.80".equals(((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString()));
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.shuohuo_name)).getText().toString());

        click(confirm, R.id.level_six);
        Activity invoice = AppStart.open(AppStart.next(confirm));
        click(invoice, R.id.ib_invoice);
        // Choosing the company title is what stores invoiceType c together with the typed company
        // name.
        click(invoice, R.id.yuan_company);
        type(invoice, R.id.et_conmany, "示例科技有限公司");
        click(invoice, R.id.tv_confirm);
        // Confirming the invoice screen finishes it and returns to the confirm screen.
        assertTrue(invoice.isFinishing());
        type(confirm, R.id.et_mes, "工作日送货");
        click(confirm, R.id.tv_confirm);
        Activity pay = AppStart.waitForNext(confirm);
        assertEquals("com.example.perfect_app.ui.ChoosePayActivity", pay.getClass().getName());

        JSONObject order = lastOrder("13800000303");
        assertEquals("示例科技有限公司", order.getString("invoiceTitle"));
        assertEquals("c", order.getString("invoiceType"));
        assertEquals("工作日送货", order.getString("customerNote"));
        assertEquals(11980, order.getLongValue("amount"));
        // Placing the order from the cart leaves cartOrders at 0.
        assertEquals(0, AppStart.backend().call("cart/shoppingCartList.json", AppStart.session("13800000303"))
                .getJSONObject("respBody").getIntValue("cartOrders"));
    }

    @Test
    public void payingOnlineLeavesTheOrderUnpaidWithoutAPaymentApp() throws Exception {
        shopper("13800000304");
        // The order is made through AppStart, and its tid is passed as the one-element tids list
        // that ChoosePayActivity reads.
        String tid = AppStart.order("13800000304", 100101, 1, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.example.perfect_app.ui.ChoosePayActivity.class);
        ArrayList<String> tids = new ArrayList<String>();
        tids.add(tid);
        intent.putStringArrayListExtra("tids", tids);
        Activity pay = AppStart.open(intent);
        click(pay, R.id.rl_zhifubao);
        // Without a payment app the zhifubao option ends in a failure toast and the order stays
        // unpaid.
        AppStart.waitForToast("支付失败");
        assertEquals("wait_buyer_pay", lastOrder("13800000304").getString("status"));
        click(pay, R.id.rl_wx_pay);
        // The wx option still calls pay/wxpay.json, yet no screen is started and the status is
        // unchanged.
        AppStart.waitFor(() -> AppStart.backend().calls().contains("pay/wxpay.json"));
        AppStart.waitFor(() -> true);
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals("wait_buyer_pay", lastOrder("13800000304").getString("status"));
    }

    private static Activity buyRiceNow() throws Exception {
        final Activity rice = detail("1001");
        click(rice, R.id.tv_buy);
        final Activity confirm = AppStart.open(AppStart.next(rice));
        AppStart.waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().length() > 0);
        return confirm;
    }

    private static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(password);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void payingWithTheBalanceSetsThePayPasswordChecksItAndLowersTheBalance() throws Exception {
        shopper("13800000305");
        AppStart.backend().deposit("13800000305", 20000);
        Activity confirm = buyRiceNow();
        click(confirm, R.id.level_balance);
        final Activity balance = AppStart.open(AppStart.next(confirm));
        // The deposit of 20000 shows as 200.0 and the rice order as 59.9, so this page shows yuan.
        AppStart.waitFor(() -> "200.0".equals(((TextView) balance.findViewById(R.id.tv_balance)).getText().toString()));
        assertEquals("59.9", ((TextView) balance.findViewById(R.id.tv_order_money)).getText().toString());

        click(balance, R.id.tv_submit);
        // With no pay password yet, submitting offers a popup whose tv_set opens the password
        // screen.
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(offer.getContentView(), R.id.tv_set);
        Activity password = AppStart.open(AppStart.next(balance));
        click(password, R.id.tv_get_code);
        AppStart.waitForToast("请查收验证码");
        // The code is read from the backend's record of the SMS it sent to this phone.
        type(password, R.id.et_code, AppStart.backend().smsCode("13800000305"));
        type(password, R.id.et_pwd, "12345");
        type(password, R.id.et_confirm_pwd, "12345");
        click(password, R.id.tv_submit);
        // 12345 is refused because the pay password must be 6 digits; 135790 is then accepted.
        assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_pwd, "135790");
        type(password, R.id.et_confirm_pwd, "135790");
        click(password, R.id.tv_submit);
        AppStart.waitForToast("支付密码设置成功");
        // The backend keeps the MD5 of the password, as CommonUtils.toMd5 computes it.
        assertEquals(CommonUtils.toMd5("135790"), AppStart.backend().member("13800000305").getString("payPassword"));

        click(balance, R.id.tv_submit);
        enterPayPassword("111111");
        AppStart.waitForToast("支付密码错误");
        // A wrong password leaves the member with no order; lastOrder below finds one only after
        // the right password.
        assertTrue(AppStart.backend().orders("13800000305").isEmpty());
        click(balance, R.id.tv_submit);
        enterPayPassword("135790");
        AppStart.waitForToast("支付成功");
        assertEquals("wait_seller_send_goods", lastOrder("13800000305").getString("status"));
        // 20000 - 5990 leaves a balance of 14010, and the app goes on to WaitSendActivity.
        assertEquals(20000 - 5990, AppStart.backend().member("13800000305").getLongValue("balance"));
        assertEquals("com.example.perfect_app.my.WaitSendActivity", AppStart.next(balance).getComponent().getClassName());
    }

    @Test
    public void payingWithAwardPointsTakesAPointAYuan() throws Exception {
        shopper("13800000306");
        AppStart.backend().grantAwardPoints("13800000306", 100);
        JSONObject member = AppStart.backend().member("13800000306");
        // The pay password is put in the hashed form the backend keeps, so the dialog accepts
        // 246810 without the setup screens.
        member.put("payPassword", CommonUtils.toMd5("246810"));
        Activity confirm = buyRiceNow();
        click(confirm, R.id.level_senve);
        final Activity points = AppStart.open(AppStart.next(confirm));
        // A ¥59.90 order needs 60 points at a point a yuan, rounded up; 100 - 60 leaves the 40
        // checked at the end.
        AppStart.waitFor(() -> "60".equals(((TextView) points.findViewById(R.id.tv_zhifu_count)).getText().toString()));
        assertEquals("100", ((TextView) points.findViewById(R.id.jiangli_count)).getText().toString());
        click(points, R.id.tv_confirm_jifen);
        enterPayPassword("246810");
        AppStart.waitForToast("支付成功");
        assertEquals("wait_seller_send_goods", lastOrder("13800000306").getString("status"));
        assertEquals(40, AppStart.backend().member("13800000306").getLongValue("awardPoint"));
    }

    @Test
    public void payingByTransferShowsTheRemittanceCode() throws Exception {
        shopper("13800000307");
        Activity confirm = buyRiceNow();
        click(confirm, R.id.rl_pay_method);
        // The company transfer row of the pay method dialog switches the confirm screen to
        // transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_company_transfer).performClick();
        assertEquals("转账汇款", ((TextView) confirm.findViewById(R.id.tv_pay_method)).getText().toString());
        click(confirm, R.id.tv_confirm);
        Activity transfer = AppStart.waitForNext(confirm);
        JSONObject order = lastOrder("13800000307");
        // The order gets an 8-character remit code, shown on the transfer screen, and stays unpaid
        // at 5990, shown as ¥59.9.
        assertEquals(8, order.getString("offlineRemitCode").length());
        assertEquals(order.getString("offlineRemitCode"), ((TextView) transfer.findViewById(R.id.tv_code_company)).getText().toString());
        assertEquals("wait_buyer_pay", order.getString("status"));
        assertEquals(5990, order.getLongValue("amount"));
        assertEquals("¥59.9", ((TextView) transfer.findViewById(R.id.tv_pay_money)).getText().toString());
    }
}
