/*
 * Exercises the account area of the app end to end in Robolectric: delivery addresses with the
 * province, city and district pickers, nickname, sex and avatar, a dealer's contact person and
 * company data, real-name verification, and account security. Each test reaches the account screen
 * through the account helper, which waits for that screen to finish loading by watching a shared
 * preference it writes. Actions on screens are checked against the in-test backend from AppStart,
 * which also supplies SMS codes and records upload requests. Some steps call the backend directly
 * to set up state the UI would take longer to build.
 */
package com.example.perfect_app.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.AppStart;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.KeyValueBean;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.example.perfect_app.AppStart.click;
import static com.example.perfect_app.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses, the profile, company data and contact, real-name verification, account security. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A member logged in on the main screen, which shows the "my" tab. */
    private static Activity member(String phone) throws Exception {
        // Every member made here shares the password "secret123", which the security test later
        // types as the current password.
        AppStart.newMember(phone, "secret123");
        return AppStart.logIn(AppStart.start(), phone, "secret123");
    }

    /** The account screen, opened from the avatar on the "my" tab, once it has loaded. */
    private static Activity account(Activity home) throws Exception {
        // Some starting screens, such as the rebind screen, have no avatar; there the next started
        // screen is already the account screen.
        if (home.findViewById(R.id.iv_head) != null) {
            click(home, R.id.iv_head);
        }
        // The flag is removed first so that the wait below passes only when the new account screen
        // writes it again after loading; left in place, a value from an earlier screen would end
        // the wait at once.
        home.getSharedPreferences("config", 0).edit().remove("accountChangeable").commit();
        final Activity account = AppStart.open(AppStart.next(home));
        AppStart.waitFor(() -> account.getSharedPreferences("config", 0).contains("accountChangeable"));
        return account;
    }

    /** Picks a province in the A-Z grouped list of the province screen. */
    private static void pickProvince(Activity provinces, String name) {
        // Provinces are grouped by initial letter, so each group has to be searched for the name.
        ExpandableListView list = (ExpandableListView) provinces.findViewById(R.id.cgt_elv_addressbook);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // The group is expanded first because a child in a collapsed group has no flat list
            // position to click.
            list.expandGroup(group);
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (name.equals(((KeyValueBean) adapter.getChild(group, child)).value)) {
                    // The click needs the child's position in the flattened list, not its index
                    // inside the group.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
                    list.performItemClick(adapter.getChildView(group, child, false, null, list), flat, 0);
                    return;
                }
            }
        }
        // Reached only when no group holds the name.
        throw new AssertionError("no province " + name);
    }

    private static void pick(Activity screen, int list, String name) {
        AdapterView<?> rows = (AdapterView<?>) screen.findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (AppStart.rowText(rows, i).contains(name)) {
                // The row index is passed as both the position and the id of the clicked item.
                rows.performItemClick(AppStart.row(rows, i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in " + AppStart.rows(rows));
    }

    /** Picks 广东省 深圳市 南山区 through the region screens that an address form opens from its region row. */
    private static void pickRegion(Activity form) throws Exception {
        click(form, R.id.ll_adress);
        final Activity provinces = AppStart.open(AppStart.next(form));
        // The province list fills in later, so picking waits until the adapter exists.
        AppStart.waitFor(() -> ((ExpandableListView) provinces.findViewById(R.id.cgt_elv_addressbook)).getExpandableListAdapter() != null);
        pickProvince(provinces, "广东省");
        final Activity cities = AppStart.open(AppStart.next(provinces));
        AppStart.waitFor(() -> AppStart.rows((AdapterView<?>) cities.findViewById(R.id.lv_city)).contains("深圳市"));
        pick(cities, R.id.lv_city, "深圳市");
        final Activity districts = AppStart.open(AppStart.next(cities));
        AppStart.waitFor(() -> AppStart.rows((AdapterView<?>) districts.findViewById(R.id.lv_district)).contains("南山区"));
        pick(districts, R.id.lv_district, "南山区");
        // Picking a district closes the district screen, which hands the region back to the form.
        assertTrue(districts.isFinishing());
        AppStart.returnTo(form);
    }

    @Test
    public void aMemberAddsAnAddressThroughTheRegionPickerAndMakesAnotherTheDefault() throws Exception {
        Activity account = account(member("13800000501"));
        // The contact person row is hidden for an ordinary member.
        assertEquals(View.GONE, account.findViewById(R.id.rl_lianxiren).getVisibility()); // a dealer's row
        click(account, R.id.rl_xiangxiadress);
        final Activity addresses = AppStart.open(AppStart.next(account));
        click(addresses, R.id.tv_add_adress);
        Activity edit = AppStart.open(AppStart.next(addresses));
        type(edit, R.id.et_people, "王五");
        type(edit, R.id.et_phone, "13800000501");
        type(edit, R.id.et_xiangxi_adress, "科技园南区8栋");
        click(edit, R.id.tv_baocun);
        // Saving without a region is refused locally with a toast.
        assertEquals("请填写所在地区", ShadowToast.getTextOfLatestToast());

        pickRegion(edit);
        assertEquals("广东省-深圳市-南山区", ((TextView) edit.findViewById(R.id.et_now_adress)).getText().toString());
        click(edit, R.id.tv_baocun);
        AppStart.waitForToast("保存成功");

        JSONObject second = AppStart.session("13800000501");
        // The second address is saved straight through the backend with province and city codes
        // but no district.
        second.put("address", JSONObject.parseObject("{\"contextName\":\"赵六\",\"mobile\":\"13900000501\",\"province\":\"110000\","
                + "\"provinceAbbname\":\"北京市\",\"city\":\"110100\",\"cityAbbname\":\"北京市\",\"address\":\"建国路2号\"}"));
        AppStart.backend().call("userinfo/save_trade_address.json", second);
        // Returning to the list reloads it, so the directly saved address appears.
        AppStart.returnTo(addresses);
        final AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) addresses.findViewById(R.id.lv_adress_admin)).getRefreshableView();
        AppStart.waitFor(() -> AppStart.rows(list).contains("赵六"));
        // The address saved first is listed before the second one.
        assertTrue(AppStart.rows(list).indexOf("王五") < AppStart.rows(list).indexOf("赵六"));
        // The row at adapter position 2 is the one checked as the new default.
        AppStart.row(list, 2).findViewById(R.id.iv_agree).performClick();
        // After the default changes, the backend lists that address first.
        AppStart.waitFor(() -> "赵六".equals(AppStart.backend().call("cart/getReceiveGoodsAddress.json", AppStart.session("13800000501"))
                .getJSONObject("respBody").getJSONArray("memberAddressList").getJSONObject(0).getString("contextName")));
        JSONObject saved = AppStart.backend().call("cart/getReceiveGoodsAddress.json", AppStart.session("13800000501"))
                .getJSONObject("respBody").getJSONArray("memberAddressList").getJSONObject(1);
        // The address made through the picker is now second and keeps the district code and name
        // picked earlier.
        assertEquals("440305", saved.getString("district"));
        assertEquals("南山区", saved.getString("districtAbbName"));
        // This toast appears only after the list has applied the new default, so the rows edited
        // below are current.
        AppStart.waitForToast("设置成功"); // the list has taken the new default

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppStart.rowText(list, i).contains("王五")) {
                // Opens the edit form of the address made through the UI, found by its contact
                // name.
                AppStart.row(list, i).findViewById(R.id.rl_edit).performClick();
            }
        }
        Activity modify = AppStart.open(AppStart.next(addresses));
        pickRegion(modify);
        click(modify, R.id.tv_baocun);
        AppStart.waitForToast("修改成功");
        // The edited address is still second, and its city comes from the region picked again.
        assertEquals("深圳市", AppStart.backend().call("cart/getReceiveGoodsAddress.json", AppStart.session("13800000501"))
                .getJSONObject("respBody").getJSONArray("memberAddressList").getJSONObject(1).getString("cityAbbName"));
    }

    @Test
    public void aMemberChangesNicknameSexAndAvatar() throws Exception {
        Activity account = account(member("13800000502"));
        assertEquals("会员0502", ((TextView) account.findViewById(R.id.et_nickname)).getText().toString());
        click(account, R.id.et_nickname);
        Activity name = AppStart.open(AppStart.next(account));
        type(name, R.id.et_name, "小");
        click(name, R.id.tv_right);
        // A one-character nickname is refused locally by the 2 to 10 character rule.
        assertEquals("昵称长度为2~10个字", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "小王");
        click(name, R.id.tv_right);
        AppStart.waitFor(() -> "小王".equals(AppStart.backend().member("13800000502").getString("nickName")));

        click(account, R.id.rl_sex);
        Activity sex = AppStart.open(AppStart.next(account));
        click(sex, R.id.rl_meal);
        click(sex, R.id.tv_right);
        // Choosing this row on the sex screen is stored as sex 2.
        AppStart.waitFor(() -> AppStart.backend().member("13800000502").getIntValue("sex") == 2);

        click(account, R.id.rl_head_pic);
        AppStart.takePhoto(account);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        // After the photo is taken the screen asks the system crop action to cut it.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop result is faked with a 300x300 bitmap in the "data" extra, the form the screen
        // reads the cropped image in.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        AppStart.waitFor(() -> AppStart.backend().member("13800000502").getString("headUrl") != null);
        // The uploaded avatar is stored under the upload path.
        assertTrue(AppStart.backend().member("13800000502").getString("headUrl").startsWith("upload/"));
    }

    @Test
    public void aDealerChangesTheContactPersonWithTheCodeSentToTheNewMobile() throws Exception {
        // A dealer account shows the contact row that members lack.
        Activity account = account(AppStart.dealer("dealer0503", "13900000503"));
        click(account, R.id.rl_lianxiren);
        final Activity contact = AppStart.open(AppStart.next(account));
        AppStart.waitFor(() -> "陈经理".equals(((TextView) contact.findViewById(R.id.et_nickname)).getText().toString()));
        click(contact, R.id.tv_right);
        Activity edit = AppStart.open(AppStart.next(contact));
        type(edit, R.id.et_nickname, "周经理");
        type(edit, R.id.et_xingzhi, "13900000504");
        click(edit, R.id.tv_right);
        // Saving without an SMS code is refused locally.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.btn_register_verification);
        AppStart.waitForToast("请查收验证码");
        // The code is the one the backend sent to the new mobile, not to the dealer's current
        // number.
        type(edit, R.id.et_yanzhengma, AppStart.backend().smsCode("13900000504"));
        click(edit, R.id.tv_right);
        // The backend field names are used as the backend spells them.
        AppStart.waitFor(() -> "周经理".equals(AppStart.backend().member("dealer0503").getString("contanctName")));
        assertEquals("13900000504", AppStart.backend().member("dealer0503").getString("contractMobile"));
    }

    @Test
    public void aDealerAddsAPurchaseTypeToTheCompanyDataAndKeepsTheOnesSaved() throws Exception {
        Activity account = account(AppStart.dealer("dealer0508", "13900000508"));
        click(account, R.id.rl_ziliao);
        Activity data = AppStart.open(AppStart.next(account));
        click(data, R.id.tv_right);
        final Activity edit = AppStart.open(AppStart.next(data));
        // The click is repeated on every poll until a popup opens, since the options may not be
        // loaded at the first click.
        AppStart.waitFor(() -> {
            click(edit, R.id.et_caigouleixing);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        AdapterView<?> types = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.et_buytype);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (AppStart.rowText(types, i).contains("员工福利")) {
                // Ticking the option's image adds it to the already saved choice instead of
                // replacing it.
                AppStart.row(types, i).findViewById(R.id.iv_photo).performClick();
            }
        }
        assertEquals("办公用品,员工福利", ((TextView) edit.findViewById(R.id.et_caigouleixing)).getText().toString());
        click(edit, R.id.tv_right);
        // Saved as codes with a trailing comma, in the order shown.
        AppStart.waitFor(() -> "office,welfare,".equals(AppStart.backend().member("dealer0508").getString("businessScope")));
    }

    @Test
    public void theMyInfoScreenShowsTheMembersRowsAndItsEditorSavesSexAsTheOtherScreensReadIt() throws Exception {
        Activity home = member("13800000509");
        final Activity info = AppStart.open(new Intent(home, MyInfoAtivity.class)); // nothing in the app opens it
        // Waits for the address row to be filled, which shows the member's data has loaded.
        AppStart.waitFor(() -> ((TextView) info.findViewById(R.id.et_now_adress)).getText().length() > 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_myinfo_rows).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_my_tab).getVisibility());
        click(info, R.id.tv_right);
        Activity edit = AppStart.open(AppStart.next(info));
        type(edit, R.id.et_sex, "男");
        click(edit, R.id.tv_right);
        // Typing the label on this editor stores the same sex value, 2, that the sex screen
        // stores.
        AppStart.waitFor(() -> AppStart.backend().member("13800000509").getIntValue("sex") == 2);
    }

    @Test
    public void realNameVerificationSendsTheIdAndThreePhotosForReview() throws Exception {
        Activity account = account(member("13800000505"));
        click(account, R.id.rl_acount_reall_name);
        final Activity verify = AppStart.open(AppStart.next(account));
        AppStart.waitFor(() -> "未认证".equals(((TextView) verify.findViewById(R.id.tv_status)).getText().toString()));
        android.widget.Spinner kind = (android.widget.Spinner) verify.findViewById(R.id.spinner1);
        kind.setSelection(1);
        // The listener is called directly so the screen reacts to index 1 without relying on the
        // spinner to dispatch the selection.
        kind.getOnItemSelectedListener().onItemSelected(kind, kind.getSelectedView(), 1, 1);
        type(verify, R.id.et_code, "11010519491231002");
        type(verify, R.id.et_true_name, "王小明");
        type(verify, R.id.et_phone, "13800000505");
        click(verify, R.id.tv_submit);
        // A 17-character number fails the format check; the same number with a final X passes it.
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_code, "11010519491231002X");
        click(verify, R.id.tv_submit);
        // With a valid number the next check is for the front photo.
        assertEquals("请先添加正面照片", ShadowToast.getTextOfLatestToast());
        for (int photo : new int[]{R.id.iv_front, R.id.iv_inverse, R.id.iv_hand}) {
            // Upload requests are counted before each photo so the wait below ends only once this
            // photo's own upload has been made.
            final long shown = AppStart.backend().calls().stream().filter(call -> call.startsWith("img1/upload/")).count();
            click(verify, photo);
            AppStart.takePhoto(verify);
            // the screen shows each photo once it is uploaded, fetching it back from the server
            AppStart.waitFor(() -> AppStart.backend().calls().stream().filter(call -> call.startsWith("img1/upload/")).count() > shown);
        }
        click(verify, R.id.tv_submit);
        AppStart.waitForToast("保存成功");
        JSONObject application = AppStart.backend().member("13800000505").getJSONObject("realName");
        // A new application is stored with status "0"; the card type stored for index 1 is "0".
        assertEquals("0", application.getString("status"));
        assertEquals("0", application.getString("cardType"));
        assertTrue(application.getString("handHeldIdPhotoUrl").startsWith("upload/"));
    }

    @Test
    public void accountSecurityChangesThePasswordRebindsThePhoneAndSetsThePayPassword() throws Exception {
        Activity account = account(member("13800000506"));
        click(account, R.id.rl_acount_zhanghaoanquan);
        Activity security = AppStart.open(AppStart.next(account));

        click(security, R.id.rl_password);
        Activity password = AppStart.open(AppStart.next(security));
        type(password, R.id.et_now_pwd, "wrong-one");
        type(password, R.id.et_new_pwd, "better456");
        type(password, R.id.et_ok_pwd, "better456");
        click(password, R.id.tv_tijiao);
        // The wrong current password is caught by the backend, not by the screen.
        AppStart.waitForToast("原密码错误");
        type(password, R.id.et_now_pwd, "secret123");
        click(password, R.id.tv_tijiao);
        // A successful change sends the member back to the login screen.
        Activity login = AppStart.waitForNext(password);
        assertEquals("com.example.perfect_app.ui.LoginActivity", login.getClass().getName());
        // The backend stores the MD5 of the new password.
        assertEquals(CommonUtils.toMd5("better456"), AppStart.backend().member("13800000506").getString("password"));

        click(security, R.id.rl_phone);
        Activity bound = AppStart.open(AppStart.next(security));
        click(bound, R.id.tv_chongxinbangding);
        final Activity rebind = AppStart.open(AppStart.next(bound));
        // The first step sends a code to the number currently bound.
        click(rebind, R.id.bt_smscode);
        AppStart.waitForToast("请查收验证码");
        type(rebind, R.id.et_code, AppStart.backend().smsCode("13800000506"));
        click(rebind, R.id.btn_next_step);
        AppStart.waitFor(() -> rebind.findViewById(R.id.ll_second_step).getVisibility() == android.view.View.VISIBLE);
        type(rebind, R.id.tv_mobile, "13800000507");
        // The second step sends a code to the new number, so the wait is for that code to exist.
        click(rebind, R.id.et_xiayibu_code);
        AppStart.waitFor(() -> AppStart.backend().smsCode("13800000507") != null);
        type(rebind, R.id.et_code1, AppStart.backend().smsCode("13800000507"));
        click(rebind, R.id.btn_next_step);
        AppStart.waitFor(() -> rebind.findViewById(R.id.rl_third_step).getVisibility() == android.view.View.VISIBLE);
        // After the third step the backend finds the member under the new number.
        assertEquals("13800000507", AppStart.backend().member("13800000507").getString("mobileNum"));
        click(rebind, R.id.btn_next_step);
        // The final step returns to the account screen, which saves the new number in the
        // preferences.
        Activity back = account(rebind);
        assertEquals("13800000507", back.getSharedPreferences("config", 0).getString("mobileNum", ""));

        click(back, R.id.rl_acount_zhanghaoanquan);
        Activity again = AppStart.open(AppStart.next(back));
        click(again, R.id.rl_email);
        Activity pay = AppStart.open(AppStart.next(again));
        // The earlier code toasts are cleared so the wait below matches only the toast this click
        // produces.
        ShadowToast.reset();
        click(pay, R.id.tv_get_code);
        AppStart.waitForToast("请查收验证码");
        // The pay password code goes to the number bound in the previous step.
        type(pay, R.id.et_code, AppStart.backend().smsCode("13800000507"));
        type(pay, R.id.et_pwd, "864200");
        type(pay, R.id.et_confirm_pwd, "864200");
        click(pay, R.id.tv_submit);
        AppStart.waitForToast("支付密码设置成功");
        assertEquals(CommonUtils.toMd5("864200"), AppStart.backend().member("13800000507").getString("payPassword"));

        // The flag is reset as on a fresh start, so the label checked below has to come from the
        // backend's record of the pay password.
        Constant.hasPwd = false; // as the app has it on its next start
        Activity main = AppStart.start();
        // Shows the "my" tab so the account helper can click the avatar.
        click(main, R.id.iv_people);
        Activity restarted = account(main);
        click(restarted, R.id.rl_acount_zhanghaoanquan);
        Activity security2 = AppStart.open(AppStart.next(restarted));
        // With a pay password on record the row offers changing it rather than setting one.
        assertEquals("修改支付密码", ((TextView) security2.findViewById(R.id.tv_email)).getText().toString());
    }
}
