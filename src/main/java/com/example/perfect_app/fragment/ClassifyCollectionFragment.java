/*
 * An Activity that shows a two-level category browser: top-level categories in lv_shop on the left
 * and the selected category's children in lv_goods. onCreate builds image display options, finds
 * the lists and attaches the row click listener. It then calls getData, which POSTs a JSON body
 * with configCode WORLD. On an OK response, getData fills the left list and shows the first
 * category's children. Clicking a left row stores its position in the static pos, puts that
 * category's children in lv_goods and redraws the left list so ShopAdapter moves the highlight. A
 * network error shows a toast; a parse error is only printed.
 */
package com.example.perfect_app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.example.perfect_app.adapter.TwoGoodsAdaper;
import com.example.perfect_app.bean.ClassifyBaner;
import com.example.perfect_app.bean.ClassifyRes;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.NoScrollListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyCollectionFragment extends Activity {
    private ListView lv_shop;
    private NoScrollListview lv_goods;
    private ShopAdapter adapter;
    private TwoGoodsAdaper twoGoodsAdaper;
    /**
     * Parsed response and its top-level categories. The click listener indexes
     * appOperatingCategory by row position, so it must be the same list ShopAdapter shows.
     */
    private ClassifyRes classifyRes;
    private List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategory;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;

    /**
     * Image options: the loading icon for loading, empty and failed images, with memory and disk
     * caching and exact scaling. RGB_565 bitmaps use half the memory of ARGB_8888.
     */
    public DisplayImageOptions options;
    /**
     * pos is static, so the selected category is shared by every instance; it is reset to 0 on each
     * load so the first row is highlighted along with the first category's children.
     */
    public static int pos=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_shop);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_banner_loading)
                .showImageForEmptyUri(R.mipmap.icon_banner_loading)
                .showImageOnFail(R.mipmap.icon_banner_loading)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // init must run before setListeners, which attaches to lv_shop. getData comes last so the
        // views exist when the response arrives.
        init();
        setListeners();
        getData();
    }


    public void getData() {
        ClassifyBaner classifyBaner = new ClassifyBaner();
        classifyBaner.configCode = "WORLD";
        // Serialised once and final so the anonymous request can send it as its body.
        final String json = JSONObject.toJSONString(classifyBaner);
        // The queue is created on the first call and reused by later calls.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(ClassifyCollectionFragment.this);
        final ProgressDialog dialog = new ProgressDialog(ClassifyCollectionFragment.this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // The user cannot dismiss this dialog; both the success and error listeners close it.
        dialog.setCancelable(false);
        dialog.show();

        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/category/getAppOperatingCategoryList.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "Classify返回的json===>>>>" + response);
                try {
                    // Parse errors, or a response missing respHead or respBody, end in the catch
                    // with nothing shown.
                    classifyRes = JSONObject.parseObject(response, ClassifyRes.class);
                    if ("OK".equals(classifyRes.respHead.respCode)) {
                        appOperatingCategory = classifyRes.respBody.appOperatingCategory;
                        if (appOperatingCategory != null && appOperatingCategory.size() > 0) {
                            // Reset so row 0 is highlighted, matching the children shown for
                            // category 0.
                            pos = 0;
                            adapter = new ShopAdapter(ClassifyCollectionFragment.this, appOperatingCategory);
                            lv_shop.setAdapter(adapter);
                            // The right list is filled only when the first category has children;
                            // otherwise it stays as it was.
                            if (appOperatingCategory.get(0).childOperatingCategory != null && appOperatingCategory.get(0).childOperatingCategory.size() > 0) {
                                twoGoodsAdaper = new TwoGoodsAdaper(ClassifyCollectionFragment.this, appOperatingCategory.get(0).childOperatingCategory);
                                lv_goods.setAdapter(twoGoodsAdaper);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ClassifyCollectionFragment.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("data", json);

                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return map;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers sent with the request, marking the body as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the raw JSON string's bytes in the platform default charset, which
                // is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10 s timeout, one retry, multiplier 1.0. On retry Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 20 s and the error listener can fire after about 30 s in
        // all.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        mRequestQueue.add(mStringRequest);

    }


    private void init() {
        lv_shop = (ListView) findViewById(R.id.lv_shop);
        lv_goods = (NoScrollListview) findViewById(R.id.lv_goods);
    }

    private void setListeners() {
        lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                // pos is set before notifyDataSetChanged so the redraw highlights the clicked row.
                pos=position;
                twoGoodsAdaper = new TwoGoodsAdaper(ClassifyCollectionFragment.this,appOperatingCategory.get(position).childOperatingCategory);
                lv_goods.setAdapter(twoGoodsAdaper);
                adapter.notifyDataSetChanged();


            }
        });
    }

    /**
     * Adapter for the left list; it reads the static pos to pick the highlighted row.
     */
    class ShopAdapter extends BaseAdapter {
        private Context context;
        private List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategory;

        public ShopAdapter(Context context, List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategory) {
            this.context = context;
            this.appOperatingCategory = appOperatingCategory;
        }

        @Override
        public int getCount() {
            return appOperatingCategory.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled, so a holder is created once per inflated row and read back from
            // the tag afterwards.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_classify_shop, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_line=(TextView)convertView.findViewById(R.id.tv_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(appOperatingCategory.get(position).catName);
            // Both branches set text colour, background and divider, so a recycled row that was
            // highlighted is reset. Example: with pos 2, row 2 gets title_color on bc with its
            // divider hidden. Every other row gets classify_text on white with the divider shown.
            if (position == pos) {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.title_color));
                viewHolder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.bc));
                viewHolder.tv_line.setVisibility(View.GONE);
            }else{
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.classify_text));
                viewHolder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }



        private class ViewHolder {
            private TextView tv_name,tv_line;
        }
    }

}
