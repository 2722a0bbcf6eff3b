/*
 * Lists the cities of the province chosen on the previous screen and forwards the pick to a
 * district screen. onCreate reads the province key and name from the intent. getAllAreaInfo then
 * posts a JSON request with that province code through Volley and shows a blocking progress dialog
 * until a reply or error arrives. A successful reply fills two parallel lists of codes and names
 * that back the adapter. Tapping a row saves the city, builds dash-joined key and name paths,
 * starts DistrictActivity and closes this screen.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.DistrictAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AdressReq;
import com.example.perfect_app.bean.KeyValueBean;
import com.example.perfect_app.result.AdressResult;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CityActivity extends BaseActivity implements View.OnClickListener{

    private KeyValueBean keyValueBean = new KeyValueBean();
    /**
     * Set to this activity in getAllAreaInfo so the dialog and the error toast inside the
     * callbacks can use it.
     */
    private Context ctx;
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    /**
     * Province code from the "tmp_pro_key" extra; it is sent as provinceCode and starts the joined
     * key path.
     */
    private String key;
    private ListView lv_city;
    /**
     * City codes from the reply, index-aligned with lists_city so one position yields a code and
     * its name.
     */
    private ArrayList<String> list_city = new ArrayList<>();
    private ArrayList<String> lists_city = new ArrayList<>();
    private DistrictAdapter cityAdapter;
    private ArrayList<String> infoList = new ArrayList<>();
    /**
     * Province name from the "tmp_pro_value" extra, used as the first part of the joined name
     * path.
     */
    private String tmps_value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // init runs before the request so that cityAdapter already exists when onResponse uses it.
        init();
        key = getIntent ().getStringExtra ("tmp_pro_key" );
        tmps_value = getIntent().getStringExtra("tmp_pro_value");
        getAllAreaInfo ();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById (R.id.tv_right);
        tv_title.setText(getResources().getString(R.string.adress));
        iv_left.setOnClickListener(this);
        lv_city = (ListView) findViewById(R.id.lv_city);
        cityAdapter = new DistrictAdapter(this,list_city,lists_city);
        lv_city.setAdapter(cityAdapter);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are filled in the same loop step, so this position gives a matching
                // code and name.
                String tmp_city_key = list_city.get(position);
                String tmp_city_value = lists_city.get(position);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("tmp_city_key",tmp_city_key);
                editor.putString("tmp_city_value",tmp_city_value);
                // commit writes synchronously, so the saved city is stored before the next screen
                // starts.
                editor.commit();

                Intent intent = new Intent(CityActivity.this,DistrictActivity.class);
                intent.putExtra("tmp_city_key",tmp_city_key);
                // For example, province key 11 and city key 1101 give "11-1101"; names are joined
                // with a dash the same way.
                intent.putExtra("tmp_keys",key + "-" + tmp_city_key);
                intent.putExtra("tmp_city_value",tmps_value + "-" + tmp_city_value);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from
                // DistrictActivity skips it.
                finish();

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void getAllAreaInfo(){

        final AdressReq adressReq = new AdressReq();
        // Only provinceCode carries a value; cityCode is sent empty.
        adressReq.cityCode = "";
        adressReq.provinceCode = key;
        // The same JSON text serves as the "data" parameter and as the raw body built below.
        final String json = JSONObject.toJSONString(adressReq);
        LogUtil.e("TAG","返回的json===>>>>" + json);

        ctx = this;
        // The queue is created on the first call and reused after.
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);//创建一个请求队列对象

        final ProgressDialog dialog = new ProgressDialog(ctx);
        //设置标题
        dialog.setTitle("保存中...");
        //设置提示信息
        dialog.setMessage("请稍后...");
        // The dialog cannot be cancelled, so the user waits until the success or error callback
        // dismisses it.
        dialog.setCancelable(false);
        //显示
        dialog.show();

        nStringRequest = new StringRequest(Request.Method.POST, "http://www.youxuangou.example:8071/location/getAllAreaInfo.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //dialog进度条消失
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + response);

                try {
                    AdressResult adressResult = JSONObject.parseObject(response, AdressResult.class);
                    if("OK".equals(adressResult.respHead.respCode)){
                        // Each map entry appends one key and one value together, which keeps the
                        // two lists aligned; their order follows the map's iteration order.
                        Iterator it = adressResult.respBody.regions.keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = adressResult.respBody.regions.get(key);
                            list_city.add(key);
                            lists_city.add(value);
                        }
                        // Hands the filled lists to the adapter, and notifyDataSetChanged redraws
                        // the rows.
                        cityAdapter.setMessageData(list_city,lists_city);
                        cityAdapter.notifyDataSetChanged();
                    }else{
                        // A code other than OK shows the server's respShow text and leaves the
                        // list empty.
                        showToast(adressResult.respHead.respShow);
                    }
                } catch (Exception e) {
                    // Reached on any parse failure or missing field, for example a null respHead,
                    // and reported with a toast.
                    e.printStackTrace();
                    showToast("登录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //dialog进度条消失
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runs after a network failure or after the timeout allowed by the retry policy.
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return param;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                // With json set, the body is the raw JSON bytes in the platform default charset;
                // only a null json falls back to Volley's form encoding of getParams.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // The first attempt waits 10 s, and one retry follows; a multiplier of 1.0 grows the
        // retry's timeout to 10 + 10 × 1.0 = 20 s.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000,1,1.0f));
        //把请求添加到请求队列中，会自动去执行此请求对象
        nRequestQueue.add(nStringRequest);
    }


}
