/*
 * Sets up the process and tracks open screens. onCreate stores the singleton, opens the "config"
 * preferences into a static field, and starts the xUtils and Universal Image Loader libraries.
 * Activities register in a general list or a payment list. clearActivity, clearPayActivity and
 * exit pass those lists to finishAll, which finishes every screen in a list and then empties it.
 */
package com.example.perfect_app.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Static handle to the same "config" preferences that BaseActivity opens; null until onCreate
     * runs.
     */
    public static SharedPreferences sp;
    private static MyApplication instance;
    /** 所有打开的界面, 退出或注销时一起关闭 */
    private final List<Activity> activities = new ArrayList<Activity>();
    /** 支付流程中的界面, 支付成功后一起关闭 */
    private final List<Activity> payActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences("config", MODE_PRIVATE);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns null if called before Application.onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked; an activity added twice is still finished once, because the
        // second pass sees isFinishing.
        activities.add(activity);
    }

    /** 注销: 关闭所有界面 */
    public void clearActivity() {
        finishAll(activities);
    }

    /** 退出程序 */
    public void exit() {
        // Payment screens are finished first, then the general list; an activity in both lists is
        // finished only once because of the isFinishing check.
        finishAll(payActivities);
        finishAll(activities);
    }

    public void addPayActivity(Activity activity) {
        payActivities.add(activity);
    }

    public void removePayActivity(Activity activity) {
        // Removes only the first matching entry, compared by equals.
        payActivities.remove(activity);
    }

    /** 支付成功: 关闭整个支付流程 */
    public void clearPayActivity() {
        finishAll(payActivities);
    }

    private static void finishAll(List<Activity> list) {
        // Loops over a copy, so changes made to the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(list)) {
            // Skips screens that are already closing, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after the loop, so the list holds no reference to the finished activities.
        list.clear();
    }
}
