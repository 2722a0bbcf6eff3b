/*
 * Robolectric tests that drive the message centre from a logged-in buyer's main screen. Each
 * screen is reached by clicking on the one before it and then opening the intent that click
 * started, so the clicks must run in the order shown. AppStart sets up the backend state first:
 * accounts, an order and its shipment. The first test follows a shipping notice from the list to
 * its detail and checks that the backend marks it read. The second test checks that neither the
 * centre nor a goods screen starts a chat.
 */
package com.example.perfect_app.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.pull2refush.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.perfect_app.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and its system notices; the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aShippingNoticeIsListedAndReadFromTheMessageCentre() throws Exception {
        Activity home = AppStart.buyer("13800000701");
        // Places an order straight on the backend and keeps its trade id, which the notice content
        // must mention later.
        String tid = AppStart.order("13800000701", 100101, 1, 4);
        // Shipping on the backend is what produces the notice this test looks for.
        AppStart.backend().ship(tid);
        click(home, R.id.iv_gwc);
        click(home, R.id.tv_mes);
        Activity centre = AppStart.open(AppStart.next(home));
        click(centre, R.id.rl_xitongtongzhi);
        final Activity notices = AppStart.open(AppStart.next(centre));
        // The list view is wrapped in a pull-to-refresh view, so its rows are read from the
        // refreshable view inside it.
        final AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) notices.findViewById(R.id.lv_meassage)).getRefreshableView();
        // The notices load asynchronously, so the test waits for the title to appear before
        // clicking a row.
        AppStart.waitFor(() -> AppStart.rows(list).contains("订单已发货"));
        list.performItemClick(AppStart.row(list, 1), 1, 1);
        final Activity detail = AppStart.open(AppStart.next(notices));
        AppStart.waitFor(() -> "订单已发货".equals(((TextView) detail.findViewById(R.id.tv_tiltle)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains(tid));
        // Opening the detail is expected to clear the unread flag of the member's first message on
        // the backend.
        assertEquals("0", AppStart.backend().member("13800000701").getJSONArray("messages").getJSONObject(0).getString("isUnread"));

        // The centre activity still takes clicks after the detail opened. The balance screen is
        // checked only by the class its intent names, without being opened.
        click(centre, R.id.rl_wodezichan);
        assertEquals("com.example.perfect_app.my.MyDetilBalanceActivity", AppStart.next(centre).getComponent().getClassName());
    }

    @Test
    public void theChatHasNobodyOnlineSoNoChatOpensFromTheCentreOrTheGoods() throws Exception {
        Activity home = AppStart.buyer("13800000702");
        click(home, R.id.iv_set);
        Activity settings = AppStart.open(AppStart.next(home));
        click(settings, R.id.rl_mes);
        Activity centre = AppStart.open(AppStart.next(settings));
        // The customer-service label stays hidden in this test.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_kefu).getVisibility());
        click(centre, R.id.rl_kefu);
        // A null next activity means the click on the customer-service row started nothing.
        assertNull(shadowOf(centre).getNextStartedActivity());

        // The goods screen is opened directly by its goods number rather than by navigating to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentGoods.class);
        intent.putExtra("goodSn", "1001");
        final Activity goods = AppStart.open(intent);
        // Waiting for the style text makes sure the goods have loaded before the chat entry is
        // clicked.
        AppStart.waitFor(() -> ((TextView) goods.findViewById(R.id.tv_style)).getText().length() > 0);
        click(goods, R.id.ll_kefu);
        assertNull(shadowOf(goods).getNextStartedActivity());
    }
}
