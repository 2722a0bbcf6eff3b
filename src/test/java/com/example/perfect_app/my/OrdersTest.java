/*
 * Robolectric tests follow a buyer's orders end to end: AppStart creates members and orders on a
 * local backend, the tests drive the order, review and return screens, and assertions read the
 * backend's stored records back. The helpers find a stored order by tid, unwrap pull-to-refresh
 * lists, read their text and open an order's detail once it has loaded. Each screen loads
 * asynchronously, so every read that depends on a request is wrapped in AppStart.waitFor; started
 * intents are taken with AppStart.next and opened with AppStart.open.
 */
package com.example.perfect_app.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order lists by state, the detail and logistics, cancel, delete, receipt, reviews. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Scans the phone's stored orders for the matching tid and returns null when none matches, so
     * a caller chaining getString fails with NullPointerException on a missing order.
     */
    static JSONObject stored(String phone, String tid) {
        for (JSONObject order : AppStart.backend().orders(phone)) {
            if (order.getString("tid").equals(tid)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The id names a PullToRefreshBase wrapper; the rows live in its refreshable view, which is
     * cast to AdapterView.
     */
    static AdapterView<?> list(Activity screen, int id) {
        return (AdapterView<?>) ((PullToRefreshBase<?>) screen.findViewById(id)).getRefreshableView();
    }

    static String rows(Activity screen, int id) {
        return AppStart.rows(list(screen, id));
    }

    /**
     * Returns only after the status text is non-empty, taken as the sign that the detail request
     * has filled the screen.
     */
    static Activity detail(String tid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingdanXiangqingActivity.class);
        intent.putExtra("tid", tid);
        final Activity detail = AppStart.open(intent);
        AppStart.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_sattus)).getText().length() > 0);
        return detail;
    }

    @Test
    public void theMyTabCountsOrdersByStateAndEachListShowsItsOrders() throws Exception {
        Activity main = AppStart.buyer("13800000401");
        // The order placed with last argument 0 later appears in the unpaid list and those placed
        // with 4 in the to-ship list. Shipping the second one moves it to the to-receive count, so
        // each of the three badges should read 1.
        AppStart.order("13800000401", 100101, 1, 0);
        String paid = AppStart.order("13800000401", 100201, 1, 4);
        String shipped = AppStart.order("13800000401", 100301, 2, 4);
        AppStart.backend().ship(shipped);

        // Reopening the main activity with the exit extra makes it reload the counts; the wait is
        // on the first badge, and the other two are read after it.
        final Activity home = AppStart.open(new Intent(main, main.getClass()).putExtra("exit", "exit"));
        AppStart.waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.tv_myinfo_daifukuan)).getText().toString()));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_myinfo_daifahuo)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_myinfo_waitconfrim)).getText().toString());

        click(home, R.id.rl_myinfo_daifukuan);
        final Activity unpaid = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> rows(unpaid, R.id.lv_list).contains("五常大米 5kg"));
        click(home, R.id.rl_myinfo_daifahuo);
        final Activity toShip = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> rows(toShip, R.id.lv_list).contains("特级初榨橄榄油 1L"));
        // The to-ship list must leave out the unpaid order's goods.
        assertTrue(!rows(toShip, R.id.lv_list).contains("五常大米"));
        click(home, R.id.rl_minfo_daishouhuo);
        final Activity toReceive = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> rows(toReceive, R.id.lv_list).contains("全棉毛巾 三条装"));
        // Browsing the lists must leave the paid order's stored status unchanged.
        assertEquals("wait_seller_send_goods", stored("13800000401", paid).getString("status"));
    }

    @Test
    public void theDetailShowsTheOrderAndItsLogisticsTrace() throws Exception {
        AppStart.buyer("13800000402");
        String tid = AppStart.order("13800000402", 100101, 1, 4);
        AppStart.backend().ship(tid);
        Activity detail = detail(tid);
        assertEquals("待收货", ((TextView) detail.findViewById(R.id.tv_sattus)).getText().toString());
        assertEquals("确认收货", ((TextView) detail.findViewById(R.id.tv_quzhifu)).getText().toString());
        // The logistics click waits until the detail screen has written this tid into the app's
        // shared preferences.
        AppStart.waitFor(() -> tid.equals(com.example.perfect_app.base.MyApplication.sp.getString("tid", "")));
        click(detail, R.id.ll_kuaidi_xinxi);
        Activity trace = AppStart.open(AppStart.next(detail));
        assertTrue(((TextView) trace.findViewById(R.id.tv_operating_carrier)).getText().toString().endsWith("顺丰速运"));
        assertTrue(AppStart.rows((AdapterView<?>) trace.findViewById(R.id.lv_kuaidi)).contains("卖家已发货, 快件已揽收"));
    }

    @Test
    public void anUnpaidOrderIsCancelledWithAReasonThenDeletedOrBoughtAgain() throws Exception {
        AppStart.buyer("13800000403");
        String tid = AppStart.order("13800000403", 100101, 2, 0);
        Activity detail = detail(tid);
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.tv_sattus)).getText().toString());
        // The reason chosen in the popup is stored on the closed order as cancelCode 3.
        click(detail, R.id.tv_quxiao);
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(reasons, R.id.no_goods);
        click(reasons, R.id.tv_sure_cancel);
        AppStart.waitFor(() -> "trade_close".equals(stored("13800000403", tid).getString("status")));
        assertEquals("3", stored("13800000403", tid).getString("cancelCode"));

        Activity closed = detail(tid);
        assertEquals("已取消", ((TextView) closed.findViewById(R.id.tv_sattus)).getText().toString());
        // On a closed order the same two buttons do different things: tv_quzhifu buys again, shown
        // by the cart now holding one order, and tv_quxiao deletes once the alert's positive
        // button is pressed.
        click(closed, R.id.tv_quzhifu);
        AppStart.waitFor(() -> AppStart.backend().call("cart/shoppingCartList.json", AppStart.session("13800000403"))
                .getJSONObject("respBody").getIntValue("cartOrders") == 1);
        click(closed, R.id.tv_quxiao);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work queued by the dialog button before the backend's deleted
        // flag is polled.
        ShadowLooper.idleMainLooper();
        AppStart.waitFor(() -> stored("13800000403", tid).getBooleanValue("deleted"));
    }

    @Test
    public void confirmingReceiptFinishesTheOrderAndPaysOutItsPoints() throws Exception {
        AppStart.newMember("13800000404", "secret123");
        JSONObject introducer = AppStart.backend().member("13800000404");
        Activity home = AppStart.buyer("13800000405");
        // Linking the buyer to an introducer means receipt credits that member as well as the
        // buyer.
        AppStart.backend().member("13800000405").put("introducerId", introducer.getString("userId"));
        String tid = AppStart.order("13800000405", 100101, 2, 4);
        AppStart.backend().ship(tid);
        click(home, R.id.rl_minfo_daishouhuo);
        final Activity toReceive = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> rows(toReceive, R.id.lv_list).contains("五常大米 5kg"));
        // Row 1 holds the order; its button opens a dialog whose tv_confirm completes receipt.
        AppStart.row(list(toReceive, R.id.lv_list), 1).findViewById(R.id.tv_quzhifu).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppStart.waitFor(() -> "trade_finish".equals(stored("13800000405", tid).getString("status")));
        // Pins the exact point balances of the buyer and the introducer after one received order
        // of two units.
        assertEquals(40, AppStart.backend().member("13800000405").getLongValue("pensionPoint"));
        assertEquals(119, AppStart.backend().member("13800000405").getLongValue("memberPoint"));
        assertEquals(20, AppStart.backend().member("13800000404").getLongValue("awardPoint"));
    }

    @Test
    public void aReceivedGoodIsReviewedWithStarsThenTheReviewIsAppended() throws Exception {
        Activity main = AppStart.buyer("13800000406");
        // received sets up an order that has already been received, so it lands in the to-review
        // list.
        String tid = AppStart.received("13800000406", 100301, 2);
        click(main, R.id.rl_myinfo_daipingjia);
        final Activity toReview = AppStart.open(AppStart.next(main));
        AppStart.waitFor(() -> rows(toReview, R.id.lv_list).contains("评价晒单"));
        AppStart.row(list(toReview, R.id.lv_list), 1).findViewById(R.id.tv_quzhifu).performClick();
        Activity review = AppStart.open(AppStart.next(toReview));
        ((android.widget.RatingBar) review.findViewById(R.id.rtbProductRating)).setRating(4);
        // The two-character text breaks the 10 to 100 rule and is rejected with only a toast; the
        // longer text passes.
        type(review, R.id.et_miaoshu, "很好");
        click(review, R.id.tv_submit);
        assertEquals("评价内容需为10~100个字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(review, R.id.et_miaoshu, "毛巾厚实柔软, 洗后不掉毛");
        // Posting anonymously means the stored review is checked for the masked name rather than
        // the full nickname.
        click(review, R.id.iv_ifAnony);
        click(review, R.id.tv_submit);
        AppStart.waitForToast("评论成功");
        JSONObject reviews = AppStart.backend().call("goods/getUserRreviews.json",
                JSONObject.parseObject("{\"productId\":\"1003\",\"classIfy\":\"4\",\"pageSize\":10,\"currentPage\":1}")).getJSONObject("respBody");
        assertTrue(reviews.toJSONString(), reviews.toJSONString().contains("毛巾厚实柔软") && reviews.toJSONString().contains("会**"));

        // The append screen is opened directly with the order, sku and creditRateStatus 1; it
        // first loads the existing review, and a successful append moves the item's stored
        // creditRateStatus to 2.
        Intent append = new Intent(RuntimeEnvironment.getApplication(), com.example.perfect_app.goods.AlreadyCommentActivity.class);
        append.putExtra("tid", tid);
        append.putExtra("skuId", "100301");
        append.putExtra("creditRateStatus", "1");
        final Activity again = AppStart.open(append);
        AppStart.waitFor(() -> AppStart.backend().calls().contains("order/evaluateOrderGoodsDetail.json"));
        type(again, R.id.et_add_content, "用了一个月, 依然很好用");
        click(again, R.id.tv_submit);
        AppStart.waitForToast("追评成功");
        assertEquals("2", stored("13800000406", tid).getJSONArray("items").getJSONObject(0).getString("creditRateStatus"));
    }

    @Test
    public void aReturnIsAskedWithAPhotoAndFollowedUntilTheRefund() throws Exception {
        Activity main = AppStart.buyer("13800000407");
        String tid = AppStart.received("13800000407", 100301, 10);
        click(main, R.id.ll_tuihuan);
        final Activity returns = AppStart.open(AppStart.next(main));
        AppStart.waitFor(() -> rows(returns, R.id.lv_list).contains(tid));
        AppStart.row(list(returns, R.id.lv_list), 1).findViewById(R.id.tv_shouhoushenqing).performClick();
        final Activity ask = AppStart.open(AppStart.next(returns));
        // The form is ready once the contact name has been filled in from the order.
        AppStart.waitFor(() -> "李四".equals(((TextView) ask.findViewById(R.id.et_conmany)).getText().toString()));
        AdapterView<?> goods = (AdapterView<?>) ask.findViewById(R.id.listView);
        // Selecting the line adds it to the return; the total is then awaited, since it is not
        // updated at once.
        AppStart.row(goods, 0).findViewById(R.id.rl_iv).performClick();
        AppStart.waitFor(() -> ((TextView) ask.findViewById(R.id.tv_allreturn_count)).getText().toString().contains("350.00"));
        final View line = AppStart.row(goods, 0);
        assertEquals("10", ((TextView) line.findViewById(R.id.tv_counnt)).getText().toString()); // all that was bought
        line.findViewById(R.id.tv_jian).performClick();
        AppStart.waitFor(() -> ((TextView) ask.findViewById(R.id.tv_allreturn_count)).getText().toString().contains("311.00")); // 9 at 35, less 4 on the one kept
        assertEquals("9", ((TextView) AppStart.row(goods, 0).findViewById(R.id.tv_counnt)).getText().toString());
        // Submit checks run in order: a reason first, then at least one photo. Each failure only
        // shows a toast.
        click(ask, R.id.tv_submit);
        assertEquals("请选择退货原因", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(ask, R.id.tv_ofcause);
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> reasonList = (AdapterView<?>) reasons.findViewById(R.id.lv_return);
        AppStart.row(reasonList, 0).findViewById(R.id.rl_one).performClick();
        type(ask, R.id.et_miaoshu, "毛巾有破洞");
        click(ask, R.id.tv_submit);
        assertEquals("请上传退货商品图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView photos = (android.support.v7.widget.RecyclerView) ask.findViewById(R.id.gv_grid);
        AppStart.tile(photos, 0).performClick();
        AppStart.takePhoto(ask);
        click(ask, R.id.tv_submit);
        AppStart.waitForToast("提交成功!");
        // The refund detail is looked up with refundId set to the order tid. goodsAmount is in
        // hundredths, so the 311.00 shown on screen is stored as 31100, and the one photo taken is
        // the single refFileUrl.
        JSONObject refund = AppStart.backend().call("refund/tradeRefundDetail.json", AppStart.session("13800000407").fluentPut("refundId", tid));
        assertEquals(31100, refund.getJSONObject("respBody").getLongValue("goodsAmount"));
        assertEquals(1, refund.getJSONObject("respBody").getJSONArray("refFileUrl").size());

        assertEquals("wait_seller_agree", refund.getJSONObject("respBody").getString("status"));
    }

    /** The list of a tab of the returns screen (they share one layout). */
    static AdapterView<?> tabList(Activity returns, int tab) {
        // The tab index picks the page, so the lv_list id is looked up inside that page and not
        // across the whole activity.
        return AppStart.pageList(returns, tab, R.id.lv_list);
    }

    @Test
    public void aReturnIsFollowedFromInProcessToTheRecordsOnceTheSellerRefunds() throws Exception {
        Activity main = AppStart.buyer("13800000408");
        String tid = AppStart.received("13800000408", 100101, 1);
        // The return, for one unit, is submitted straight to the backend and its refundId read
        // back by tid, so the screen part starts from an existing request.
        JSONObject ask = AppStart.session("13800000408");
        ask.put("tid", tid);
        ask.put("refundReasonCd", "1");
        ask.put("refundRemark", "包装破损");
        ask.put("orderApp", JSONObject.parseArray("[{\"orderId\":\"" + tid + "\",\"linkSkuId\":\"100101\",\"buyNumber\":1,\"refundNumber\":1,\"checkedBoolean\":true}]"));
        AppStart.backend().call("refund/tradeRefundSubmit.json", ask);
        final String refundId = AppStart.backend().call("refund/tradeRefundDetail.json", AppStart.session("13800000408").fluentPut("refundId", tid))
                .getJSONObject("respBody").getString("refundId");

        click(main, R.id.ll_tuihuan);
        final Activity returns = AppStart.open(AppStart.next(main));
        // The centre tab, page 1, lists returns in process; row 1 holds the request, and an item
        // click on its nested goods list opens the detail.
        click(returns, R.id.tv_choose_center);
        AppStart.waitFor(() -> AppStart.rows(tabList(returns, 1)).contains(refundId));
        AdapterView<?> goods = (AdapterView<?>) AppStart.row(tabList(returns, 1), 1).findViewById(R.id.lv_inhand_list);
        goods.performItemClick(AppStart.row(goods, 0), 0, 0);
        final Activity detail = AppStart.open(AppStart.next(returns));
        AppStart.waitFor(() -> refundId.equals(((TextView) detail.findViewById(R.id.tv_dingdanbianhao)).getText().toString()));
        click(detail, R.id.rl_jindu);
        final Activity schedule = AppStart.open(AppStart.next(detail));
        // Before any seller action, the progress screen must show the waiting-for-seller state.
        AppStart.waitFor(() -> AppStart.describe(schedule).contains("当前状态: 等待商家处理"));

        // After the seller agrees, a fresh returns screen shows the request in the right tab, page
        // 2, and the balance must grow by exactly 5990, in the same hundredths as goodsAmount.
        long before = AppStart.backend().member("13800000408").getLongValue("balance");
        AppStart.backend().agreeRefund(refundId);
        final Activity again = AppStart.open(new Intent(main, returns.getClass()));
        click(again, R.id.tv_choose_right);
        AppStart.waitFor(() -> AppStart.rows(tabList(again, 2)).contains(refundId));
        assertEquals(before + 5990, AppStart.backend().member("13800000408").getLongValue("balance"));
    }
}
