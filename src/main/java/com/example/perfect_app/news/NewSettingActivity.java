package com.example.perfect_app.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

/**
 * 消息设置
 */
public class NewSettingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back1;
    private ImageView iv_back2;
    private ImageView iv_back3;
    private ImageView iv_back4;
    private ImageView iv_back5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        bindViews();
    }

    private void bindViews() {
        ImageView iv_left = (ImageView) this.findViewById(R.id.iv_left);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        tv_title.setText("消息设置");

        iv_back1 = (ImageView) findViewById(R.id.iv_back1);
        iv_back2 = (ImageView) findViewById(R.id.iv_back2);
        iv_back3 = (ImageView) findViewById(R.id.iv_back3);
        iv_back4 = (ImageView) findViewById(R.id.iv_back4);
        iv_back5 = (ImageView) findViewById(R.id.iv_back5);

        iv_back1.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        iv_back3.setOnClickListener(this);
        iv_back4.setOnClickListener(this);
        iv_back5.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_back1:
                iv_back1.setSelected(iv_back1.isSelected() ? false : true);
                break;
            case R.id.iv_back2:
                iv_back2.setSelected(iv_back2.isSelected() ? false : true);
                break;
            case R.id.iv_back3:
                iv_back3.setSelected(iv_back3.isSelected() ? false : true);
                break;
            case R.id.iv_back4:
                iv_back4.setSelected(iv_back4.isSelected() ? false : true);
                break;
            case R.id.iv_back5:
                iv_back5.setSelected(iv_back5.isSelected() ? false : true);
                break;
        }
    }
}
