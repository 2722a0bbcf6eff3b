/*
 * Robolectric tests that drive the shop screens against the AppStart backend: keyword and category
 * search, the price sort and filter, paging, the goods detail with its SKUs and review filters,
 * following goods, and the browsing history. Each test starts the app with AppStart.start(). It
 * moves between screens by taking the Intent from AppStart.next and opening it with AppStart.open.
 * Network results arrive asynchronously, so assertions on lists or backend state sit inside
 * AppStart.waitFor rather than running straight after a click. Backend state is read through
 * AppStart.backend(): its member records and its ordered list of called endpoints.
 */
package com.example.perfect_app.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.fragment.Classify_ShopFragment;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.pull2refush.PullToRefreshBase;

import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching, categories, the goods detail and its reviews, following goods, the browsing history. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Returns the AdapterView behind a view id. A PullToRefreshBase is unwrapped to its
     * refreshable view, so callers reach the adapter whether or not the list is wrapped.
     */
    private static AdapterView<?> list(Activity screen, int id) {
        View list = screen.findViewById(id);
        return (AdapterView<?>) (list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list);
    }

    /**
     * Joins the text of every row of the list under the given id, after any PullToRefreshBase
     * wrapper has been unwrapped, so tests can check the rows with contains or startsWith.
     */
    private static String rows(Activity screen, int id) {
        return AppStart.rows(list(screen, id));
    }

    /** The level badge beside the review that says what was given. */
    private static int badge(Activity screen, int id, String review) {
        // Scans the rows from index 0 upward until one contains the review text. It then returns
        // the resource id that row's tv_code background drawable was created from, which tests
        // compare with an R.mipmap id.
        AdapterView<?> reviews = list(screen, id);
        for (int i = 0; ; i++) {
            if (AppStart.rowText(reviews, i).contains(review)) {
                return shadowOf(AppStart.row(reviews, i).findViewById(R.id.tv_code).getBackground()).getCreatedFromResId();
            }
        }
    }

    /**
     * Waits for a row containing the text to appear. If the wait ends in an AssertionError, it
     * throws a new one that quotes the rows actually shown, which makes a failure readable.
     */
    private static void waitForRows(final Activity screen, final int id, final String text) throws Exception {
        try {
            AppStart.waitFor(() -> rows(screen, id).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no row with " + text + " in\n" + rows(screen, id));
        }
    }

    /**
     * Opens the search screen from the main screen's dropdown, types the keyword and submits with
     * tab_bar_cancel_tv. It returns the results screen that the search screen starts next.
     */
    private static Activity search(Activity main, String keyword) throws Exception {
        click(main, R.id.ll_xiala);
        // The dropdown is a PopupWindow, so its content is found through Robolectric's latest
        // popup and not through the activity's views.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.rl_serch);
        Activity search = AppStart.open(AppStart.next(main));
        type(search, R.id.tab_bar_keyword_et, keyword);
        click(search, R.id.tab_bar_cancel_tv);
        return AppStart.open(AppStart.next(search));
    }

    @Test
    public void searchFindsGoodsByKeywordSortsByPriceAndRemembersTheKeyword() throws Exception {
        Activity main = AppStart.start();
        Activity list = search(main, "毛巾");
        // The first wait covers the asynchronous load. The combined check that follows runs only
        // once at least one expected row is showing.
        waitForRows(list, R.id.lv_goods, "竹纤维毛巾 两条装");
        String found = rows(list, R.id.lv_goods);
        assertTrue(found, found.contains("全棉毛巾 三条装") && found.contains("纯棉浴巾 大号") && !found.contains("五常大米"));

        // The first tap on rl_price must put 家用抹布 十片装 first and the second tap must put 纯棉浴巾 大号
        // first, so the same control flips the sort direction.
        click(list, R.id.rl_price);
        AppStart.waitFor(() -> rows(list, R.id.lv_goods).startsWith("家用抹布 十片装"));
        click(list, R.id.rl_price);
        AppStart.waitFor(() -> rows(list, R.id.lv_goods).startsWith("纯棉浴巾 大号"));

        // Reopening search through the same dropdown must list the earlier keyword in
        // search_history_lv, which shows the keyword was stored when it was submitted.
        click(main, R.id.ll_xiala);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.rl_serch);
        Activity again = AppStart.open(AppStart.next(main));
        assertTrue(rows(again, R.id.search_history_lv).contains("毛巾"));
    }

    @Test
    public void theFilterNarrowsByPriceAndPullingUpLoadsTheNextPage() throws Exception {
        Activity main = AppStart.start();
        final Activity list = search(main, "家居日用");
        waitForRows(list, R.id.lv_goods, "竹纤维毛巾");
        // The first page holds exactly 10 rows. Pulling lv_scroll must add exactly one more,
        // taking the count to 11.
        assertEquals(10, ((AdapterView<?>) list.findViewById(R.id.lv_goods)).getAdapter().getCount());
        AppStart.pull((PullToRefreshBase<?>) list.findViewById(R.id.lv_scroll), false);
        AppStart.waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.lv_goods)).getAdapter().getCount() == 11);

        // The dropdown popup is captured before the filter is opened. Otherwise waitFor would
        // match the old popup and the test would type into the wrong view.
        final PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(list, R.id.rl_shaixuan);
        AppStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != dropdown);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A low bound of 60 above a high bound of 50 must be refused with a toast. The toast is
        // read without waiting, so the check happens before any request.
        type(filter, R.id.et_low, "60");
        type(filter, R.id.et_high, "50");
        click(filter, R.id.tv_done);
        assertEquals("最低价应小于最高价", ShadowToast.getTextOfLatestToast());
        // With the bound lowered to 20, the range 20–50 must leave exactly 5 rows. They must
        // include an item at ¥25.00 and drop 纯棉浴巾.
        type(filter, R.id.et_low, "20");
        click(filter, R.id.tv_done);
        AppStart.waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.lv_goods)).getAdapter().getCount() == 5);
        String shown = rows(list, R.id.lv_goods);
        assertTrue(shown, shown.contains("密封保鲜盒 三件套") && shown.contains("¥25.00") && !shown.contains("纯棉浴巾"));
    }

    @Test
    public void aCategoryOpensItsGoods() throws Exception {
        AppStart.start();
        // Classify_ShopFragment is opened directly as an activity. waitForRows holds the test
        // until the parent categories have loaded.
        final Activity categories = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), Classify_ShopFragment.class));
        waitForRows(categories, R.id.lv_shop, "家居");
        AdapterView<?> parents = (AdapterView<?>) categories.findViewById(R.id.lv_shop);
        // Clicking parent row 1 fills lv_goods with its child groups. Row 0 of that list must be
        // 家居日用, and the first cell of its grid opens the goods list.
        parents.performItemClick(AppStart.row(parents, 1), 1, 1);
        AdapterView<?> children = (AdapterView<?>) categories.findViewById(R.id.lv_goods);
        View row = AppStart.row(children, 0);
        assertEquals("家居日用", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.girdview);
        grid.performItemClick(AppStart.row(grid, 0), 0, 0);

        // The endpoint log is measured before the list opens, so only calls made for this list are
        // checked. The list must not come from search/all/searchGoods.json.
        int before = AppStart.backend().calls().size();
        Activity list = AppStart.open(AppStart.next(categories));
        waitForRows(list, R.id.lv_goods, "纯棉浴巾 大号");
        assertFalse(rows(list, R.id.lv_goods).contains("马克杯"));
        List<String> calls = AppStart.backend().calls();
        assertFalse(calls.subList(before, calls.size()).toString(), calls.subList(before, calls.size()).contains("search/all/searchGoods.json"));
    }

    /**
     * Opens the detail screen for a goodSn through an Intent extra. It returns only after
     * tv_goods_name holds text, which marks the goods as loaded.
     */
    private static Activity detail(String goodSn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentGoods.class);
        intent.putExtra("goodSn", goodSn);
        final Activity detail = AppStart.open(intent);
        AppStart.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().length() > 0);
        return detail;
    }

    @Test
    public void theDetailShowsTheGoodsItsSkusAndItsReviewsByFilter() throws Exception {
        final Activity main = AppStart.start();
        AdapterView<?> feed = (AdapterView<?>) main.findViewById(R.id.lv_list);
        // The detail is opened from the home feed's first row via good_1, so the feed passes the
        // goods id itself.
        AppStart.row(feed, 0).findViewById(R.id.good_1).performClick();
        final Activity rice = AppStart.open(AppStart.next(main));
        AppStart.waitFor(() -> "五常大米 5kg".equals(((TextView) rice.findViewById(R.id.tv_goods_name)).getText().toString()));
        assertEquals("¥59.90", ((TextView) rice.findViewById(R.id.tv_prime_cost)).getText().toString());
        assertEquals("已选规格:5kg", ((TextView) rice.findViewById(R.id.tv_style)).getText().toString());

        // The inline review list lv_evaluate and the full list opened by music_text must both give
        // the 米很香 review the fourji badge.
        assertEquals(R.mipmap.fourji, badge(rice, R.id.lv_evaluate, "米很香"));
        click(rice, R.id.music_text);
        // Two reviews in total and a good-review rate of 50% means exactly one of the two counts
        // as good.
        AppStart.waitFor(() -> "2".equals(((TextView) rice.findViewById(R.id.tv_goods_count)).getText().toString()));
        AppStart.waitFor(() -> rows(rice, R.id.lv_listview).contains("米很香"));
        assertEquals(R.mipmap.fourji, badge(rice, R.id.lv_listview, "米很香"));
        assertEquals("好评率50%", ((TextView) rice.findViewById(R.id.tv_goods_good)).getText().toString());
        // The tv_zhongping filter must show 物流有点慢 and hide 米很香, so the list is replaced rather
        // than appended to.
        click(rice, R.id.tv_zhongping);
        AppStart.waitFor(() -> {
            String reviews = rows(rice, R.id.lv_listview);
            return reviews.contains("物流有点慢") && !reviews.contains("米很香");
        });

        Activity oil = detail("1002");
        assertEquals("¥89.00", ((TextView) oil.findViewById(R.id.tv_prime_cost)).getText().toString());
        ViewGroup skus = (ViewGroup) oil.findViewById(R.id.id_flowlayout);
        // Tapping the second chip in id_flowlayout must switch the selected spec to 2L. It must
        // also update the price from ¥89.00 to ¥168.00 at once, without waiting.
        skus.getChildAt(1).performClick();
        assertEquals("已选规格:2L", ((TextView) oil.findViewById(R.id.tv_style)).getText().toString());
        assertEquals("¥168.00", ((TextView) oil.findViewById(R.id.tv_prime_cost)).getText().toString());
    }

    @Test
    public void aMemberFollowsGoodsAndRemovesThemFromTheFavourites() throws Exception {
        AppStart.start();
        Activity guest = detail("1002");
        // A guest tapping tv_about is sent to LoginActivity instead of following, and the backend
        // is not touched.
        click(guest, R.id.tv_about);
        assertEquals("com.example.perfect_app.ui.LoginActivity", AppStart.next(guest).getComponent().getClassName());

        AppStart.newMember("13800000201", "secret123");
        Activity home = AppStart.logIn(AppStart.start(), "13800000201", "secret123");
        Activity oil = detail("1002");
        click(oil, R.id.tv_about);
        AppStart.waitForToast("关注成功!");
        // After login the same tap must add exactly one entry to the member's favorites on the
        // backend.
        assertEquals(1, AppStart.backend().member("13800000201").getJSONArray("favorites").size());

        click(home, R.id.ll_guanzhu);
        final Activity favourites = AppStart.open(AppStart.next(home));
        waitForRows(favourites, R.id.rv_liulan, "特级初榨橄榄油 1L");
        // tv_right, then rl_home, then tv_liulan_delete must be tapped in this order before the
        // delete confirmation appears.
        click(favourites, R.id.tv_right);
        click(favourites, R.id.rl_home);
        click(favourites, R.id.tv_liulan_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click posts work to the main looper, and idling it runs that work before the
        // wait starts.
        ShadowLooper.idleMainLooper();
        // Besides the empty favorites, the last my_favorite.json call must come after the last
        // my_favorite_delete.json call, so the list is reloaded after the delete.
        AppStart.waitFor(() -> AppStart.backend().member("13800000201").getJSONArray("favorites").isEmpty()
                && AppStart.backend().calls().lastIndexOf("myspace/member/my_favorite.json") > AppStart.backend().calls().lastIndexOf("myspace/member/my_favorite_delete.json"));
        AppStart.waitFor(() -> favourites.findViewById(R.id.ll_about_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHistoryListsWhatTheMemberViewedAndDeletesOneOrAll() throws Exception {
        AppStart.newMember("13800000202", "secret123");
        Activity home = AppStart.logIn(AppStart.start(), "13800000202", "secret123");
        // Opening two details while logged in records both visits in the member's browsed history.
        detail("1001");
        detail("1003");
        click(home, R.id.ll_liulan);
        final Activity history = AppStart.open(AppStart.next(home));
        waitForRows(history, R.id.rv_liulan, "全棉毛巾 三条装");
        assertTrue(rows(history, R.id.rv_liulan).contains("五常大米 5kg"));

        click(history, R.id.tv_right);
        // The history list holds rows that each contain their own inner rv_liulan list. Row 1 of
        // the outer list is opened, and the close button of its first entry is tapped.
        AdapterView<?> days = (AdapterView<?>) ((PullToRefreshBase<?>) history.findViewById(R.id.rv_liulan)).getRefreshableView();
        AdapterView<?> day = (AdapterView<?>) AppStart.row(days, 1).findViewById(R.id.rv_liulan);
        AppStart.row(day, 0).findViewById(R.id.tv_close).performClick();
        AppStart.waitForToast("删除成功");
        // Deleting that single entry must leave exactly one browsed record, and it must be product
        // 1001.
        assertEquals(1, AppStart.backend().member("13800000202").getJSONArray("browsed").size());
        assertEquals(1001L, AppStart.backend().member("13800000202").getJSONArray("browsed").getJSONObject(0).getLongValue("productId"));

        // Deleting all goes through a confirmation dialog. Idling the looper runs its action
        // before waiting for an empty browsed list.
        click(history, R.id.tv_liulan_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppStart.waitFor(() -> AppStart.backend().member("13800000202").getJSONArray("browsed").isEmpty());
    }
}
