/*
 * Turns a list of message records into list rows that show the sender nickname, title, receiver
 * id, creation time, content and an unread marker. getView inflates items_news_messages only when
 * no recycled view is passed in, and it keeps the child views in a ViewHolder stored as the view's
 * tag. setMessageData replaces the backing list reference.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.MessageResult;
import com.example.perfect_app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageItemAdapter extends BaseAdapter {
	private Context ctx;
	private List<MessageResult.RespBody.WebMessageDto> messageData;

	public MessageItemAdapter(Context ctx,
			List<MessageResult.RespBody.WebMessageDto> messageData) {
		this.ctx = ctx;
		this.messageData = messageData;

	}

	public void setMessageData(List<MessageResult.RespBody.WebMessageDto> messageData) {
		this.messageData = messageData;
	}

	@Override
	public int getCount() {
		// The list must be non-null because its size is read directly.
		return messageData.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null, so callers cannot read records through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh view gets its children looked up once. A recycled view gets the holder back from
		// its tag instead.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.items_news_messages, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_send_per = (TextView) convertView
					.findViewById(R.id.tv_send_per);
			viewHolder.tv_tiltle = (TextView) convertView
					.findViewById(R.id.tv_tiltle);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			viewHolder.tv_tureorfalse = (ImageView) convertView
					.findViewById(R.id.tv_tureorfalse);
			viewHolder.tv_reciver = (TextView) convertView
					.findViewById(R.id.tv_reciver);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_send_per.setText(CommonUtils
				.isNull(messageData.get(position).sendUserNickname) ? ""
				: (messageData.get(position).sendUserNickname));
		viewHolder.tv_tiltle
				.setText(CommonUtils.isNull(messageData.get(position).title) ? ""
						: (messageData.get(position).title));
		// Long.toString never returns null, so the receiver shows as its decimal digits, for
		// example 42 becomes "42".
		String reId=Long.toString(messageData.get(position).receiverUserId);
		viewHolder.tv_reciver.setText(CommonUtils.isNull(reId)?"":reId);
		String fmt="yyyy-MM-dd HH:mm:ss";
		// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds. A null
		// gmtCreate makes it throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		String dateStr = sdf.format(messageData.get(position).gmtCreate);
		viewHolder.tv_create_time.setText(CommonUtils.isNull(dateStr)?"":dateStr);
		viewHolder.tv_content
				.setText(CommonUtils.isNull(messageData.get(position).content) ? ""
						: (messageData.get(position).content));
		// The marker shows only when isUnread is 0. Both branches set visibility so that a
		// recycled row does not keep the previous row's state.
		if(messageData.get(position).isUnread==0){
			viewHolder.tv_tureorfalse.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_tureorfalse.setVisibility(View.INVISIBLE);
		}
		if ("0".equals(String.valueOf(messageData.get(position).isUnread))) {
			viewHolder.tv_tureorfalse.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_tureorfalse.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so each bind avoids another findViewById.
	 */
	private class ViewHolder {
		private TextView tv_send_per;// 发件人
		private TextView tv_tiltle;// 标题
		private TextView tv_content;// 内容
		private TextView tv_create_time;// 创建时间
		private TextView tv_reciver;// 收件人
		private ImageView tv_tureorfalse;

	}
}
