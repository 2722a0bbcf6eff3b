/*
 * Shows the user's usable reward points read from shared preferences under a title bar. The back
 * arrow closes the screen, and the right-hand text opens the points-detail list. A two-colour HTML
 * link opens a web page activity and passes the fixed type code as its "type" extra.
 */
package com.example.perfect_app.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

/**
 * 奖励积分详情
 */
public class BounsPointsActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_jianglijifen;
    private TextView tv_look;
    /**
     * Fixed value sent as the "type" extra when the explanation link is tapped.
     */
    private static final String type = "002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_bonus);

        ImageView iv_left=(ImageView) findViewById(R.id.iv_left);
        TextView tv_title=(TextView) findViewById (R.id.tv_title);
        TextView tv_right = (TextView) findViewById (R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv_right.setText("积分明细");
        tv_title.setText("奖励积分详情");
        tv_jianglijifen = (TextView) findViewById(R.id.tv_jianglijifen);
        // Shows the stored usableawardpoint string unchanged; the screen shows an empty string if
        // nothing was saved under that key.
        tv_jianglijifen.setText(sp.getString("usableawardpoint",""));
        tv_look = (TextView) findViewById(R.id.tv_look);
        // The two font tags give grey prompt text followed by a red title, and Html.fromHtml turns
        // them into one styled string.
        String str = "<font color='#252525'>详情查看</font><font color= '#de3031'>《优选购" +
                "奖励积分说明》</font>";
        tv_look.setText(Html.fromHtml(str));
        tv_look.setOnClickListener(this);
        tv_jianglijifen.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back arrow, the right-hand text and the explanation link have cases here; any
        // other clicked view falls through without action.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this,JiangliJifenMingxiActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_look://奖励积分说明
                Intent intent1 = new Intent(this,YanglaoJifenXieyiWeb.class);
                intent1.putExtra("type",type);
                startActivity(intent1);
                break;
        }
    }
}
