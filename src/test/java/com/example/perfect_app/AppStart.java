package com.example.perfect_app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.util.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as a user meets it: the launcher the manifest declares, the
 * splash, the guide, then the main screen; against the stand-in backend.
 */
public class AppStart {
    /** The device's IMEI, which the app reads as its guest id (visitId). */
    public static final String DEVICE_ID = "867530012345678";

    public static Backend backend() {
        return Backend.start();
    }

    /**
     * A member registered on the stand-in with this phone and password, as the registration screen
     * registers one (for tests whose job starts with a member who has an account).
     */
    public static JSONObject newMember(String phone, String password) {
        // The SMS request must come first, because registration below sends the code the backend
        // issued for this phone.
        JSONObject sms = new JSONObject();
        sms.put("mobileNum", phone);
        sms.put("mobileType", "P01");
        backend().call("member/sendSmsAuth.json", sms);
        JSONObject regist = new JSONObject();
        regist.put("mobileNum", phone);
        regist.put("smsAuthNo", backend().smsCode(phone));
        // The password is sent hashed with CommonUtils.toMd5, as the app sends it.
        regist.put("password", CommonUtils.toMd5(password));
        regist.put("userType", "member");
        backend().call("member/registUser.json", regist);
        // Returns the backend's own record for the phone.
        return backend().member(phone);
    }

    public static JSONObject session(String phone) {
        // The phone must belong to a registered member. guid and token come from its backend
        // record.
        JSONObject member = backend().member(phone);
        JSONObject request = new JSONObject();
        request.put("guid", member.getString("guid"));
        request.put("token", member.getString("token"));
        return request;
    }

    /** Saves a delivery address in Beijing's Chaoyang district for the member, as the address screen saves it. */
    public static void saveAddress(String account, String name, String mobile, String street) {
        JSONObject address = new JSONObject();
        address.put("contextName", name);
        address.put("mobile", mobile);
        address.put("province", "110000");
        address.put("provinceAbbname", "北京市");
        address.put("city", "110100");
        address.put("cityAbbname", "北京市");
        address.put("district", "110105");
        address.put("districtAbbname", "朝阳区");
        address.put("address", street);
        // fluentPut adds the address to the session request and returns that same object.
        backend().call("userinfo/save_trade_address.json", session(account).fluentPut("address", address));
    }

    /** A member with an address and a pay password, logged in; returns the main screen. */
    public static Activity buyer(String phone) throws Exception {
        // Order matters. The login goes through the screens first, then the address, pay password
        // and balance are set on the backend directly.
        newMember(phone, "secret123");
        Activity home = logIn(start(), phone, "secret123");
        saveAddress(phone, "李四", phone, "建国路1号");
        // Must match the pay password order() sends.
        backend().member(phone).put("payPassword", CommonUtils.toMd5("135790"));
        backend().deposit(phone, 100000);
        return home;
    }

    /** Places an order of a number of a SKU as the confirmation screen does: online (0) or with the balance (4). */
    public static String order(String phone, long skuId, int number, int payStyle) {
        JSONObject request = session(phone);
        request.put("buyNow", "Y");
        request.put("skuId", skuId);
        request.put("buyNum", number);
        request.put("isJicai", "0");
        request.put("payStyle", payStyle);
        request.put("password", CommonUtils.toMd5("135790"));
        // Uses the first saved address, so the member needs at least one (buyer() saves it).
        request.put("addressId", backend().call("cart/getReceiveGoodsAddress.json", session(phone))
                .getJSONObject("respBody").getJSONArray("memberAddressList").getJSONObject(0).getString("addressId"));
        // Only the first order id is returned.
        return backend().call("order/submitOrder.json", request).getJSONObject("respBody").getJSONArray("tid").getString(0);
    }

    /** A finished order: paid, shipped and received. */
    public static String received(String phone, long skuId, int number) {
        // Paid with the balance (4), so there is no online payment step before shipping.
        String tid = order(phone, skuId, number, 4);
        backend().ship(tid);
        JSONObject request = session(phone);
        request.put("tid", tid);
        backend().call("order/confirmOrderGoods.json", request);
        return tid;
    }

