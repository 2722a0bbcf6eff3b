/*
 * Read-only view of the saved company profile: every field is filled from the shared preferences
 * `sp` that CompanydataActivty writes after a successful save. setdata runs during creation and
 * again in onResume, so coming back from the editor shows the new values. The right title button
 * opens CompanydataActivty for editing, and the left icon closes this screen.
 */
package com.example.perfect_app.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

/**
 * 公司资料展示
 */
public class CompanydataSaveActivty extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_xiangxiadress;
    private RelativeLayout rl_company_people;
    private RelativeLayout rl_company_hangye;
    private RelativeLayout rl_acount_reall_name;
    private TextView et_xingzhi;
    private TextView et_caigouleixing;
    private RelativeLayout rl_acount_zhanghaoanquan;
    private TextView tv_minit;
    private TextView et_minit;
    private TextView et_nickname;
    private TextView et_peo;
    private TextView et_hangye;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_edit_data);
        init();
    }
    /**
     * Binds the views and registers clicks; most registered rows have no matching case in
     * widgetClick, so only the two title buttons respond.
     */
    private void init() {
        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("公司资料");
        tv_right.setText("修改");
        rl_xiangxiadress = (RelativeLayout) findViewById(R.id.rl_xiangxiadress);
        rl_company_people = (RelativeLayout) findViewById(R.id.rl_company_people);
        rl_company_hangye = (RelativeLayout) findViewById(R.id.rl_company_hangye);
        rl_acount_reall_name = (RelativeLayout) findViewById(R.id.rl_acount_reall_name);

        rl_acount_zhanghaoanquan = (RelativeLayout) findViewById(R.id.rl_acount_zhanghaoanquan);

        et_nickname = (TextView) findViewById(R.id.et_nickname);
        et_peo = (TextView) findViewById(R.id.et_peo);
        et_hangye = (TextView) findViewById(R.id.et_hangye);
        et_xingzhi = (TextView) findViewById(R.id.et_xingzhi);
        tv_minit = (TextView) findViewById(R.id.tv_minit);
        et_minit = (TextView) findViewById(R.id.et_minit);
        et_caigouleixing = (TextView) findViewById(R.id.et_caigouleixing);
        rl_acount_reall_name.setOnClickListener(this);
        rl_company_hangye.setOnClickListener(this);
        rl_company_people.setOnClickListener(this);
        rl_xiangxiadress.setOnClickListener(this);
        rl_acount_zhanghaoanquan.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setdata();

    }

    /**
     * Reads the same keys, with empty defaults, that CompanydataActivty writes on success, so a
     * profile never saved shows blank fields.
     */
    private void setdata() {
        //三级联动
        et_nickname.setText(sp.getString("adress", ""));
        // 详细地址
        et_minit.setText( sp.getString("companyAddr", ""));
        // 集团人数
        et_peo.setText( sp.getString("groupPeoplenumberName", ""));
        //集团/公司行业属性
        et_hangye.setText( sp.getString("industrycodeName", ""));
        // 集团/公司企业性质
        et_xingzhi.setText( sp.getString("enterpriseNatureName", ""));

        // 集团/公司业务类型
        et_caigouleixing.setText( sp.getString("businessScopeName", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the texts after returning from CompanydataActivty, whose save commits to
        // preferences before opening this screen.
        setdata();
    }

    @Override
    public void widgetClick(View v) {
        // Only the back icon and the edit button act here; taps on the row layouts match no case.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Each edit tap starts a new CompanydataActivty, which reloads its own fields from
                // preferences.
                mIntent = new Intent(this,CompanydataActivty.class);
                startActivity(mIntent);
                break;
        }
    }


}
