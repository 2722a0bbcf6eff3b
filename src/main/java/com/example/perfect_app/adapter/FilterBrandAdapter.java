/*
 * Shows search-result brands as tappable chips. When one is picked or unpicked, the goods search
 * runs again with that brand filter and the attribute filter list is replaced with the response.
 * pos holds the highlighted row, or -1 for none, and Constant.key_brank mirrors it as the brand id
 * string or empty; the constructor resets the latter. A click goes through getSearchGoods, which
 * builds the request in setParams, shows a blocking progress dialog and posts the request. On an
 * OK response with attributes, it builds an ExpandableGridAdapter from the returned maps and
 * installs it on GoodsListActivity's static expandable list view.
 */
package com.example.perfect_app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.goods.GoodsListActivity;
import com.example.perfect_app.result.AppBrandDetailDto;
import com.example.perfect_app.result.SearchFiltersResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FilterBrandAdapter extends BaseAdapter {
	private Context context;
	private List<AppBrandDetailDto> hitBrands;
    /**
     * Index of the highlighted brand, -1 when none; getView paints every row from it.
     */
    private  int pos=-1;
	private RelativeLayout rl_branks;
	private String goods;

	private  String url;
	private  String sort;
	private ImageView iv_price1;
	/***
	 * 网络连接的超时时间
	 */
	private int connectTimeout = 25000;
	public FilterBrandAdapter( Context context,List<AppBrandDetailDto> hitBrands,String goods,String url,String sort,
							   RelativeLayout rl_branks,ImageView iv_price1){
		this.context=context;
		this.hitBrands=hitBrands;
		this.rl_branks=rl_branks;
		this.goods=goods;
		this.iv_price1=iv_price1;
		this.url=url;
		this.sort=sort;
		Constant.key_brank="";
	}
	@Override
	public int getCount() {
		// Shows every brand when Constant.isShow_brand is set and otherwise caps the list at
		// three. With 5 brands and the flag off there are 3 rows, and with 2 brands there are 2.
		return Constant.isShow_brand || hitBrands.size()<3?hitBrands.size():3;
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
		if (convertView==null){
			//textview
			convertView=View.inflate(context, R.layout.item_filter,null);
			viewHolder=new ViewHolder();
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
           // Colours are chosen from pos on every bind, so a recycled view never keeps an old
           // highlight.
           if (pos==position){
			   viewHolder.tv_name.setBackgroundResource(R.drawable.flag_filter);
			   viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.title_color));
		   }else {
			   viewHolder.tv_name.setBackgroundResource(R.drawable.flag_filter_gray);
			   viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.text_color));
		   }

           viewHolder.tv_name.setText(CommonUtils.isNull(hitBrands.get(position).brandName)?"":hitBrands.get(position).brandName);

          final ViewHolder finalViewHolder = viewHolder;
		    viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Tapping the selected brand clears the filter and tapping another selects it;
					// either way the search reruns with the new key.
					if (pos==position) {
						pos=-1;
						Constant.key_brank="";
						getSearchGoods(Constant.key_brank, url, sort);
							}
					else {
							pos=position;
							Constant.key_brank=String.valueOf(hitBrands.get(position).id);
						getSearchGoods(Constant.key_brank, url, sort);
							}

					// Sends every visible row back through getView so the previously selected chip
					// loses its highlight.
					notifyDataSetChanged();
					finalViewHolder.tv_name.setBackgroundResource(R.drawable.flag_filter);
					finalViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.title_color));

				}
			});
		return convertView;
	}
	private RequestParams setParams(String brands, String url, String sort){
		// url is spliced into the path, so the caller picks the search endpoint with it.
		RequestParams params = new RequestParams("http://www.shop.example:8071/search/"+url+"/searchGoods.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();

		// Only brands, sort and keyword vary. Price bounds and attributes go out empty, and the
		// request asks for the first page of 10.
		js_request.put("priceMinYuan","");
		js_request.put("priceMaxYuan","");
		js_request.put("brands", brands);
		js_request.put("attributes", "");
		js_request.put("sort", sort);
		js_request.put("keyword",goods);
		js_request.put("pageSize", "10");
		js_request.put("currentPage", "1");
		LogUtil.e("搜索的请求参数", js_request.toString());

		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());

		return params;
	}
	public ProgressDialog setDialog(String meseage){
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		// Not cancelable, so the user waits until onError or onFinished dismisses it.
		dialog.setCancelable(false);
		return dialog;
	}
	/***
	 * 获取搜索数据
	 */
	private void getSearchGoods(String brands, String url, String sort) {
		RequestParams params = setParams(brands, url, sort);
		params.setConnectTimeout(connectTimeout);
		LogUtil.e("TAG", "筛选请求的参数===>>>>" + params);

		final ProgressDialog dialog = setDialog("获取中");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(
					Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e("CUOQUUuhku", arg0);
				// The dialog is dismissed in both onError and onFinished, and the isShowing check
				// keeps the second call from acting on an already closed dialog.
				if (dialog!=null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(context, "请求数据失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				if (dialog!=null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>" + result);
				try {
					SearchFiltersResult searchFiltersResult=JSONObject.parseObject(result, SearchFiltersResult.class);
					// Any respCode other than OK leaves the current filter list unchanged and
					// shows no message.
					if ("OK".equals(searchFiltersResult.respHead.respCode)){
						List<String> value=new ArrayList<>();
						if (searchFiltersResult.respBody.attrShowMap!=null){
							Set<String> keys = searchFiltersResult.respBody.attrShowMap.keySet();

							if (keys != null) {
								// Keys come in keySet order from the same map handed to the
								// adapter, which keeps each header aligned with its grid.
								for (Iterator<String> it = keys.iterator(); it.hasNext();) {
									String key=it.next();
									value.add(key);
								}
							}
							ExpandableGridAdapter arrbuTopicAdapter=new ExpandableGridAdapter(context,searchFiltersResult.respBody.attrShowMap,searchFiltersResult.respBody.attrIdToBuyName,value);


							GoodsListActivity.custExpandableListView.setAdapter(arrbuTopicAdapter);
						}else {
							// Reached when the response is OK but carries no attribute map; the
							// server's respShow text is shown instead.
							Toast.makeText(context, searchFiltersResult.respHead.respShow, 0).show();
						}

					}

				} catch (Exception e) {
					// Parse failures and missing response fields end up here and show a generic
					// data-error toast.
					e.printStackTrace();
					Toast.makeText(context, "数据异常", 0).show();
				}

			}

		});

	}


	private class ViewHolder{
		private TextView tv_name;
	}
}
