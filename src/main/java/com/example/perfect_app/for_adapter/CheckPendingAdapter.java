/*
 * Fills a list of sourcing entries awaiting review, one row each with its number, creation date,
 * status label and a nested list of its SKUs. Each row has a modify button and a tap-through to
 * the detail screen, and both pass the entry's formId. A revoke button opens a popup that takes a
 * reason from its radio buttons plus free text and hands them to getData. getData posts a JSON
 * request with the stored guid and token; on an OK reply the entry is removed from the shared list
 * and the list is redrawn. The popup, its views and the chosen reason are fields, so they refer to
 * the most recently opened popup.
 */
package com.example.perfect_app.for_adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.example.perfect_app.activity.ForDetailActivity;
import com.example.perfect_app.activity.ForModifyDetailActivity;
import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.bean.FortheSingleReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.NoScrollListview;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//待审核
public class CheckPendingAdapter extends BaseAdapter {

    /**
     * An Activity rather than a plain Context is needed because showPop reads and changes its
     * window attributes.
     */
    private Activity context;
    /**
     * Backing list shared with the caller; getData removes entries from it after a successful
     * revoke.
     */
    private List<FortheSingleBody.RespBody.QuerySourcingEntry> querySourcingEntries;
    protected SharedPreferences sp;


    public CheckPendingAdapter(Activity context, List<FortheSingleBody.RespBody.QuerySourcingEntry> querySourcingEntries) {
        this.context = context;
        this.querySourcingEntries = querySourcingEntries;
        // Source of the guid and token sent with each revoke request.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

    }

