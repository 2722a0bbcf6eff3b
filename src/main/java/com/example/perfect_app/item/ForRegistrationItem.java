/*
 * Lists sourcing SKUs with a per-row deadline countdown and buttons to view details, sign up, or
 * withdraw and delete. getView computes the days left from each SKU's end date and switches the
 * row between the open buttons (tv_back, tv_xiadan) and the expired buttons (tv_chakan,
 * tv_shanchu). Both tv_back and tv_shanchu call getData. getData posts the SKU's ids, with the
 * guid and token from the "config" preferences, through Volley. On an "OK" reply it removes the
 * row, refreshes the list, and calls ForRegistrationFragment.resh with the constructor's pos once
 * the list is empty.
 */
package com.example.perfect_app.item;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.example.perfect_app.activity.SourceGoodsDetailActivity;
import com.example.perfect_app.bean.DeletBean;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.eroll.ForRegistrationFragment;
import com.example.perfect_app.eroll.JicaiBaomingActivity;
import com.example.perfect_app.eroll.SupplierBaomingActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForRegistrationItem extends BaseAdapter {
    /**
     * Volley queue created on the first getData call and reused for later requests from this
     * adapter.
     */
    private RequestQueue nRequest;
    private StringRequest nString;
    /**
     * Shared across getView calls; holds the formatted end date of the row being bound, or "" when
     * the row has none.
     */
    private String str2;
    protected SharedPreferences sp;

    /**
     * Passed unchanged to ForRegistrationFragment.resh when the list becomes empty.
     */
    protected int pos;

    public ForRegistrationItem(Context context, List<ForRegistrationBean.RespBody.SourcingOrderDto.SourcingOrderSku> sourcingShopOrderSkus, int pos) {
        this.context = context;
        this.pos = pos;
        this.sourcingShopOrderSkus = sourcingShopOrderSkus;
        // getData reads guid and token from this preferences file; missing keys are sent as "".
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Reads the list directly, so a null list throws here.
        return sourcingShopOrderSkus.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored as the view's tag, so the findViewById lookups run
        // only once for each inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_forregistration, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.tv_name = (ImageView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            viewHolder.tv_xiadan = (TextView) convertView.findViewById(R.id.tv_xiadan);
            viewHolder.tview_name = (TextView) convertView.findViewById(R.id.tview_name);
            viewHolder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
            viewHolder.tv_chakan = (TextView) convertView.findViewById(R.id.tv_chakan);
            viewHolder.tv_shanchu = (TextView) convertView.findViewById(R.id.tv_shanchu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only on inflate, so a recycled row's handlers use
        // the position it is currently showing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击去查看
                Intent intent = new Intent(context, SourceGoodsDetailActivity.class);
                intent.putExtra("sourcingSkuId", sourcingShopOrderSkus.get(position).id);
                intent.putExtra("sourcingOrderId", sourcingShopOrderSkus.get(position).sourcingOrderId);
                context.startActivity(intent);
            }
        });
        viewHolder.tv_xiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0为非集采商，否则为集采商
                if ("0".equals(sourcingShopOrderSkus.get(position).isJicai)) {
                    Intent intent = new Intent(context, SupplierBaomingActivity.class);
                    intent.putExtra("sourcingSkuId", sourcingShopOrderSkus.get(position).id);
                    intent.putExtra("sourcingOrderId", sourcingShopOrderSkus.get(position).sourcingOrderId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, JicaiBaomingActivity.class);
                    intent.putExtra("sourcingSkuId", sourcingShopOrderSkus.get(position).id);
                    intent.putExtra("sourcingOrderId", sourcingShopOrderSkus.get(position).sourcingOrderId);
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the same request as tv_shanchu, so both buttons share the server call and
                // the list removal.
                final String formId = sourcingShopOrderSkus.get(position).sourcingOrderId;
                final String id = sourcingShopOrderSkus.get(position).id;
                final String isJicai = sourcingShopOrderSkus.get(position).isJicai;
                getData(formId, id, isJicai, position, sourcingShopOrderSkus);
            }
        });
        if (sourcingShopOrderSkus != null) {
            viewHolder.tview_name.setText(sourcingShopOrderSkus.get(position).skuName);
            viewHolder.tv_guige.setText(sourcingShopOrderSkus.get(position).specification);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //设置时间
            if (null != sourcingShopOrderSkus.get(position).gmtCreate) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str1 = formatter.format(curDate);
                if (!"".equals(sourcingShopOrderSkus.get(position).sourcingEndTime) && null != sourcingShopOrderSkus.get(position).sourcingEndTime) {
                    str2 = sdf.format(sourcingShopOrderSkus.get(position).sourcingEndTime);
                } else {
                    str2 = "";
                }

                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d1 = df.parse(str1);
                    // An empty str2 makes parse throw, so the empty catch skips the countdown and
                    // the visibility setup for this row.
                    Date d2 = df.parse(str2);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d2);
                    // One day is added so the deadline is the end of the end date. Both dates
                    // parse to midnight, so an end date of today gives a diff of 24h and days 1,
                    // tomorrow gives days 2, and yesterday gives a diff of 0.
                    cal.add(Calendar.DATE, 1);
                    long diff = cal.getTime().getTime() - d1.getTime();
                    long days = diff / (1000 * 60 * 60 * 24);
                    // Both dates are midnight values, so diff is normally a whole number of days
                    // and hours comes out 0.
                    long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long l = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

                    // 判断预购时间是否过期
                    viewHolder.tv_back.setVisibility(View.VISIBLE);
                    viewHolder.tv_xiadan.setVisibility(View.VISIBLE);
                    viewHolder.tv_chakan.setVisibility(View.GONE);
                    viewHolder.tv_shanchu.setVisibility(View.GONE);
                    // Negative only when the end date is at least two days before today; for
                    // example, an end date two days ago gives a diff of -24h and days -1.
                    if (days < 0) {
                        viewHolder.tv_look.setText("已过期");
                        viewHolder.tv_look.setTextColor(context.getResources().getColor(R.color.text_color_6));
                        viewHolder.tv_back.setVisibility(View.GONE);
                        viewHolder.tv_xiadan.setVisibility(View.GONE);
                        viewHolder.tv_chakan.setVisibility(View.VISIBLE);
                        viewHolder.tv_shanchu.setVisibility(View.VISIBLE);
                        viewHolder.tv_shanchu.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                final String formId = sourcingShopOrderSkus.get(position).sourcingOrderId;
                                final String id = sourcingShopOrderSkus.get(position).id;
                                final String isJicai = sourcingShopOrderSkus.get(position).isJicai;
                                getData(formId, id, isJicai, position, sourcingShopOrderSkus);
                            }
                        });
                        viewHolder.tv_chakan.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SourceGoodsDetailActivity.class);
                                intent.putExtra("sourcingSkuId", sourcingShopOrderSkus.get(position).id);
                                intent.putExtra("sourcingOrderId", sourcingShopOrderSkus.get(position).sourcingOrderId);
                                context.startActivity(intent);

                            }
                        });
                    } else if (days > 0) {
                        viewHolder.tv_look.setText("距离结束还剩 " + days + "天");
                    } else if (hours > 0) {
                        viewHolder.tv_look.setText("距离结束还剩 " + hours + "小时");
                    } else {
                        viewHolder.tv_look.setText("距离结束还剩 " + 1 + "小时");
                    }

                } catch (Exception e) {
                }


            }

        }
        return convertView;
    }

    private Context context;
    private List<ForRegistrationBean.RespBody.SourcingOrderDto.SourcingOrderSku> sourcingShopOrderSkus;

    private class ViewHolder {
        private TextView tv_look;
        private ImageView tv_name;
        private TextView tv_back;
        private TextView tv_xiadan;
        private TextView tview_name;
        private TextView tv_guige;
        private TextView tv_chakan;
        private TextView tv_shanchu;
    }

    /**
     * Builds a DeletBean from the stored guid and token plus the SKU's ids and isJicai, serializes
     * it with fastjson and posts it. The non-cancelable dialog is dismissed in both listeners.
     * querySourcingEntries and position pick which row is removed on success.
     */
    public void getData(final String formId, final String id, String isJicai, final int position, final List<ForRegistrationBean.RespBody.SourcingOrderDto.SourcingOrderSku> querySourcingEntries) {
        DeletBean forthe = new DeletBean();
        forthe.guid = sp.getString("guid", "");
        forthe.token = sp.getString("token", "");
        forthe.isJicai = isJicai;
        forthe.sourcingOrderId = formId;
        forthe.sourcingSkuId = id;
        final String json = JSONObject.toJSONString(forthe);
        if (nRequest == null) nRequest = Volley.newRequestQueue(context);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://shop.example:8071/sourcing/app/merchantNotShow.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        try {
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                                // Removes the row by the position captured when it was bound;
                                // notifyDataSetChanged then redraws the shortened list.
                                querySourcingEntries.remove(position);
                                notifyDataSetChanged();
                                Toast.makeText(context, "已删除！", Toast.LENGTH_SHORT).show();
                                if (querySourcingEntries.size() == 0) {
                                    // pos comes from the constructor, not from the removed row.
                                    ForRegistrationFragment.resh(pos);
                                }
                            } else {
                                Toast.makeText(context, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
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
                // getBytes uses the platform default charset; the Charset header does not affect
                // it.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 10
        // seconds.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequest.add(nString);
    }
}
