/*
 * Grid adapter for the products browsed at one time. Each cell shows an image, a name and a price,
 * and tapping the picture opens the goods screen with the product id. Deleting goes through
 * getDelete, which posts a JSON request built by setRequest_delete while a non-cancelable progress
 * dialog is shown. On an OK reply it removes the item from the shared list and refreshes the grid.
 * The three views passed in are switched to the empty state when the list becomes empty or the
 * server declines the delete.
 */
package com.example.perfect_app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.LiulanResposeBody;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.my.LiulanActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiulanAdapter extends BaseAdapter {

    /**
     * getView reads its state_vizible flag to show or hide each cell's close button.
     */
    public LiulanActivity liulanActivity;
    public LiulanAdapter(Context ctx, List<LiulanResposeBody.RespBody.LinkProductRecord.LinkProduct> link, String time
    ,RelativeLayout relativeLayout,LinearLayout linearLayout,TextView textView) {
        this.ctx = ctx;
		this.link = link;
		this.time = time;
        liulanActivity = new LiulanActivity();
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        // Private preferences file named config, from which setRequest_delete reads guid and
        // token; a missing key gives an empty string.
        sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
    }


    private String time;
    private TextView textView;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private Context ctx;
    private SharedPreferences sp;
	/**
	 * This initializer runs before the constructor body, which replaces it with the caller's list,
	 * so deletes remove items from the caller's own list.
	 */
	private List<LiulanResposeBody.RespBody.LinkProductRecord.LinkProduct> link = new ArrayList<LiulanResposeBody.RespBody.LinkProductRecord.LinkProduct>();

	@Override
	public int getCount() {
		return link.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		ViewHolder ViewHolder;
		if (convertview == null) {
			convertview = View.inflate(ctx, R.layout.item_liulan, null);
			ViewHolder = new ViewHolder();
			ViewHolder.good_pic = (ImageView) convertview.findViewById(R.id.good_pic);
			ViewHolder.good_name = (TextView) convertview.findViewById(R.id.good_name);
			ViewHolder.good_price = (TextView) convertview.findViewById(R.id.good_price);
			ViewHolder.rl_all = (RelativeLayout) convertview.findViewById(R.id.rl_all);
			ViewHolder.tv_close= (TextView) convertview.findViewById(R.id.tv_close);
			convertview.setTag(ViewHolder);
		} else {
			ViewHolder = (ViewHolder) convertview.getTag();
		}
		if (link != null && link.size() > 0) {
			ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + link.get(position).defaultImage,ViewHolder.good_pic);
			ViewHolder.good_name.setText(link.get(position).linkproductName);
			String price = String.valueOf(link.get(position).originalPrice);
			if (!TextUtils.isEmpty(price)) {
				// The price is divided by 100, so an originalPrice of 1999 shows as ¥19.99 and
				// 1900 shows as ¥19.0; text that does not parse as a number throws
				// NumberFormatException.
				double cos = Double.parseDouble(price);
				double coast = cos / 100;
				ViewHolder.good_price.setText("¥" + coast);
			}else {
				ViewHolder.good_price.setText("");
			}
		}
		// Both visibility checks run on every bind, so a recycled cell always gets the current
		// close-button state.
		if(liulanActivity.state_vizible) {
			ViewHolder.tv_close.setVisibility(View.VISIBLE);
		}
		if(!liulanActivity.state_vizible) {
			ViewHolder.tv_close.setVisibility(View.GONE);
		}

		// The listeners are replaced on every bind and capture this call's position, so a recycled
		// cell acts on the item it now shows.
		ViewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDelete(String.valueOf(link.get(position).linkProductId),position,time,link);
			}
		});
		ViewHolder.good_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ctx, FragmentGoods.class);
				mIntent.putExtra("goodSn", String.valueOf(link.get(position).linkProductId));
				ctx.startActivity(mIntent);
			}
		});


		return convertview;
	}

	/**
	 * Builds a non-cancelable progress dialog titled with the given text but does not show it; the
	 * caller must show and dismiss it.
	 */
	public ProgressDialog setDialog(String meseage) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Builds the delete request: a JSON body with guid, token, the product id and the browse time,
	 * sent as JSON content.
	 */
	private RequestParams setRequest_delete(String id , String time){
		RequestParams params = new RequestParams("http://www.mall.example:8071//myspace/member/myNewlyBrowseDelete.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();
		js_request.put("guid",sp.getString("guid",""));
		js_request.put("token", sp.getString("token",""));
		js_request.put("linkProductId", id);
		js_request.put("browseTime", time);
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		LogUtil.e("TAG", "删除浏览商品" + id + "," + time);
		return params;
	}
	/**
	 * position is the index captured when the cell was bound, and it is the entry removed from
	 * link on success.
	 */
	private void getDelete(String id , final int position , String time,final List<LiulanResposeBody.RespBody.LinkProductRecord.LinkProduct> link) {
		RequestParams params = setRequest_delete(id,time);
		final ProgressDialog dialog = setDialog("删除中");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// onFinished also dismisses the dialog, so the isShowing check keeps the second
				// dismiss harmless.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(ctx, "请求数据失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "删除的返回结果json===>>>>" + result);
				try {
					GetSmsNumberResult getresult = JSONObject.parseObject(result, GetSmsNumberResult.class);
					// Only a respCode equal to OK, ignoring case, removes the item; any other code
					// shows respShow as a toast.
					if ("OK".equalsIgnoreCase(getresult.respHead.respCode)) {
						link.remove(position);
						notifyDataSetChanged();
						// Once the last item is gone, the caller's empty-state layout is shown and
						// the other two views are hidden.
						if(link.size()==0){
							relativeLayout.setVisibility(View.GONE);
							linearLayout.setVisibility(View.VISIBLE);
							textView.setVisibility(View.GONE);
						}
						Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(ctx, getresult.respHead.respShow, Toast.LENGTH_SHORT).show();
						relativeLayout.setVisibility(View.GONE);
						linearLayout.setVisibility(View.VISIBLE);
						textView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	private class ViewHolder {
		private TextView tv_close;
		private ImageView good_pic;
		private TextView good_name;
		private TextView good_price;
		private RelativeLayout rl_all;
	}
}
