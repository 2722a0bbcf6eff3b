/*
 * Base for screens: onCreate puts the private "config" preferences and the application object into
 * fields that subclasses use. Clicks on views that have this activity as their listener are passed
 * on to the subclass's widgetClick. showToast can be called from any thread.
 */
package com.example.perfect_app.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Activity基类: "config" 配置, 应用对象, 点击转发到 widgetClick, 线程安全的 Toast
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected SharedPreferences sp;
    protected MyApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp is null until super.onCreate has run, so subclasses can read it only after calling
        // through.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The cast works only when the manifest names MyApplication as the application class; any
        // other class throws ClassCastException here.
        mApplication = (MyApplication) getApplication();
    }

    /**
     * 子类处理点击事件
     */
    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showToast(final String text) {
        // Compares the calling thread with the main looper's thread. Off the main thread, the
        // toast is posted through runOnUiThread, because a Toast must be shown from a thread that
        // has a looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToash(text);
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToash(text);
                }
            });
        }
    }

    private void showToash(final String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }
}
