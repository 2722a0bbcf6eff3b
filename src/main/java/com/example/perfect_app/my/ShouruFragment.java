/*
 * One tab of the pension points ledger. It builds a plain ListView, then requests page 1 of the
 * ledger with the guid and token stored in the "config" preferences. A successful response
 * replaces the shared records list with only the entries shows() accepts, and the adapter is told
 * to redraw; a non-OK reply or network error just shows a toast. Subclasses change which records
 * appear by overriding shows(); the request and row layout stay the same.
 */
package com.example.perfect_app.my;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.MyYanglaoInfoReq;
import com.example.perfect_app.result.GetOldInfoResult;
import com.example.perfect_app.util.JsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 养老积分明细: 收入 (积分为正的记录)
 */
public class ShouruFragment extends Fragment {
    /**
     * Shared by the adapter and the response callback; it stays empty until the first successful
     * response arrives.
     */
    private final List<GetOldInfoResult.RespBody.PensionPointWatertableInfo> records =
            new ArrayList<GetOldInfoResult.RespBody.PensionPointWatertableInfo>();
    private BaseAdapter adapter;

    /** 这一页只列出哪些记录 */
    protected boolean shows(long points) {
        // Zero counts as income, so a record with 0 points lands on this tab rather than the
        // spending one.
        return points >= 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lv = new ListView(getActivity());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public Object getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles the row view when the list offers one; only new rows are inflated.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_zhichuyanglao, null);
                }
                // Each row shows the action text, the creation time (blank when null) and the
                // points, with "+" added for zero or more, e.g. 5 becomes "+5" and -3 stays "-3".
                GetOldInfoResult.RespBody.PensionPointWatertableInfo record = records.get(position);
                ((TextView) convertView.findViewById(R.id.tv_status)).setText(record.keyActionValue);
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                        record.gmtCreate == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm:ss", record.gmtCreate));
                ((TextView) convertView.findViewById(R.id.tv_count_jifen)).setText(
                        (record.points >= 0 ? "+" : "") + record.points);
                return convertView;
            }
        };
        lv.setAdapter(adapter);
        // Fired on every onCreateView; the list is empty until the asynchronous reply fills it.
        getWatertable();
        return lv;
    }

    private void getWatertable() {
        SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        MyYanglaoInfoReq req = new MyYanglaoInfoReq();
        // Missing credentials are sent as empty strings rather than omitted.
        req.guid = sp.getString("guid", "");
        req.token = sp.getString("token", "");
        req.pensionType = "1";
        // Only the first page is requested; no further pages are loaded here.
        req.pageNum = 1;
        final String json = JSONObject.toJSONString(req);
        JsonRequest request = new JsonRequest("http://api.mall.example:8071/member/getPensionPointOrWatertable.json", json, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GetOldInfoResult result = JSONObject.parseObject(response, GetOldInfoResult.class);
                        // On a non-OK code the server's message is shown and the previous records
                        // are left untouched.
                        if (!"OK".equals(result.respHead.respCode)) {
                            Toast.makeText(getActivity(), result.respHead.respShow, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Cleared before refilling so a repeated request replaces rather than
                        // duplicates rows.
                        records.clear();
                        if (result.respBody.pensionPointWatertableInfoList != null) {
                            for (GetOldInfoResult.RespBody.PensionPointWatertableInfo record : result.respBody.pensionPointWatertableInfoList) {
                                // Records with null points are dropped before being unboxed into
                                // shows(long).
                                if (record.points != null && shows(record.points)) {
                                    records.add(record);
                                }
                            }
                        }
                        // Without this the ListView keeps the old count and rows.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });
        // A new Volley queue is created for each call.
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