    /** The camera, as the device gives it: it writes a photo where the app asked and answers OK. */
    public static void takePhoto(Activity screen) throws Exception {
        // The latest dialog must be the photo action sheet that offers "拍照".
        Dialog sheet = ShadowDialog.getLatestDialog();
        viewWithText(sheet.getWindow().getDecorView(), "拍照").performClick();
        capture(screen);
    }

    /** The camera the screen asked for takes a photo into the file it named, and answers. */
    public static void capture(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // The app names the photo file in EXTRA_OUTPUT. Its path is written directly, so it must
        // be a file path Uri.
        android.net.Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A 64x48 single-colour image, saved as JPEG at quality 90.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath());
        photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // No result data is sent, because with EXTRA_OUTPUT the photo is in the file.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** A dealer registered as the enterprise registration registers one, logged in. */
    public static Activity dealer(String account, String mobile) throws Exception {
        JSONObject sms = new JSONObject();
        sms.put("mobileNum", mobile);
        sms.put("mobileType", "P01");
        // The code request is marked as a dealer's, as in the enterprise registration.
        sms.put("memberType", "dealer");
        backend().call("member/sendSmsAuth.json", sms);
        JSONObject regist = JSONObject.parseObject("{\"dealerName\":\"示例采购中心\",\"province\":\"110000\",\"city\":\"110100\","
                + "\"district\":\"110105\",\"companyAddr\":\"建国路3号\",\"businessScope\":\"office,\",\"groupPeoplenumber\":\"p2\","
                + "\"industrycode\":\"it\",\"enterpriseNature\":\"private\",\"contanctName\":\"陈经理\",\"contractDept\":\"采购部\","
                + "\"contractPhone\":\"010-12345678\",\"contractEmail\":\"buy@dealer.example\"}");
        regist.put("account", account);
        regist.put("password", CommonUtils.toMd5("secret123"));
        regist.put("confirmPassword", CommonUtils.toMd5("secret123"));
        regist.put("contractMobile", mobile);
        // The code is the one issued to the contact mobile. The login below uses the account, not
        // the mobile.
        regist.put("authNo", backend().smsCode(mobile));
        backend().call("member/groupRegistUser.json", regist);
        return logIn(start(), account, "secret123");
    }

