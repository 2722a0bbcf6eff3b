/*
 * Shows the member's receiving addresses and lets one be chosen. onCreate binds the header and
 * list, then getData posts the guid and token as JSON through Volley. A successful response fills
 * addresslist, which AdressMennAdapter renders. Tapping a row stores its addressId as a string in
 * Constant.ADDRESSId and closes the screen. The header's right button opens
 * AddressAdministrationActivity with the raw response in res, which is still an empty string if no
 * list has loaded, and also closes this screen. Network or parse failures dismiss the progress
 * dialog and show a toast, and the list stays empty.
 */
package com.example.perfect_app.goodsalways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.bean.MyInfoReq;
import com.example.perfect_app.my.AddressAdministrationActivity;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdressMennargeActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    /**
     * Null until a successful response, and replaced by it; the adapter reads this field directly.
     */
    private List<AddressListRes.RespBody.MemberAddressList> addresslist;
    private AdressMennAdapter adressMennAdapter;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Raw JSON of the last response that carried a non-null list, passed on to the management
     * screen.
     */
    private   String res="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_mennege);
        init();
        getData();
        // The list gets an adapter only once addresslist is non-null, so a row tap always finds
        // the list loaded.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with "" turns the id into a string whatever its type.
                Constant.ADDRESSId=""+addresslist.get(position).addressId;
                finish();
            }
        });
    }

    private String  setRequest() {
        MyInfoReq myInfoReq = new MyInfoReq();
        myInfoReq.guid = sp.getString("guid", "");
        myInfoReq.token = sp.getString("token", "");
        // fastjson serialises the request bean into the JSON string sent as the body.
        String json = com.alibaba.fastjson.JSONObject.toJSONString(myInfoReq);
        return json;
    }
    private void getData() {
        final String json = setRequest();
        // The queue is created on first use and reused afterwards.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://shop.example:8071/cart/getReceiveGoodsAddress.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "收货地址集合的json===>>>>" + response);
                // The dialog is dismissed on both the success path and the error path.
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    AddressListRes addressListRes = JSONObject.parseObject(response, AddressListRes.class);
                     // The code is compared ignoring case; any other code shows the server's
                     // respShow text. A null head or body throws and is caught below.
                     if ("OK".equalsIgnoreCase(addressListRes.respHead.respCode)) {
                        addresslist = addressListRes.respBody.memberAddressList;
                        if (addresslist != null) {
                            // res is set only when a list is present, so a reply without a list
                            // leaves it unchanged.
                            res=response;
                            adressMennAdapter = new AdressMennAdapter();
                            lv.setAdapter(adressMennAdapter);
                        }
                    } else {
                        Toast.makeText(AdressMennargeActivity.this, addressListRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AdressMennargeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(AdressMennargeActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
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
                // Sending the JSON bytes as the body replaces the form-encoded getParams body; the
                // params are used only when json is null, through super.getBody.
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // 10 s for the first attempt; with the default single retry and multiplier 1 the retry
        // waits 20 s.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setText("选择收货地址");
        tv_right.setText("管理地址");
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent=new Intent(this, AddressAdministrationActivity.class);
                // res is empty if no address list has loaded.
                intent.putExtra("res",res);
                startActivity(intent);
                // This screen closes, so the management screen does not return to it.
                finish();
                break;
        }
    }

    class AdressMennAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Called only after the adapter exists, which requires addresslist to be non-null.
            return addresslist.size();
        }

        @Override
        public Object getItem(int position) {
            return addresslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // Rows are inflated once and recycled afterwards, with the view holder kept as the
            // view's tag.
            if (convertView == null) {
                convertView = View.inflate(AdressMennargeActivity.this, R.layout.item_adress, null);
                viewHoder = new ViewHoder();
                viewHoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHoder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHoder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            AddressListRes.RespBody.MemberAddressList member = addresslist.get(position);
            // Concatenating with "" shows a null field as the text "null" instead of throwing.
            viewHoder.tv_name.setText(""+member.contextName);
            viewHoder.tv_num.setText(""+member.mobile);
            // Province, city and district abbreviations and the street address are joined by
            // spaces, e.g. "A B C 12 Road".
            String address=member.provinceAbbName+" "+member.cityAbbName+" "+member.districtAbbName+" "+member.address;

            // An isDefault of "1", compared ignoring case, adds a red default-address marker
            // rendered through Html.fromHtml.
            if ((member.isDefault!=null)&&member.isDefault.equalsIgnoreCase("1")) {
                viewHoder.tv_adress.setText(Html.fromHtml("<font color='#c02120'>[默认地址]</font>" + address));
            }else {
                viewHoder.tv_adress.setText(address);
            }
            return convertView;
        }


        private class ViewHoder {
            private TextView tv_name;
            private TextView tv_num;
            private TextView tv_adress;
        }
    }
}
