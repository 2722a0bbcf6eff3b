/*
 * Lists notices with their title and creation time, formatted as year-month-day hour:minute by the
 * platform DateFormat. A null list counts as zero rows, and rows recycle without a holder.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.NoticeResponse;

import java.util.List;

/**
 * 公告列表: 标题和发布时间
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<NoticeResponse.RespBody.NoticeInfo> notices;

    public NoticeAdapter(Context context, List<NoticeResponse.RespBody.NoticeInfo> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice, null);
        }
        // A null gmtCreate leaves the time blank instead of formatting a missing value.
        NoticeResponse.RespBody.NoticeInfo notice = notices.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(notice.msgTitle);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                notice.gmtCreate == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", notice.gmtCreate));
        return convertView;
    }
}