    /** Starts the app from its launcher and returns the main screen once the home tab has loaded. */
    public static Activity start() throws Exception {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        MediaScanner.install();
        // The permission and device id are set before launch, so the app can read the IMEI as its
        // guest id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher screen starts the splash at once.
        Activity launched = open(launcher);
        final Activity splash = open(next(launched));
        // Moves the main looper's clock 3 seconds on, so the splash's delayed start fires.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity guide = open(next(splash));
        // iv_up on the guide leads to the main screen.
        guide.findViewById(R.id.iv_up).performClick();
        final Activity main = open(next(guide));
        // The home tab counts as loaded once its feed list has at least one row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> feed = (AdapterView<?>) main.findViewById(R.id.lv_list);
                return feed != null && feed.getAdapter() != null && feed.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /**
     * Controllers of screens opened through open(). returnTo needs them to drive the lifecycle.
     */
    private static final java.util.Map<Activity, ActivityController<?>> screens = new java.util.WeakHashMap<Activity, ActivityController<?>>();

    /** Creates, starts and resumes the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component, so only explicit intents open.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, and makes the screen visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to a screen that others covered: it is restarted and resumed. */
    public static void returnTo(Activity screen) {
        // Only for screens opened by open(). Any other screen has no controller here.
        screens.get(screen).pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The screen that the given one started last. */
    public static Intent next(Activity from) {
        // Each started intent is taken off the queue, so a second call gives the next one or
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 20 seconds of real time, checked after each idle with 20 ms sleeps, so background
        // replies can arrive in between.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            Thread.sleep(20);
        }
    }

    /** Types the text into the field with this id, as a user would. */
    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Types the text into the field with this id within a part of the screen. */
    public static void type(View part, int id, String text) {
        ((TextView) part.findViewById(id)).setText(text);
    }

    /** Taps the view with this id. */
    public static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /** Taps the view with this id within a part of the screen. */
    public static void click(View part, int id) {
        View view = part.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + part.getResources().getResourceEntryName(id));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the app shows this toast. */
    public static void waitForToast(final String text) throws Exception {
        try {
            // Only the latest toast is compared. The error quotes it.
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected the toast " + text + ", last was " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits until the screen starts another, and opens that one. */
    public static Activity waitForNext(final Activity from) throws Exception {
        // A one-slot array, because the lambda cannot assign a local.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /**
     * Logs in through the login screen, as a user who taps "log in" on the "my" tab, and returns
     * the main screen the app goes back to.
     */
    public static Activity logIn(Activity main, String account, String password) throws Exception {
        // iv_people shows the "my" tab, where tv_login_regist starts the login screen.
        click(main, R.id.iv_people);
        click(main, R.id.tv_login_regist);
        Activity login = open(next(main));
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        // After login, the login screen starts the main screen, which is returned.
        return waitForNext(login);
    }

    /** The texts of every row of a list, one line per row, whether or not it is on screen. */
    public static String rows(AdapterView<?> list) {
        StringBuilder text = new StringBuilder();
        // A list without an adapter gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            text.append(rowText(list, i)).append('\n');
        }
        return text.toString();
    }

    /** The texts of one row of a list. */
    public static String rowText(AdapterView<?> list, int position) {
        // A fresh row each call (no convertView), not the one on screen.
        View row = list.getAdapter().getView(position, null, list);
        // Measured and laid out 1080 px wide with free height, like a full-width row.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        describe(row, text);
        return text.toString();
    }

    /** The view under this one that shows this text, or an error. */
    public static View viewWithText(View root, String text) {
        // Depth-first: the root itself, then each child in order. The first match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            try {
                // A child with no match throws, and the loop moves to the next child.
                return viewWithText(((ViewGroup) root).getChildAt(i), text);
            } catch (AssertionError e) {
                // not under this child
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The view of a page of the screen's tab pager (vPager), whichever order its pages were made in. */
    public static View page(Activity screen, int position) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.vPager);
        // Goes through the adapter's getItem(position), not the pager's current page.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The list (a pull-to-refresh list with this id) of a page of the screen's tab pager. */
    public static AdapterView<?> pageList(Activity screen, int position, int id) {
        return (AdapterView<?>) ((PullToRefreshBase<?>) page(screen, position).findViewById(id)).getRefreshableView();
    }

    /** The row of a list, made as the list makes it, for tapping a view in it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The item of a recycler list, made and bound as the list makes it, for tapping. */
    @SuppressWarnings("unchecked")
    public static View tile(android.support.v7.widget.RecyclerView list, int position) {
        // A new holder, bound but not attached to the list.
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A user's pull on a pull-to-refresh view: down at the top to refresh, up at the end for more. */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        if (!down) {
            // An upward pull needs the list at its end first.
            view.getRefreshableView().scrollTo(0, Integer.MAX_VALUE);
        }
        // A 1500 px drag from y 2000: to 3500 when down, to 500 when up.
        float distance = down ? 1500 : -1500;
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 2000, 0));
        MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 2000 + distance, 0);
        // The move goes to both intercept and touch handling, as in a drag the view takes over.
        view.onInterceptTouchEvent(move);
        view.onTouchEvent(move);
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 2000 + distance, 0));
        // Lets the started refresh run its posted work.
        ShadowLooper.idleMainLooper();
    }

    /** The texts a user sees on the screen, in layout order, one line per row of views. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder();
        describe(activity.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void describe(View view, StringBuilder text) {
        // Hidden and gone subtrees are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // Blank texts are skipped. Others are trimmed and followed by two spaces.
            if (shown != null && shown.toString().trim().length() > 0) {
                text.append(shown.toString().trim()).append("  ");
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            text.append('[').append(view.getContentDescription()).append("]  ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // && binds before ||, so a vertical LinearLayout or any AdapterView puts each child on
            // its own line.
            boolean row = group instanceof android.widget.LinearLayout
                    && ((android.widget.LinearLayout) group).getOrientation() == android.widget.LinearLayout.VERTICAL
                    || group instanceof AdapterView;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
                // Never adds a newline twice in a row or at the very start.
                if (row && text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                    text.append('\n');
                }
            }
        }
    }
}
