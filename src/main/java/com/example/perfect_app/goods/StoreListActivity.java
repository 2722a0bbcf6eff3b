/*
 * Store-list screen whose click handler does nothing.
 */
package com.example.perfect_app.goods;

import android.view.View;

import com.example.perfect_app.base.BaseActivity;

public class StoreListActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void widgetClick(View v) {
    }

}
