/*
 * Lists the districts of a city chosen on an earlier screen and records the one the user picks.
 * onCreate reads the city code, the city's display text and key path from the Intent, then posts
 * the city code as JSON with Volley behind a progress dialog that cannot be cancelled. The reply's
 * regions map fills two parallel lists shown by DistrictAdapter. Tapping a row stores the district
 * in shared preferences, joins it onto the city text in Constant.ADDRESS and Constant.ADDRESS_KEY,
 * and closes the screen. If the city has no districts, the city-level values are written as they
 * are and the screen closes without a choice.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.example.perfect_app.result.AdressResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DistrictActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_district;
	/**
	 * list_key and list_value are parallel: index i of each describes the same district, so they
	 * are always added together.
	 */
	private List<String> list_key=new ArrayList<String>();
	private List<String> list_value=new ArrayList<String>();
	private DistrictAdapter districtAdapter;
	private StringRequest nStringRequest;//定义请求对象
	private RequestQueue nRequestQueue;//请求队列对象
	private Context ctx;//上下文
	/**
	 * City code sent as cityCode in the request.
	 */
	private String keys;
	/**
	 * City display text; the chosen district name is appended to it after a dash.
	 */
	private String tmp_value;
	/**
	 * Key path built so far; the chosen district key is appended to it after a dash.
	 */
	private String tmp_keys;
	private int type=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_district);
		// init binds the adapter to the still-empty lists, which the network reply fills later.
		init();
		keys=getIntent().getStringExtra("tmp_city_key");
		tmp_value=getIntent().getStringExtra("tmp_city_value");
		
		tmp_keys=getIntent().getStringExtra("tmp_keys");
		getAllAreaInfo();
	}
	
	private void init(){
		ImageView iv_left=(ImageView)findViewById(R.id.iv_left);
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		TextView tv_right=(TextView)findViewById(R.id.tv_right);
		tv_title.setText(getResources().getString(R.string.adress));
		
		iv_left.setOnClickListener(this);
		
		lv_district=(ListView)findViewById(R.id.lv_district);
		districtAdapter=new DistrictAdapter(this, list_key, list_value);
		lv_district.setAdapter(districtAdapter);
		lv_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same position indexes both lists, which the response handler keeps in step.
				String tmp_dis_key=list_key.get(position);
				String tmp_dis_value=list_value.get(position);
				
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("tmp_dis_key", tmp_dis_key);
				editor.putString("tmp_dis_value", tmp_dis_value);
				editor.commit();
				
				// With city text "A" and district "B" this sets "A-B"; the key path is joined the
				// same way.
				Constant.ADDRESS=tmp_value+"-"+tmp_dis_value;
				Constant.ADDRESS_KEY=tmp_keys+"-"+tmp_dis_key;
				
				finish();
			}
			
		});
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取区的信息
	 */
	private void getAllAreaInfo(){
		AdressReq adressReq=new AdressReq();
		adressReq.cityCode=keys;
		// Only cityCode narrows the query; provinceCode is sent empty.
		adressReq.provinceCode="";
		final String json = JSONObject.toJSONString(adressReq);
		LogUtil.e("TAG", "返回的json===>>>>"+json);
		
		ctx=this;//获取上下文
		// The queue is created once and reused for the life of this activity.
		if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);//设置请求队列
		final ProgressDialog dialog=new ProgressDialog(ctx);//创建一个加载动画
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		// Not cancellable, so the screen stays blocked until the success or error listener
		// dismisses it.
		dialog.setCancelable(false);//是否可以消失
		dialog.show();//显示加载动画
		nStringRequest = new StringRequest(Request.Method.POST,
				"http://api.shop.example:8071/location/getAllAreaInfo.json", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>"+response);
						
						try {
							AdressResult adressResult=JSONObject.parseObject(response,AdressResult.class);
							if ("OK".equals(adressResult.respHead.respCode)) {
								
								// A city with no districts ends the selection at city level, with
								// no dash suffix.
								if (adressResult.respBody.regions.isEmpty()) {
									Constant.ADDRESS=tmp_value;
									Constant.ADDRESS_KEY=tmp_keys;
									finish();
								}else {
									// Keys and values are appended pairwise in the map's iteration
									// order. This method runs only from onCreate, so the lists
									// start empty.
									Iterator<String> it=adressResult.respBody.regions.keySet().iterator();
									while(it.hasNext()){
										String key=(String)it.next().toString();
										String value=(String)adressResult.respBody.regions.get(key);
										
										list_key.add(key);
										list_value.add(value);
									}
									districtAdapter.setMessageData(list_key, list_value);
									districtAdapter.notifyDataSetChanged();
								}
							}else {
								// A non-OK respCode shows the server's respShow text and leaves
								// the list empty.
								showToast(adressResult.respHead.respShow);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("获取 失败");
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						
						Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();//提示用户网络连接异常
					}
				}){
			// Supplies the JSON as a form parameter named data.
			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();//创建一个map对象
				map.put("data", json);//添加请求参数
				LogUtil.e("TAG", "请求的json===>>>>"+json);
				return map;
				}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {//会去设置请求头
				HashMap<String, String> headers = new HashMap<String, String>();//请求对象
				headers.put("Charset", "UTF-8");//编码
				headers.put("Content-Type", "application/json");//类型
				return headers;
			}
			
			// Overriding the body makes the request send the raw JSON bytes in the platform
			// default charset.
			@Override
			public byte[] getBody() throws AuthFailureError {
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		
		//加载规则
		nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		nRequestQueue.add(nStringRequest);//将String请求加入到请求队列里面
	}
}
