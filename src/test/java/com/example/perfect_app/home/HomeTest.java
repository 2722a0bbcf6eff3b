/*
 * Robolectric tests drive the home tab and a channel screen through AppStart against a local
 * backend that records each request path. Each test starts the main activity, clicks views by id
 * and polls with AppStart.waitFor until asynchronous loads reach the adapters. AppStart.next takes
 * the intent a click started, and AppStart.open opens it. The calls helper's request counts show
 * whether a refresh or an offline start reached the backend.
 */
package com.example.perfect_app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.activity.GoshoppingActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static com.example.perfect_app.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banners, the goods feed and its tabs, the member drawer, scanning; the channel pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Counts every recorded backend call whose path equals the argument, repeats included, so a
     * before/after pair shows whether a new request was made.
     */
    private static long calls(String path) {
        return AppStart.backend().calls().stream().filter(path::equals).count();
    }

    /**
     * Depth-first search for the first RadioButton, in child order, whose text equals name;
     * returns null when none matches. The root is cast to ViewGroup, so passing a plain View
     * throws ClassCastException, and only ViewGroup children are descended into.
     */
    private static RadioButton tab(View root, String name) {
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            if (child instanceof RadioButton && name.equals(((RadioButton) child).getText().toString())) {
                return (RadioButton) child;
            }
            if (child instanceof ViewGroup) {
                RadioButton found = tab(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFeedSwitchesTabsRefreshesAndSaysWhenThereIsNoMore() throws Exception {
        final Activity main = AppStart.start();
        final AdapterView<?> feed = (AdapterView<?>) main.findViewById(R.id.lv_list);
        // Switching to a category tab reloads the feed; waiting for one of its goods and then
        // checking that a good from the default feed is gone shows the rows were replaced, not
        // appended.
        tab(main.findViewById(R.id.horizontalScrollView), "居家日用").performClick();
        AppStart.waitFor(() -> AppStart.rows(feed).contains("竹纤维毛巾 两条装"));
        assertFalse(AppStart.rows(feed).contains("五常大米 5kg"));

        long before = calls("home/showIndexList.json");
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.pull_sc);
        // The wait needs both a new request and the refresh indicator cleared, since either alone
        // can be true mid-refresh.
        AppStart.pull(pull, true);
        AppStart.waitFor(() -> calls("home/showIndexList.json") > before && !pull.isRefreshing());

        // Pulling with false asks for the next page; idling the main looper for a second lets the
        // queued toast post before the latest toast is read.
        AppStart.pull(pull, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBannerOpensThePageItsDataNames() throws Exception {
        Activity main = AppStart.start();
        ViewPager banners = (ViewPager) main.findViewById(R.id.vp_homepage);
        View shown = null;
        // Keeps the last banner child whose content description matches; if none matches, shown
        // stays null and performClick fails with NullPointerException.
        for (int i = 0; i < banners.getChildCount(); i++) {
            shown = "新品上市".equals(banners.getChildAt(i).getContentDescription()) ? banners.getChildAt(i) : shown;
        }
        shown.performClick();
        Activity page = AppStart.open(AppStart.next(main));
        assertEquals("https://www.shop.example/activity/new.html",
                shadowOf((WebView) page.findViewById(R.id.webview_web)).getLastLoadedUrl());
    }

    @Test
    public void offlineTheHomeTabShowsTheFeedItLastLoaded() throws Exception {
        Activity main = AppStart.start();
        long before = calls("home/showIndexList.json");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        // A fresh main activity opened while offline must show a good from the earlier load with
        // the request count unchanged, so its rows came from stored data, not the network.
        Activity offline = AppStart.open(new Intent(main, main.getClass()));
        String feed = AppStart.rows((AdapterView<?>) offline.findViewById(R.id.lv_list));
        assertTrue(feed, feed.contains("五常大米 5kg"));
        assertEquals(before, calls("home/showIndexList.json"));
    }

    @Test
    public void theDrawerShowsTheMembersFiguresAndLinksToTheirPoints() throws Exception {
        AppStart.newMember("13800000101", "secret123");
        Activity home = AppStart.logIn(AppStart.start(), "13800000101", "secret123");
        click(home, R.id.iv_home);
        View drawer = home.findViewById(R.id.drawer_layout);
        click(drawer, R.id.ll_zxing);
        assertEquals("会员0101", ((TextView) drawer.findViewById(R.id.tv_info_nickname)).getText().toString());
        assertEquals("一星会员", ((TextView) drawer.findViewById(R.id.tv_level)).getText().toString());
        // The invitation code shown is the member's backend userId, read here so the expected text
        // hard-codes no id.
        String userId = AppStart.backend().member("13800000101").getString("userId");
        assertEquals("我的邀请码: " + userId, ((TextView) drawer.findViewById(R.id.tv_my_code)).getText().toString());

        click(drawer, R.id.iv_wechat);
        // The WeChat icon starts no activity; each of the next two rows starts one, and
        // AppStart.next takes that intent so each assertion sees only its own click.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        click(drawer, R.id.rl_rewards_points);
        assertEquals("com.example.perfect_app.my.JiangliJifenActivity", AppStart.next(home).getComponent().getClassName());
        click(drawer, R.id.rl_empiric_value);
        assertEquals("com.example.perfect_app.my.MemberLevelActivity", AppStart.next(home).getComponent().getClassName());
    }

    @Test
    public void scanningAMembersInvitationCodeOpensRegistrationWithTheCode() throws Exception {
        String userId = AppStart.newMember("13800000102", "secret123").getString("userId");
        // Fetches the member's QR image from the local backend; the backend.port system property
        // overrides the port, else 18071 is used.
        BufferedImage shown = ImageIO.read(new URL("http://127.0.0.1:" + Integer.getInteger("backend.port", 18071) + "/img1/qrcode/" + userId + ".png"));
        Activity main = AppStart.start();
        click(main, R.id.ll_xiaoxi);
        Activity capture = AppStart.open(AppStart.next(main));
        // The capture screen keeps its Camera in a private field, read by reflection to learn the
        // preview size and to drive the shadow's preview callback.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV preview buffer is a full luma plane plus half as many chroma bytes: a 640x480
        // preview gives 307200 + 153600 = 460800 bytes. Only the luma plane is written below;
        // chroma stays zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Thresholds the low byte (blue) of each RGB pixel at 128: darker pixels become
                // luma 0, lighter ones and every pixel beyond the image become 255, so the code
                // sits black on white in the top-left corner.
                frame[y * size.width + x] = x < shown.getWidth() && y < shown.getHeight() && (shown.getRGB(x, y) & 0xff) < 128 ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        Activity regist = AppStart.open(AppStart.next(capture));
        TextView invitation = (TextView) regist.findViewById(R.id.et_invitation_code);
        // The registration form must carry the scanned userId and keep the field from being
        // edited.
        assertEquals(userId, invitation.getText().toString());
        assertFalse(invitation.isEnabled());
    }

    @Test
    public void aChannelPageShowsItsBannersAndGoodsAndItsNotices() throws Exception {
        AppStart.start();
        final Activity channel = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), GoshoppingActivity.class));
        // The goods list and the banner pager fill separately, so rows are read only once both
        // adapters are set.
        AppStart.waitFor(() -> ((AdapterView<?>) channel.findViewById(R.id.lv)).getAdapter() != null
                && ((ViewPager) channel.findViewById(R.id.vp_homepage)).getAdapter() != null);
        String rows = AppStart.rows((AdapterView<?>) channel.findViewById(R.id.lv));
        assertTrue(rows, rows.contains("热卖推荐") && rows.contains("居家日用") && rows.contains("¥59.9"));

        click(channel, R.id.rl_broadcast);
        final Activity notices = AppStart.open(AppStart.next(channel));
        AppStart.waitFor(() -> AppStart.rows((AdapterView<?>) notices.findViewById(R.id.lv_notice)).contains("春节期间物流安排"));
        click(channel, R.id.iv_broadcast1);
        assertEquals("com.example.perfect_app.my.YanglaoJifenXieyiWeb", AppStart.next(channel).getComponent().getClassName());
    }
}
