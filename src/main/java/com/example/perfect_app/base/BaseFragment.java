/*
 * Base fragment that opens the private SharedPreferences file "config" in onCreate and offers a
 * toast helper callable from any thread. Calls made on the main thread show the toast directly,
 * while other threads post it to the activity's UI thread.
 */
package com.example.perfect_app.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment{
    /**
     * Null until onCreate runs, so subclasses must not read it any earlier.
     */
    protected SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass shares this one "config" file, so keys chosen by different fragments must
        // not clash.
        sp = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
    }

    public void showToast(final String text) {
        // Comparing against the main looper's thread decides whether the toast has to be posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToash(text);
        } else {
            // Called off the main thread, nothing is shown once the fragment is detached from its
            // activity.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The fragment may detach between posting and running, so the activity is
                    // checked again.
                    if (getActivity() != null) {
                        showToash(text);
                    }
                }
            });
        }
    }

    private void showToash(final String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

}
