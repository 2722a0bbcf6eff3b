/*
 * Drives the points, balance and invitation screens through Robolectric against the in-test
 * backend from AppStart, checking both the screen text and what the backend records. Each test
 * first seeds members, orders or deposits in the backend, then logs in or starts as a buyer and
 * opens screens by clicking and taking the next started activity. Screens load asynchronously, so
 * assertions on loaded content go through AppStart.waitFor. Each test uses its own phone numbers,
 * so no test depends on members made by another.
 */
package com.example.perfect_app.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.pull2refush.PullToRefreshBase;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Award points and the team, pension points, member level, joining under an upline, the balance, the invitation. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /** Joins a member under an upline, as the join screen does with an invitation code. */
    private static void joinUnder(String phone, String upperPhone) {
        // Starts from the member's session request and adds the upline's backend userId, the value
        // the join call reads as the upline.
        JSONObject request = AppStart.session(phone);
        request.put("userIdUpper", AppStart.backend().member(upperPhone).getString("userId"));
        AppStart.backend().call("member/joinAwardPointSystem.json", request);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AdapterView<?> list(Activity screen, int id) {
        // Lists inside a pull-to-refresh wrapper are unwrapped to the inner refreshable view; any
        // other view is cast directly.
        Object view = screen.findViewById(id);
        return (AdapterView<?>) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
    }

    @Test
    public void anUplineSeesTheAwardPointsTheirTeamsPurchasesEarnAndTheTeam() throws Exception {
        AppStart.newMember("13800000601", "secret123");
        AppStart.buyer("13800000602");
        joinUnder("13800000602", "13800000601");
        AppStart.received("13800000602", 100101, 1);

        Activity home = AppStart.logIn(AppStart.start(), "13800000601", "secret123");
        click(home, R.id.ll_jiangli);
        final Activity award = AppStart.open(AppStart.next(home));
        // The total only reaches "10" once the points request has returned, so the team counts
        // read below are already loaded.
        AppStart.waitFor(() -> "10".equals(text(award, R.id.tv_old_jifen)));
        assertEquals("1", text(award, R.id.tv_my_tuandui));
        assertEquals("1", text(award, R.id.tv_my_people));
        // the week's chart: the last day (key "1", drawn rightmost) holds today's points, then the team who joined
        LineChartView week = (LineChartView) award.findViewById(R.id.lcv_demo);
        // Before any tab is clicked the first line's first point carries the points value, 10
        // here.
        assertEquals(10f, week.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
        click(award, R.id.tv_tuanduidongtai);
        // After the team tab is clicked the same point reads 1, the one member who joined under
        // this upline.
        assertEquals(1f, week.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);

        click(award, R.id.ll_balance);
        final Activity team = AppStart.open(AppStart.next(award));
        // Waits for the joined member's default nickname before checking the amount in the same
        // rows.
        AppStart.waitFor(() -> AppStart.rows(list(team, R.id.lv_goods)).contains("会员0602"));
        long spent = AppStart.backend().orders("13800000602").get(0).getLongValue("amount");
        // The order amount is divided as a long, so the fraction is dropped: an amount of 12345
        // gives "¥123 ". The trailing space stops a longer figure such as "¥1234" from also
        // matching.
        assertTrue(AppStart.rows(list(team, R.id.lv_goods)).contains("¥" + spent / 100 + " "));

        // The award screen is still open, so this click starts a new screen from it.
        click(award, R.id.ll_jiangli);
        Activity bonus = AppStart.open(AppStart.next(award));
        click(bonus, R.id.tv_right);
        final Activity ledger = AppStart.open(AppStart.next(bonus));
        AppStart.waitFor(() -> AppStart.rows(list(ledger, R.id.lv)).contains("团队消费 会员0602"));
    }

    @Test
    public void pensionPointsShowTheirTotalAndLedger() throws Exception {
        Activity home = AppStart.buyer("13800000603");
        AppStart.received("13800000603", 100101, 2);
        click(home, R.id.ll_yanglaojifen);
        final Activity pension = AppStart.open(AppStart.next(home));
        // Two items received give a pension total of 40.
        AppStart.waitFor(() -> "40".equals(text(pension, R.id.tv_old_jifen)));
        click(pension, R.id.tv_right);
        final Activity ledger = AppStart.open(AppStart.next(pension));
        AppStart.waitFor(() -> AppStart.rows(list(ledger, R.id.lv)).contains("订单完成"));
    }

    @Test
    public void growthPointsSetTheLevelAndTheDistanceToTheNext() throws Exception {
        Activity home = AppStart.buyer("13800000604");
        AppStart.backend().deposit("13800000604", 100000);
        AppStart.received("13800000604", 100201, 12);
        click(home, R.id.ll_huiyuandengji);
        final Activity level = AppStart.open(AppStart.next(home));
        // Waits for the growth value, which also means the level and distance texts below have
        // been set.
        AppStart.waitFor(() -> text(level, R.id.tv_member_chengzhangzhi).equals("1068"));
        assertEquals("二星会员", text(level, R.id.v_xingji));
        // The 1068 already earned plus the 3932 still missing make 5000 for the next level.
        assertEquals("还差3932经验值升级为三星会员", text(level, R.id.tv_member_distance));
        assertEquals("member_two", AppStart.backend().member("13800000604").getString("levelCode"));
        click(level, R.id.tv_member_chenghznag);
        final Activity ledger = AppStart.open(AppStart.next(level));
        // The ledger must list an entry showing the same 1068.
        AppStart.waitFor(() -> AppStart.rows(list(ledger, R.id.lv)).contains("1068"));
    }

    @Test
    public void aMemberJoinsTheAwardPointSystemUnderAMatchedOrNamedUpline() throws Exception {
        AppStart.newMember("13800000605", "secret123");
        AppStart.newMember("13800000606", "secret123");
        AppStart.logIn(AppStart.start(), "13800000606", "secret123");
        final Activity join = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), JoinJiangliActivity.class));
        // Choosing matching without pressing the match button must be refused with a toast before
        // any request.
        click(join, R.id.ib_no_invoice3);
        click(join, R.id.tv_tijiao);
        assertEquals("请先点击匹配!", ShadowToast.getTextOfLatestToast());
        click(join, R.id.tv_onclick);
        AppStart.waitFor(() -> text(join, R.id.et_xitong).length() > 0);
        // The matched upline must be someone other than the joining member.
        assertTrue(!text(join, R.id.et_xitong).equals(AppStart.backend().member("13800000606").getString("userId")));

        click(join, R.id.ib_no_invoice1);
        // The member's own userId as the invitation code is rejected by the backend with the
        // not-found toast.
        type(join, R.id.et_code, AppStart.backend().member("13800000606").getString("userId"));
        click(join, R.id.tv_tijiao);
        AppStart.waitForToast("推荐人不存在");
        type(join, R.id.et_code, AppStart.backend().member("13800000605").getString("userId"));
        click(join, R.id.tv_tijiao);
        // Joining succeeded once the backend has set this member's introducerId to 0605's userId.
        AppStart.waitFor(() -> AppStart.backend().member("13800000605").getString("userId")
                .equals(AppStart.backend().member("13800000606").getString("introducerId")));
    }

    @Test
    public void theBalanceAndItsLogShowWhatPaymentsTook() throws Exception {
        Activity home = AppStart.buyer("13800000607");
        AppStart.order("13800000607", 100101, 1, 4);
        click(home, R.id.ll_balance);
        final Activity balance = AppStart.open(AppStart.next(home));
        // The balance is read only after the order's payment has been taken from the buyer's
        // funds.
        AppStart.waitFor(() -> "940.10".equals(text(balance, R.id.tv_money)));
        click(balance, R.id.ll_detil);
        final Activity log = AppStart.open(AppStart.next(balance));
        AppStart.waitFor(() -> AppStart.rows(list(log, R.id.lv)).contains("订单支付"));
        // The log also keeps the earlier top-up entry next to the order payment.
        assertTrue(AppStart.rows(list(log, R.id.lv)).contains("账户充值"));
    }

    @Test
    public void theInvitationShowsTheMembersCodeAndQrImage() throws Exception {
        Activity home = AppStart.buyer("13800000608");
        String userId = AppStart.backend().member("13800000608").getString("userId");
        click(home, R.id.iv_share);
        Activity invite = AppStart.open(AppStart.next(home));
        assertEquals(userId, text(invite, R.id.tv_code));
        // The QR image is fetched from a path built from the member's userId, so the request log
        // proves which code it shows.
        AppStart.waitFor(() -> AppStart.backend().calls().contains("img1/qrcode/" + userId + ".png"));
        click(invite, R.id.tv_right);
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_weixin);
        // With no WeChat client on the test device, sharing to WeChat ends in a toast instead of a
        // share.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
