/*
 * Robolectric tests for account flows: registering as a member through the current and older
 * screens and as a dealer, logging in, resetting a password, settings, logout, the update check,
 * and the agreement page. Each test starts from AppStart.start() and reads SMS codes, member
 * records, tokens and endpoint calls from AppStart.backend(). Local login state is checked through
 * the "config" shared preferences that the screens write. A test that changes the backend's
 * published version restores it in a finally block so later tests still see 1.0.
 */
package com.example.perfect_app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, logging in, resetting a password, settings and logging out, the update check, the info pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens the "config" shared preferences, where these tests read status, guid, token and
     * userType after login or logout.
     */
    private static SharedPreferences config(Activity screen) {
        return screen.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Test
    public void aNewMemberRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        Activity main = AppStart.start();
        click(main, R.id.regist);
        Activity regist = AppStart.open(AppStart.next(main));
        type(regist, R.id.et_regist_phone, "13800000001");
        click(regist, R.id.btn_register_verification);
        AppStart.waitForToast("请查收验证码");
        // The code is read from the backend's record of sent SMS codes, so the test does not need
        // to know how codes are made.
        type(regist, R.id.et_regist_code, AppStart.backend().smsCode("13800000001"));
        type(regist, R.id.et_regist_psw, "secret123");
        type(regist, R.id.et_regist_againPsw, "secret123");
        click(regist, R.id.btn_next);

        Activity home = AppStart.waitForNext(regist);
        assertEquals("com.example.perfect_app.fragment.NewsHomeFragment", home.getClass().getName());
        // After registering, status is "1" and the saved guid equals the backend member's guid.
        // This shows that registration also logs the member in.
        assertEquals("1", config(home).getString("status", ""));
        JSONObject member = AppStart.backend().member("13800000001");
        // The backend stores the MD5 of the password from CommonUtils.toMd5, not the plain text.
        assertEquals(CommonUtils.toMd5("secret123"), member.getString("password"));
        assertEquals(member.getString("guid"), config(home).getString("guid", ""));
    }

    @Test
    public void theOlderRegistrationScreenRegistersAMemberWhoCanThenLogIn() throws Exception {
        // The code is requested straight from member/sendSmsAuth.json with mobileType P01. The
        // older RegistInformationActivity only receives the phone and code as the extras phone_num
        // and code_num.
        JSONObject sms = new JSONObject();
        sms.put("mobileNum", "13800000008");
        sms.put("mobileType", "P01");
        AppStart.backend().call("member/sendSmsAuth.json", sms);
        AppStart.start();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), RegistInformationActivity.class);
        intent.putExtra("phone_num", "13800000008");
        intent.putExtra("code_num", AppStart.backend().smsCode("13800000008"));
        Activity regist = AppStart.open(intent);
        type(regist, R.id.et_regist_psw, "secret123");
        type(regist, R.id.et_regist_againPsw, "secret123");
        click(regist, R.id.btn_regist);
        // This screen leads to the login screen rather than logging the member in, so the test
        // logs in by hand to check the new account.
        Activity login = AppStart.waitForNext(regist);

        type(login, R.id.et_account, "13800000008");
        type(login, R.id.et_password, "secret123");
        click(login, R.id.tv_login);
        AppStart.waitForToast("登录成功");
    }

    @Test
    public void registrationRefusesAWrongCodeAPhoneAlreadyTakenAndAnUnknownInvitationCode() throws Exception {
        AppStart.newMember("13800000002", "secret123");
        Activity main = AppStart.start();
        click(main, R.id.regist);
        Activity regist = AppStart.open(AppStart.next(main));
        type(regist, R.id.et_regist_phone, "13800000002");
        click(regist, R.id.btn_register_verification);
        // A phone that is already registered is refused when a code is requested, before any code
        // is sent.
        AppStart.waitForToast("手机号已经注册");

        type(regist, R.id.et_regist_phone, "13800000003");
        click(regist, R.id.btn_register_verification);
        AppStart.waitForToast("请查收验证码");
        String code = AppStart.backend().smsCode("13800000003");
        // The wrong code is built so it never matches the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(regist, R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
        type(regist, R.id.et_regist_psw, "secret123");
        type(regist, R.id.et_regist_againPsw, "secret124");
        click(regist, R.id.btn_next);
        // Passwords that do not match are refused locally. The toast is read at once, with no wait
        // for a reply.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_regist_againPsw, "secret123");
        click(regist, R.id.btn_next);
        AppStart.waitForToast("验证码错误");
        type(regist, R.id.et_regist_code, code);
        type(regist, R.id.et_invitation_code, "99999");
        click(regist, R.id.btn_next);
        // With the right code but the unknown invitation code 99999, registration must still fail.
        // The null member below shows that nothing was created.
        AppStart.waitForToast("邀请码不存在");
        assertNull(AppStart.backend().member("13800000003"));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the row of the list in the popup the form opened last. */
    private static void pick(int row) {
        PopupWindow popup = latestPopup();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_one).performClick();
    }

    @Test
    public void anEnterpriseRegistersAsADealer() throws Exception {
        Activity main = AppStart.start();
        click(main, R.id.regist);
        final Activity regist = AppStart.open(AppStart.next(main));
        // tv_choose_right switches to the enterprise form, which is page 1 of the registration
        // screen.
        click(regist, R.id.tv_choose_right);
        final View form = AppStart.page(regist, 1);
        // The buy-type list fills asynchronously, and its adapter stays null until the data
        // arrives.
        AppStart.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.et_buytype)).getAdapter() != null);
        AdapterView<?> buyTypes = (AdapterView<?>) form.findViewById(R.id.et_buytype);
        buyTypes.getAdapter().getView(0, null, buyTypes).findViewById(R.id.iv_photo).performClick();
        type(form, R.id.et_acountname, "acme2026");
        type(form, R.id.et_settingpassword, "acme-pass");
        type(form, R.id.et_gotopassword, "acme-pass");
        type(form, R.id.et_commpany_name, "示例科技有限公司");
        click(form, R.id.et_province);
        AppStart.waitFor(() -> latestPopup() != null);
        // Row 3 of the province list must be 广东省. The later picks depend on that province.
        pick(3);
        assertEquals("广东省", ((TextView) form.findViewById(R.id.et_province)).getText().toString());
        // Each popup is captured before the next field is tapped so waitFor can see a new popup
        // appear. Without this, pick would click the previous list.
        final PopupWindow provinces = latestPopup();
        click(form, R.id.et_county);
        AppStart.waitFor(() -> latestPopup() != provinces);
        pick(1);
        final PopupWindow cities = latestPopup();
        click(form, R.id.et_village);
        AppStart.waitFor(() -> latestPopup() != cities);
        pick(1);
        assertEquals("南山区", ((TextView) form.findViewById(R.id.et_village)).getText().toString());
        type(form, R.id.et_commpany_adress, "科技园1号");
        type(form, R.id.et_contact_name, "王经理");
        type(form, R.id.et_dept, "采购部");
        type(form, R.id.et_landline_telephone, "0755-12345678");
        type(form, R.id.et_verify_phone, "13900000001");
        type(form, R.id.et_contact_email, "buyer@acme.example");
        click(form, R.id.tv_sms_verty);
        AppStart.waitForToast("请查收验证码");
        type(form, R.id.et_SMS_verification, AppStart.backend().smsCode("13900000001"));
        click(form, R.id.btn_next);
        // The form is refused until iv_argree is ticked. The toast is checked straight after the
        // click.
        assertEquals("请勾选注册协议", ShadowToast.getTextOfLatestToast());
        click(form, R.id.iv_argree);
        click(form, R.id.btn_next);

        Activity home = AppStart.waitForNext(regist);
        assertEquals("dealer", config(home).getString("userType", ""));
        JSONObject dealer = AppStart.backend().member("acme2026");
        assertEquals("示例科技有限公司", dealer.getString("dealerName"));
        // The district is stored as "440305" although the field shows 南山区. The first buy type is
        // stored as "office,", with a trailing comma.
        assertEquals("440305", dealer.getString("district"));
        assertEquals("office,", dealer.getString("businessScope"));
    }

    @Test
    public void aMemberLogsInFromTheMyTabAndSeesTheirName() throws Exception {
        AppStart.newMember("13800000004", "secret123");
        Activity main = AppStart.start();
        // AppStart.logIn returns the home screen after logging in with the given phone and
        // password.
        final Activity home = AppStart.logIn(main, "13800000004", "secret123");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token saved locally must equal the token the backend gave the member.
        assertEquals(AppStart.backend().member("13800000004").getString("token"), config(home).getString("token", ""));
        AppStart.waitFor(() -> AppStart.describe(home).contains("会员0004"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_logged_in).getVisibility());
    }

    @Test
    public void loginRefusesAWrongPasswordWithTheServersMessageAndReturnsToTheScreenThatAsked() throws Exception {
        AppStart.newMember("13800000005", "secret123");
        AppStart.start();
        android.content.Intent asked = new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // The "shop" extra marks a login asked for by another screen. After success that login
        // finishes and starts no activity of its own, which returns control to the caller.
        asked.putExtra("shop", "shop");
        Activity login = AppStart.open(asked);
        type(login, R.id.et_account, "13800000005");
        click(login, R.id.tv_login);
        // An empty password is refused locally with 请输入密码, before any request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong-one");
        click(login, R.id.tv_login);
        AppStart.waitForToast("密码错误");
        // A wrong password shows the backend's message and leaves status empty, so no partial
        // login is saved.
        assertEquals("", config(login).getString("status", ""));

        type(login, R.id.et_password, "secret123");
        click(login, R.id.tv_login);
        AppStart.waitForToast("登录成功");
        // The password is not kept under the PSW key after a successful login.
        assertFalse(config(login).contains("PSW"));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        AppStart.newMember("13800000006", "old-secret");
        Activity main = AppStart.start();
        click(main, R.id.iv_people);
        click(main, R.id.tv_login_regist);
        Activity login = AppStart.open(AppStart.next(main));
        type(login, R.id.et_account, "13800000006");
        click(login, R.id.tv_forget_pwd);
        Activity forget = AppStart.open(AppStart.next(login));
        // The phone typed on the login screen is carried over to the forgot-password screen.
        assertEquals("13800000006", ((TextView) forget.findViewById(R.id.et_phonefind)).getText().toString());
        click(forget, R.id.btn_find_verification);
        AppStart.waitForToast("请查收验证码");
        type(forget, R.id.find_password, AppStart.backend().smsCode("13800000006"));
        click(forget, R.id.btn_tijiao);
        Activity reset = AppStart.waitForNext(forget);
        type(reset, R.id.et_password, "new-secret");
        type(reset, R.id.et_confirm_password, "new-secret");
        click(reset, R.id.tv_submit);
        Activity again = AppStart.waitForNext(reset);

        type(again, R.id.et_account, "13800000006");
        type(again, R.id.et_password, "old-secret");
        click(again, R.id.tv_login);
        // The old password must now fail and the new one must succeed, which shows the reset
        // changed the stored password.
        AppStart.waitForToast("密码错误");
        type(again, R.id.et_password, "new-secret");
        click(again, R.id.tv_login);
        AppStart.waitForToast("登录成功");
    }

    @Test
    public void settingsClearTheCacheAndLogOutToTheMyTab() throws Exception {
        AppStart.newMember("13800000007", "secret123");
        Activity home = AppStart.logIn(AppStart.start(), "13800000007", "secret123");
        click(home, R.id.iv_set);
        Activity settings = AppStart.open(AppStart.next(home));
        assertEquals("退出登录", ((TextView) settings.findViewById(R.id.login_submit)).getText().toString());

        click(settings, R.id.rl_nacount_huiyandengji);
        AppStart.waitForToast("清除缓存成功");
        // After the cache is cleared, tv_cache must read 0KB.
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        click(settings, R.id.login_submit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the logout posted by the confirm button before the
        // preferences are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("", config(settings).getString("status", ""));
        assertEquals("", config(settings).getString("guid", ""));
        Activity out = AppStart.open(AppStart.next(settings));
        // Logout leads to a screen where tv_login_regist is visible, meaning the logged-out state
        // of the my tab.
        assertEquals(View.VISIBLE, out.findViewById(R.id.tv_login_regist).getVisibility());
    }

    @Test
    public void theUpdateCheckSaysCurrentOrOffersTheNewerVersionForDownload() throws Exception {
        Activity main = AppStart.start();
        click(main, R.id.iv_people);
        click(main, R.id.iv_set);
        Activity settings = AppStart.open(AppStart.next(main));
        click(settings, R.id.rl_check_version);
        // With the backend at version 1.0, the check reports the app as current and offers
        // nothing.
        AppStart.waitForToast("已是最新版本");

        byte[] apk = "not a signed package".getBytes("UTF-8");
        AppStart.backend().publishVersion("1.1", apk);
        try {
            // A new instance of the settings activity is opened after 1.1 is published, so the
            // check runs again on a fresh screen.
            final Activity again = AppStart.open(new android.content.Intent(settings, settings.getClass()));
            click(again, R.id.rl_check_version);
            AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
            assertEquals("1.1", ((TextView) again.findViewById(R.id.tv_version_name)).getText().toString());
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.tv_sure).performClick();
            // Tapping tv_sure must request img1/apk/perfect_app-1.1.apk, which shows the file name
            // is built from the published version.
            AppStart.waitFor(() -> AppStart.backend().calls().contains("img1/apk/perfect_app-1.1.apk"));
            // The downloaded file is not this app signed as this app is, so nothing is installed.
            AppStart.waitForToast("下载失败");
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            // Puts the published version back to 1.0 even if an assertion fails, so later update
            // checks still report the app as current.
            AppStart.backend().publishVersion("1.0", apk);
        }
    }

    @Test
    public void theRegistrationAgreementOpensThePageTheServerHolds() throws Exception {
        Activity main = AppStart.start();
        click(main, R.id.regist);
        Activity regist = AppStart.open(AppStart.next(main));
        click(regist, R.id.tv_agree_show_detail);
        Activity web = AppStart.open(AppStart.next(regist));
        assertEquals("注册协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The WebView's last loaded URL must be the agreement address, and the same URL is then
        // fetched directly to check that the page is served.
        String url = shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl();
        assertEquals("http://www.shop.example/mcenter/file/regist_protocol.html", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(read(page.getInputStream()).contains("<h1>注册协议</h1>"));
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1, then decodes all the bytes at
     * once as UTF-8. Decoding at the end keeps multi-byte characters from being split across chunk
     * borders.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
