/*
 * An Activity that shows a two-pane category browser: a left list of top-level categories, and a
 * banner image plus a right list of subcategories for the selected one. On create it builds the
 * image display options and binds the views. It then either POSTs a JSON request for the category
 * tree or, when offline, rebuilds the screen from the last good response cached in
 * SharedPreferences under "classify". showData fills both panes for the first category. Tapping a
 * left row stores its index in the static pos, swaps the right-hand adapter and redraws the
 * highlight. Tapping the banner opens GoodsListActivity for the category at pos.
 */
package com.example.perfect_app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.perfect_app.adapter.TwoGoodsAdaper;
import com.example.perfect_app.bean.ClassifyBaner;
import com.example.perfect_app.bean.ClassifyRes;
import com.example.perfect_app.bean.ClassifyRes.RespBody.AppOperatingCategory;
import com.example.perfect_app.goods.GoodsListActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.NoScrollListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Classify_ShopFragment extends Activity {

    private ListView lv_shop;
    private NoScrollListview lv_goods;
    private ShopAdapter adapter;
    private TwoGoodsAdaper twoGoodsAdaper;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private ProgressDialog mDialog;
    public DisplayImageOptions options;
    public ImageView iv_image;
    /**
     * Index of the selected category. It is static, so it is shared by every instance of this
     * activity. onCreate resets it, the row click sets it, and both ShopAdapter.getView and the
     * banner click read it.
     */
    private static int pos = 0;
    public SharedPreferences sp;
    /**
     * Category list from the most recently shown response. It stays null until showData runs,
     * which is why the banner click checks it.
     */
    private List<AppOperatingCategory> appOperatingCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_shop);
        // A placeholder shows while an image loads, and the default category image shows for an
        // empty or failed URI. Images are cached in memory and on disk. RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_banner_loading)
                .showImageForEmptyUri(R.mipmap.classify_default_1)
                .showImageOnFail(R.mipmap.classify_default_1)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // init must run before showData and setListeners, because both use the views it looks up.
        init();

        sp = getSharedPreferences("cache", MODE_PRIVATE);
        // Starting at 0 keeps the row highlight in step with showData, which always shows category
        // 0.
        pos = 0;
        if (CommonUtils.isNetworkAvailable(Classify_ShopFragment.this)) {
            getData();
        } else {
            // Offline fallback: if nothing was ever cached, the screen stays empty and no request
            // is made.
            String classify = sp.getString("classify", "");
            if (!TextUtils.isEmpty(classify)) {
                ClassifyRes classifyRes = JSONObject.parseObject(classify, ClassifyRes.class);
                showData(classifyRes);
            }
        }
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the request in flight makes Volley skip its callbacks, so no Toast or
        // showData runs against a destroyed activity.
        if (mStringRequest != null) {
            mStringRequest.cancel();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    public void getData() {
        ClassifyBaner classifyBaner = new ClassifyBaner();
        classifyBaner.configCode = "SHOPPING_MALL";
        String json = JSONObject.toJSONString(classifyBaner);
        // The request queue is created on the first call and reused by later calls to getData.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // The dialog is not cancelable, so it stays up until the success or error callback
        // or onDestroy dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        mDialog = dialog;
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/category/getAppOperatingCategoryList.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.LogShitou(response);
                try {
                    ClassifyRes classifyRes = JSONObject.parseObject(response, ClassifyRes.class);
                    // Only a respCode of "OK" is cached and shown, so the offline cache only ever
                    // holds a response that passed this check. Any other code shows the server's
                    // respShow text and leaves the lists unchanged. Malformed JSON or a missing
                    // respHead falls into the catch.
                    if ("OK".equals(classifyRes.respHead.respCode)) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("classify", response);
                        // commit writes synchronously, so the cache is saved before the lists are
                        // rebuilt.
                        edit.commit();
                        showData(classifyRes);
                    } else {
                        Toast.makeText(Classify_ShopFragment.this, classifyRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Classify_ShopFragment.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(Classify_ShopFragment.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return params;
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
                // json is built from a non-null bean, so the body is the raw JSON bytes in the
                // platform default charset, sent with the Content-Type from getHeaders.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10 s initial timeout, one retry, backoff multiplier 1.0. Volley raises the retry's
        // timeout by timeout × multiplier, so 10 + 10 × 1.0 = 20 s. The worst case is about 30 s
        // before the error listener closes the dialog.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    private void showData(ClassifyRes classifyRes) {
        // Always shows category 0, whatever pos holds. A null or empty list changes nothing on
        // screen.
        appOperatingCategory = classifyRes.respBody.appOperatingCategory;
        if (appOperatingCategory != null && appOperatingCategory.size() > 0) {
            // Banner URL is a fixed prefix plus the category's image field. With no category
            // image, the empty-URI fallback in options applies.
            ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + appOperatingCategory.get(0).image, iv_image, options);
            adapter = new ShopAdapter(Classify_ShopFragment.this, appOperatingCategory);
            lv_shop.setAdapter(adapter);
            // If the first category has no children, the right list keeps whatever adapter it had,
            // which on first load is none.
            if (appOperatingCategory.get(0).childOperatingCategory != null && appOperatingCategory.get(0).childOperatingCategory.size() > 0) {
                twoGoodsAdaper = new TwoGoodsAdaper(Classify_ShopFragment.this, appOperatingCategory.get(0).childOperatingCategory);
                lv_goods.setAdapter(twoGoodsAdaper);
            }
        }
    }

    private void init() {
        iv_image = (ImageView) findViewById(R.id.image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any data is shown, banner taps do nothing.
                if (appOperatingCategory != null && appOperatingCategory.size() > 0) {
                    String name = appOperatingCategory.get(pos).catName;
                    Intent intent = new Intent(Classify_ShopFragment.this, GoodsListActivity.class);
                    intent.putExtra("goods", name);
                    intent.putExtra("content", appOperatingCategory.get(pos).urlContent);
                    startActivity(intent);
                }
            }
        });
        lv_shop = (ListView) findViewById(R.id.lv_shop);
        lv_goods = (NoScrollListview) findViewById(R.id.lv_goods);
    }

    private void setListeners() {
        lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos is set before notifyDataSetChanged, so the redraw highlights the tapped row
                // and clears the old one.
                pos = position;
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + appOperatingCategory.get(position).image, iv_image, options);
                twoGoodsAdaper = new TwoGoodsAdaper(Classify_ShopFragment.this, appOperatingCategory.get(position).childOperatingCategory);
                lv_goods.setAdapter(twoGoodsAdaper);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adapter for the left list: one TextView per category showing catName, styled as selected
     * when its index equals pos.
     */
    class ShopAdapter extends BaseAdapter {

        private Context context;
        private List<AppOperatingCategory> appOperatingCategory;

        public ShopAdapter(Context context, List<AppOperatingCategory> appOperatingCategory) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused through a ViewHolder stored in the view's
            // tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_classify_shop, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(appOperatingCategory.get(position).catName);
            // Both branches set both colours, because a recycled row may still carry the selected
            // styling from another position.
            if(position==pos){
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.bc));
            }else{
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.classify_text));
                holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_name;
        }


    }

}