    @Override
    public int getCount() {
        return querySourcingEntries.size();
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
        // Reuses a recycled row's ViewHolder from its tag, and inflates and caches the views only
        // for a new row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_check_pending, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.tv_rapari = (TextView) convertView.findViewById(R.id.tv_rapari);
            viewHolder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            viewHolder.lv_listview = (NoScrollListview) convertView.findViewById(R.id.lv_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_code.setText(querySourcingEntries.get(position).sourcingNo);
        // Formats gmtCreate as a date only, in the form yyyy-MM-dd, with no time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(querySourcingEntries.get(position).gmtCreate);
        viewHolder.tv_time.setText(str);
        viewHolder.tv_look.setText(querySourcingEntries.get(position).status);
        // The nested SKU list gets a fresh adapter only when the entry has skus.
        if (querySourcingEntries.get(position).skus != null) {
            CheckPendingItem checkPendingItem = new CheckPendingItem(context, querySourcingEntries.get(position).skus);
            viewHolder.lv_listview.setAdapter(checkPendingItem);
        }
        // 可修改
        viewHolder.tv_rapari.setBackground(context.getResources().getDrawable(R.mipmap.btn_can_gra));
        viewHolder.tv_rapari.setText("修改");
        // Opens the edit screen for this entry, identified by its formId.
        viewHolder.tv_rapari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForModifyDetailActivity.class);
                intent.putExtra("formId", querySourcingEntries.get(position).formId);
                context.startActivity(intent);
            }
        });

        viewHolder.tv_back.setText("撤销");
        viewHolder.tv_look.setText("待审核");
        // Opens the revoke popup for this row; position is passed along so a successful revoke can
        // drop this exact entry.
        viewHolder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String formId = querySourcingEntries.get(position).formId;

                showPop(formId, position, querySourcingEntries);
            }
        });

        // A tap on an SKU inside the nested list opens the same detail screen as a tap on the row.
        viewHolder.lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent i = new Intent(context, ForDetailActivity.class);
                i.putExtra("formId", querySourcingEntries.get(position).formId);
                context.startActivity(i);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ForDetailActivity.class);
                i.putExtra("formId", querySourcingEntries.get(position).formId);
                context.startActivity(i);
            }
        });

        return convertView;
    }

    private PopupWindow popupWindow;
    private int height;
    private int width;

    private void showPop(final String formId, final int position, final List<FortheSingleBody.RespBody.QuerySourcingEntry> querySourcingEntries) {
        // Measures the visible window frame only on the first call, since height stays nonzero
        // afterwards.
        if (height == 0) {
            Rect outRect = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }

        View view = View.inflate(context, R.layout.pop_remoke_for, null);
        // The last argument makes the popup focusable so its EditText can take input.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT, true);

        no_want_buy = (RadioButton) view.findViewById(R.id.no_want_buy);
        price = (RadioButton) view.findViewById(R.id.price);
        no_goods = (RadioButton) view.findViewById(R.id.no_goods);
        message_error = (RadioButton) view.findViewById(R.id.message_error);
        other_reason = (RadioButton) view.findViewById(R.id.other_reason);
        et_buchong = (EditText) view.findViewById(R.id.et_buchong);
        tv_sure_cancel = (TextView) view.findViewById(R.id.tv_sure_cancel);
        tv_no_cancel = (TextView) view.findViewById(R.id.tv_no_cancel);

        // 提交撤销请求
        tv_no_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Maps the checked radio button to the reason code sent as repealCause. If none is
                // checked, because keeps whatever value it held before, which starts as an empty
                // string.
                if (no_want_buy.isChecked()) {
                    because = "sourcing_write_error";
                } else if (price.isChecked()) {
                    because = "review_time_to_long";
                } else if (no_goods.isChecked()) {
                    because = "buy_plan_cahnge";
                } else if (message_error.isChecked()) {
                    because = "find_from_other_channel";
                } else if (other_reason.isChecked()) {
                    because = "other";
                }

                // The extra text is trimmed before it is sent; the popup stays open until the
                // server confirms.
                getData(formId, et_buchong.getText().toString().trim(), because, position, querySourcingEntries);

            }
        });
        // 关闭弹窗
        tv_sure_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without sending anything; the dismiss listener then restores
                // the window brightness.
                popupWindow.dismiss();
            }
        });

        // Dims the activity window to 40% opacity behind the popup; the dismiss listener sets
        // alpha back to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(dw);

        // Runs whether the popup closes through the close button or after a successful revoke, so
        // the window brightness is restored in both cases.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
                popupWindow.dismiss();

            }
        });
    }

    private RadioButton no_want_buy, price, no_goods, message_error, other_reason;

    private EditText et_buchong;
    private TextView tv_sure_cancel, tv_no_cancel;
    /**
     * Reason code of the last submitted choice; as a field it carries over from one popup to the
     * next.
     */
    private String because = "";

    private RequestQueue nRequest;
    private StringRequest nString;

    /**
     * Builds the revoke request with status 1 and the form id, reason code and extra text, then
     * serializes it to JSON. It posts the request on a queue that is created on first use and
     * reused afterwards. A modal progress dialog covers the screen until either listener dismisses
     * it.
     */
    public void getData(final String formId, String buchong, String beause, final int position, final List<FortheSingleBody.RespBody.QuerySourcingEntry> querySourcingEntries) {

        final FortheSingleReq forthe = new FortheSingleReq();
        forthe.guid = sp.getString("guid", "");
        forthe.token = sp.getString("token", "");
        forthe.status = "1";
        forthe.formId = formId;
        forthe.repealCause = beause;
        forthe.moreInfo = buchong;

        final String json = JSONObject.toJSONString(forthe);

        if (nRequest == null) nRequest = Volley.newRequestQueue(context);

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        dialog.show();

        nString = new StringRequest(Request.Method.POST, "http://www.shop-service.example:8071/sourcing/repealSourcing.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + response);

                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    // Only a respCode of OK counts as success; any other reply shows the server's
                    // respShow text and leaves the list and popup as they are.
                    if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                        // Removes the entry at the position captured when the popup opened, then
                        // redraws so the row disappears.
                        querySourcingEntries.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context, "已撤销！", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();

                    } else {
                        Toast.makeText(context, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors, including a reply with no respHead, end up here and show a
                    // generic failure toast.
                    e.printStackTrace();
                    Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure or timeout only closes the progress dialog; the popup stays
                // open so the user can submit again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The JSON is also offered as a form field named data, but getBody below replaces
                // the body Volley would build from these params.
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the body as JSON to match the raw bytes that getBody returns.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // When json is set, its bytes form the request body instead of the form-encoded
                // params.
                return json == null ? super.getBody() : json.getBytes();
            }

        };

        // Times out after 10 seconds and retries once with the same timeout, since the backoff
        // multiplier is 1.
        nString.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000, 1, 1.0f));

        nRequest.add(nString);

    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView tv_code;
        private TextView tv_time;
        private TextView tv_look;
        private TextView tv_rapari;
        private TextView tv_back;
        private NoScrollListview lv_listview;
    }
}
