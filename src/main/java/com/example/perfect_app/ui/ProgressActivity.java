/*
 * Shows a list of exactly five progress rows with no data behind them. The first row hides its
 * tv_up view and draws the round_double image as its marker, while every later row keeps the
 * layout's defaults.
 */
package com.example.perfect_app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

public class ProgressActivity extends BaseActivity {

    private ListView lv_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        lv_progress = (ListView) findViewById(R.id.lv_progress);
        lv_progress.setAdapter(new ProgressAdapter());
    }

    @Override
    public void widgetClick(View v) {

    }


    class ProgressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            // No data backs the rows, so the item and its id are both just the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, which is cheap
            // here because there are only five rows.
            View view = View.inflate(ProgressActivity.this, R.layout.item_progress, null);
            if (position == 0) {
                view.findViewById(R.id.tv_up).setVisibility(View.GONE);
                view.findViewById(R.id.iv_round).setBackground(getResources().getDrawable(R.mipmap.round_double));
            }
            return view;
        }
    }
}
