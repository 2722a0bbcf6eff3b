/*
 * Shows the shipment tracking timeline for an order from data already saved in the inherited sp
 * store; no network call is made. init binds the header views and decodes the JSON list stored
 * under "tag" with Gson into LogisticsMessage entries. It then fills in the order number, status,
 * carrier and waybill lines. The list goes to the inner ExAdapetr, which draws one row per
 * tracking entry.
 */
package com.example.perfect_app.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ExpressResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ViewYourProgressActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_kuaidi;
    private List<ExpressResult.RespBody.LogisticsMessage> datalist;
    private String tid;
    private ExAdapetr myad;
    private TextView tv_waybill_number,//物流单号
            tv_operating_carrier,//承运公司
            tv_sattus,
            tv_bianhao;
    private LinearLayout ll_mes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        tid = getIntent().getStringExtra("tid");
        init();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_waybill_number = (TextView) findViewById(R.id.tv_waybill_number);
        ll_mes = (LinearLayout) findViewById(R.id.ll_mes);
        tv_operating_carrier = (TextView) findViewById(R.id.tv_operating_carrier);
        tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
        tv_sattus = (TextView) findViewById(R.id.tv_sattus);
        tv_title.setText("订单跟踪");//订单跟踪
        lv_kuaidi = (ListView) findViewById(R.id.lv_kuaidi);
        // Starts as an empty list, so the adapter still has a list, with a count of zero, when
        // nothing is stored under "tag".
        datalist = new ArrayList<ExpressResult.RespBody.LogisticsMessage>();//实例化集合;
        String strJson = sp.getString("tag",null);
        if (strJson != null){
            Gson gson = new Gson();//实例化Gson;

            // The TypeToken keeps the generic element type, so Gson builds LogisticsMessage
            // objects instead of maps.
            datalist = gson.fromJson(strJson,new TypeToken<List<ExpressResult.RespBody.LogisticsMessage>>(){}.getType());
        }
        tv_bianhao.setText(sp.getString("tid",""));
        tv_sattus.setText(sp.getString("wuliu_status",""));
        // The carrier block is hidden when the carrier name or the waybill number is missing or
        // empty. Both must be present for it to show.
        if ("".equals(sp.getString("comName",""))||"".equals(sp.getString("no","")))
        {
            ll_mes.setVisibility(View.GONE);
        }else{
            tv_operating_carrier.setText("承运公司:  "+sp.getString("comName",""));
            tv_waybill_number.setText("物流单号:  "+sp.getString("no",""));

        }
        myad = new ExAdapetr(this,datalist);//实例化适配器
        lv_kuaidi.setAdapter(myad);//设置适配器

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Adapter over the tracking entries in list order. Each row shows an entry's date and text
     * beside a dot icon.
     */
    class ExAdapetr extends BaseAdapter {
        private Context ctx;
        private List<ExpressResult.RespBody.LogisticsMessage> logistic;
        private boolean isShow = true;

        public ExAdapetr(Context ctx, List<ExpressResult.RespBody.LogisticsMessage> logistic) {
            super();
            this.ctx = ctx;
            this.logistic = logistic;
            isShow = true;
        }

        @Override
        public int getCount() {
            // The row count is the list size, so the list passed in must not be null.
            return logistic.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // New rows are inflated and their views cached in a holder stored as the tag. Recycled
            // rows reuse that holder, so findViewById runs only once per row view.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.adapter_daichuli_shouhou, null);
                viewHoder = new ViewHoder();
                viewHoder.tv_genzong_content = (TextView) convertView.findViewById(R.id.tv_genzong_content);
                viewHoder.tv_genzong_time = (TextView) convertView.findViewById(R.id.tv_genzong_time);
                viewHoder.iv_genzongdian = (ImageView) convertView.findViewById(R.id.iv_genzongdian);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) viewHoder.iv_genzongdian.getLayoutParams();
            viewHoder.tv_genzong_time.setText(logistic.get(position).date);
            viewHoder.tv_genzong_content.setText(logistic.get(position).context);
            // Position 0 gets the round_double icon and every later row gets round_order, so the
            // first entry is drawn differently. The icon is set on every call, so a recycled row
            // never keeps an icon from its old position.
            if (position == 0) {
                viewHoder.iv_genzongdian.setImageResource(R.mipmap.round_double);
            } else {
                viewHoder.iv_genzongdian.setImageResource(R.mipmap.round_order);
            }
            return convertView;

        }

        /**
         * Holds one row's views so that recycled rows need no fresh lookups.
         */
        public class ViewHoder {
            private TextView tv_genzong_content, tv_genzong_time;
            private ImageView iv_genzongdian;

        }

    }


}
