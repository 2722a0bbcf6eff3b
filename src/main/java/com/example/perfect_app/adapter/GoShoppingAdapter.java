/*
 * Shows shopping-cart entries as list rows with image, attributes, prices, sale state, quantity
 * controls and a select toggle. Each bind brings two static lists, the checked entries' ids
 * (listRes) and skuIds (listSkuids), into line with each entry's isCheck flag. Selection changes
 * ask the owning GoWuCheActivity to recalculate. Quantity changes come from the plus and minus
 * buttons or from a count dialog. They all go through upDateshopCartInfo, which posts to the cart
 * service, applies the returned quantity and tiered price, and refreshes the list.
 * upDateshopCartInfos posts a removal for one or many cart ids and then reloads through
 * getData(false).
 */
package com.example.perfect_app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.AddCartReq;
import com.example.perfect_app.result.CartListResult;
import com.example.perfect_app.result.CartListResult.RespBody.ShoppingCartList;
import com.example.perfect_app.result.CartListResult.RespBody.ShoppingCartList.TieredPriceList;
import com.example.perfect_app.shopping.GoWuCheActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Rows are bound from the caller's list object itself, not a copy, so edits to entries here are
 * seen by anyone holding that list.
 */
public class GoShoppingAdapter extends BaseAdapter {
	private Context ctx;
	private List<ShoppingCartList> list;
	/**
	 * Public static so other classes can read the current selection; duplicates are kept out by
	 * contains checks before every add.
	 */
	public static List<Long> listRes;
	public static List<Long> listSkuids;
	public String counnt;
	private String count;
	/**
	 * Holds the buyNumber of whichever row was bound last, as text; every getView overwrites it.
	 */
	public String number;
	/**
	 * Cart entry id of the row last clicked. Every click path sets it before calling
	 * upDateshopCartInfo, which sends it as cartOrderId, so that order must hold.
	 */
	private Long skuid;

	private DisplayImageOptions options;

	private GoWuCheActivity goWuCheActivity;

	public TextView tv_price_always;

	/**
	 * Each construction replaces both static lists with empty ones, so selections tracked by an
	 * earlier adapter are dropped.
	 */
	public GoShoppingAdapter(Context ctx, List<ShoppingCartList> list, TextView tv_price,GoWuCheActivity activity){
		this.ctx = ctx;
		this.list = list;
		this.tv_price_always = tv_price;
		listRes = new ArrayList<Long>();
		listSkuids = new ArrayList<Long>();
		this.goWuCheActivity = activity;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.shopdetail_dufault)
				.showImageForEmptyUri(R.mipmap.shopdetail_dufault)
				.showImageOnFail(R.mipmap.shopdetail_dufault)
				.resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
				.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true) //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) //是否文件缓存出现过的图片；
				.imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
				.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new SimpleBitmapDisplayer()) // SimpleBitmapDisplayer 默认
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index boxed as an Integer, not the cart entry, so getItem callers receive
		// the position back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = View.inflate(ctx, R.layout.item_shopping, null);

			viewHolder = new ViewHolder();
			viewHolder.iv_select_true = (ImageView) convertView.findViewById(R.id.iv_select_true);
			viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.tv_name_shop = (TextView) convertView.findViewById(R.id.tv_name_shop);
			viewHolder.tv_sale_no = (TextView) convertView.findViewById(R.id.tv_sale_no);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewHolder.tv_shuxing = (TextView) convertView.findViewById(R.id.tv_shuxing);
			viewHolder.tv_price_shop = (TextView) convertView.findViewById(R.id.tv_price_shop);
			viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
			viewHolder.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
			viewHolder.ll_jia = (LinearLayout) convertView.findViewById(R.id.ll_jia);
			viewHolder.ll_jian = (LinearLayout) convertView.findViewById(R.id.ll_jian);
			viewHolder.tv_counnt = (TextView) convertView.findViewById(R.id.tv_counnt);
			viewHolder.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
			viewHolder.rl_iv = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
			viewHolder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
			viewHolder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_price_year = (TextView) convertView.findViewById(R.id.tv_price_year);
			// The holder is stored as the view's tag so a recycled view skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_stock.setText(list.get(position).stockAmount+"");

		ImageLoader.getInstance().displayImage("http://shop.example/img1/"+list.get(position).defaultImage,viewHolder.iv_photo,options);
		viewHolder.tv_name_shop.setText(list.get(position).skuName);

		// Attribute values are joined with single spaces in the map's iteration order, keys
		// dropped. For example {colour=red, size=L} builds "red L ", and the trim below shows "red
		// L".
		Map<String, String> map = list.get(position).buyAttribute;
		Iterator<String> it = map.keySet().iterator();
		String attribute = "";
		while(it.hasNext()){
			String key = it.next();
			attribute = attribute + map.get(key)+" ";
		}
		// 去掉末尾多余的空格
		viewHolder.tv_shuxing.setText(attribute.isEmpty() ? "" : attribute.substring(0, attribute.length()-1));
		// Both prices are divided by 100 with two decimals through Arith.div_two, so a stored 1999
		// is shown as 19.99.
		String price = Arith.div_two(list.get(position).discountPrice+"", "100", 2);
		String price1 = Arith.div_two(list.get(position).price+"", "100", 2);
		// With equal prices only the list price shows, unstruck and in the title colour. Otherwise
		// the discount shows beside the list price struck through.
		if(list.get(position).discountPrice == list.get(position).price){
			viewHolder.tv_price_shop.setVisibility(View.INVISIBLE);
			viewHolder.tv_price_year.setVisibility(View.VISIBLE);
			// setFlags(0) clears every paint flag, which removes a strike-through left on a
			// recycled row.
			viewHolder.tv_price_year.getPaint().setFlags(0);
			viewHolder.tv_price_year.getPaint().setAntiAlias(false);
			viewHolder.tv_price_year.setText("\u00A5"+price1);
			viewHolder.tv_price_year.setTextColor(ctx.getResources().getColor(R.color.title_color));
		}else{
			viewHolder.tv_price_shop.setVisibility(View.VISIBLE);
			viewHolder.tv_price_year.setVisibility(View.VISIBLE);
			viewHolder.tv_price_shop.setText("¥"+price);
			viewHolder.tv_price_year.setText("\u00A5"+price1);
			viewHolder.tv_price_year.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中横线
			viewHolder.tv_price_year.getPaint().setAntiAlias(true);//去掉锯齿
			viewHolder.tv_price_year.setTextColor(ctx.getResources().getColor(R.color.text_color));
		}

		// Only saleState "Y", in any letter case, counts as on sale; null or any other value takes
		// the off-sale branch.
		String goodsStatus = list.get(position).saleState;
		String deleteStatus = list.get(position).isDeleted;//显示已删除 Y 显示 N不显示
		/**
		 * 下架：显示已下架字样，已删除:显示已删除字样，状态由后台决定，在app 上做显示
		 */

		if("Y".equalsIgnoreCase(goodsStatus)){
			viewHolder.tv_sale_no.setVisibility(View.GONE);
			viewHolder.tv_delete.setVisibility(View.GONE);
			viewHolder.ll_jian.setEnabled(true);
			viewHolder.ll_jia.setEnabled(true);
			viewHolder.tv_counnt.setEnabled(true);
			viewHolder.tv_price_shop.setTextColor(ctx.getResources().getColor(R.color.title_color));
		}else{
			// Off-sale rows are greyed and their quantity controls disabled. A row marked deleted
			// shows the deleted label, and any other off-sale row shows the off-shelf label.
			viewHolder.tv_name_shop.setTextColor(ctx.getResources().getColor(R.color.text_color));
			viewHolder.tv_price_shop.setTextColor(ctx.getResources().getColor(R.color.text_color));
			viewHolder.tv_price_year.setTextColor(ctx.getResources().getColor(R.color.text_color));
			viewHolder.ll_jian.setEnabled(false);
			viewHolder.ll_jia.setEnabled(false);
			viewHolder.tv_counnt.setEnabled(false);
			if("Y".equalsIgnoreCase(deleteStatus)){
				viewHolder.tv_delete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tv_sale_no.setVisibility(View.VISIBLE);
			}
		}

		number = String.valueOf(list.get(position).buyNumber);
		viewHolder.tv_counnt.setText(number);
		viewHolder.tv_counnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// skuid is set at click time, not bind time, so it names the row actually tapped
				// even after views are recycled.
				skuid = list.get(position).id;
				showpop(viewHolder.tv_counnt.getText() + "", position, viewHolder.tv_counnt, viewHolder.tv_price_shop);
			}
		});
		viewHolder.ll_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next count is parsed from the displayed text, which must hold a plain
				// integer. The display only changes once the server replies.
				count = viewHolder.tv_counnt.getText().toString();
				int couns = Integer.parseInt(count);
				couns++;
				skuid = list.get(position).id;
				upDateshopCartInfo(couns, position,viewHolder.tv_counnt,viewHolder.tv_price_shop);
			}
		});
		viewHolder.ll_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skuid = list.get(position).id;
				count = viewHolder.tv_counnt.getText().toString();
				int couns = Integer.parseInt(count);
				// A quantity of 1 is the floor; the minus button sends nothing at 1.
				if(couns == 1){
					return;
				}else{
					couns--;
					upDateshopCartInfo(couns, position,viewHolder.tv_counnt,viewHolder.tv_price_shop);
				}
			}
		});

		// Brings the static lists in line with isCheck on every bind. For checked rows it also
		// sets the stock warning and overTop when buyNumber exceeds stockAmount, e.g. 5 wanted
		// against 3 in stock.
		if(list.get(position).isCheck()){//选中状态
			if(!listRes.contains(list.get(position).id)){
				listRes.add(list.get(position).id);
			}
			if(!listSkuids.contains(list.get(position).skuId)){
				listSkuids.add(list.get(position).skuId);
			}
			if(list.get(position).buyNumber > list.get(position).stockAmount){
				viewHolder.ll_stock.setVisibility(View.VISIBLE);
				list.get(position).setOverTop(true);
			}else{
				viewHolder.ll_stock.setVisibility(View.INVISIBLE);
				list.get(position).setOverTop(false);
			}
			viewHolder.iv_select_true.setSelected(true);
		}else{//没选中
			// The id is a Long object here, so remove deletes by value, not by index.
			listRes.remove(list.get(position).id);
			listSkuids.remove(list.get(position).skuId);
			viewHolder.ll_stock.setVisibility(View.INVISIBLE);
			viewHolder.iv_select_true.setSelected(false);
			list.get(position).setOverTop(false);
		}
		viewHolder.rl_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit button's tag must hold an Integer mode. In mode 1, rows whose saleState
				// is exactly "N" or that are marked deleted cannot be toggled.
				int mode = (Integer) GoWuCheActivity.tv_edit.getTag();
				if(mode == 1 && ("N".equals(list.get(position).saleState) || "Y".equalsIgnoreCase(list.get(position).isDeleted))){
					return;
				}

				// The lists and isCheck are updated from the old selected state first; the icon is
				// flipped afterwards, then totals are recalculated.
				if(!viewHolder.iv_select_true.isSelected()){
					if(!listRes.contains(list.get(position).id)){
						listRes.add(list.get(position).id);
					}
					if(!listSkuids.contains(list.get(position).skuId)){
						listSkuids.add(list.get(position).skuId);
					}
					list.get(position).setIsCheck(true);
					// Selecting only raises overTop when stock is short; it leaves the flag as it
					// was otherwise.
					if(list.get(position).buyNumber > list.get(position).stockAmount){
						viewHolder.ll_stock.setVisibility(View.VISIBLE);
						list.get(position).setOverTop(true);
					}
				}else{
					listRes.remove(list.get(position).id);
					listSkuids.remove(list.get(position).skuId);
					list.get(position).setIsCheck(false);
					viewHolder.ll_stock.setVisibility(View.INVISIBLE);
					list.get(position).setOverTop(false);
				}
				viewHolder.iv_select_true.setSelected(!viewHolder.iv_select_true.isSelected());
				goWuCheActivity.calculate();
			}
		});
		return convertView;
	}



	/**
	 * The cart entry id comes from the skuid field, not from pos, while pos picks which local
	 * entry gets the reply. A modal progress dialog blocks the screen until onFinished or onError
	 * dismisses it.
	 */
	private void upDateshopCartInfo(final int cont, final int pos,final TextView tv, final TextView tv_price){
		RequestParams params = new RequestParams("http://shop.example:8071/cart/updateShopCartInfo.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		AddCartReq addreq = new AddCartReq();
		addreq.cartOrderId = skuid +"";
		addreq.goodsNum = cont;
		// Operation flag 3 sends an absolute quantity in goodsNum rather than a step.
		addreq.operateFlg = "3";
		final String json = JSONObject.toJSONString(addreq);
		LogUtil.e("TAG", "请求的json===>>>>"+json);
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		final ProgressDialog dialog = new  ProgressDialog(ctx);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		dialog.show();
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>"+result);
				try {
					Gson gson = new Gson();
					CartListResult cartResult = gson.fromJson(result, CartListResult.class);
					if("OK".equals(cartResult.respHead.respCode)){
						// The first entry of the returned cart list is taken as the updated one.
						// An empty or missing list throws, which the catch below turns into a
						// failure toast.
						int count = cartResult.respBody.shoppingCartList.get(0).buyNumber;

						list.get(pos).buyNumber = count;
						List<TieredPriceList> pricelist = list.get(pos).tieredPriceList;
						// Tiers are searched only when there are at least two. The scan runs from
						// the last tier down to index 1 and takes the first whose minNum is at
						// most the new count. Tier 0 is used when none matches. With minNum 1, 10,
						// 50 and count 12, the 50 tier fails and the 10 tier wins; with count 5,
						// tier 0 applies.
						if(pricelist != null && pricelist.size() > 1){
							boolean hasPrice = false;
							for (int j = 1; j < pricelist.size(); j++) {
								int count_now = Integer.valueOf(pricelist.get(pricelist.size()-j).minNum);
								if(count >= count_now){
									hasPrice = true;
									tv_price.setText("\u00A5"+Arith.div_two(pricelist.get(pricelist.size()-j).tieredPrice, "100", 2));
									// discountPrice keeps the raw tier value; only the displayed
									// text is divided by 100.
									list.get(pos).discountPrice = Double.valueOf(pricelist.get(pricelist.size()-j).tieredPrice);
									break;
								}
							}
							if(!hasPrice){
								tv_price.setText("\u00A5"+Arith.div_two(pricelist.get(0).tieredPrice, "100", 2));
								list.get(pos).discountPrice = Double.valueOf(pricelist.get(0).tieredPrice);
							}
						}

						// A row that was already checked is recalculated with its new price first.
						// The row is then marked checked, and the refresh re-adds its ids through
						// getView before the final total.
						if(list.get(pos).isCheck()){
							goWuCheActivity.calculate();
						}
						tv.setText(count+"");
						list.get(pos).setIsCheck(true);
						notifyDataSetChanged();//修改数量和选中
						goWuCheActivity.calculate();
					}else{
						Toast.makeText(ctx, cartResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Toast.makeText(ctx, "请求数据失败!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancelled(CancelledException arg0) {

			}
			@Override
			public void onFinished() {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * One id is sent as is with flag 2. Several ids are joined with a trailing comma and flag 6,
	 * e.g. ["7","9"] becomes "7,9,". An empty list takes the second path and sends an empty id
	 * with flag 6.
	 */
	public void upDateshopCartInfos(ArrayList<String> lt){
		RequestParams params = new RequestParams("http://shop.example:8071/cart/updateShopCartInfo.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		AddCartReq addreq = new AddCartReq();
		addreq.cartOrderId = "";
		if(lt.size()==1){
			addreq.cartOrderId = lt.get(0);
			addreq.operateFlg="2";
		}else{
			for(int i=0;i<lt.size();i++){
				addreq.cartOrderId = addreq.cartOrderId+lt.get(i)+",";
			}
			addreq.operateFlg="6";
		}
		final String json = JSONObject.toJSONString(addreq);
		LogUtil.e("删除商品的请求参数", json);
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		final ProgressDialog dialog = new  ProgressDialog(ctx);
		dialog.setTitle("删除中...");
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		dialog.show();
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>"+result);
				// The dialog is closed before parsing so the getData reload below does not run
				// under it; onFinished then finds it already hidden.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					// This reply is parsed with fastjson into the same result class the quantity
					// update reads with Gson.
					CartListResult cartResult = JSONObject.parseObject(result, CartListResult.class);
					if("OK".equals(cartResult.respHead.respCode)){
						goWuCheActivity.getData(false);
					}else{
						Toast.makeText(ctx, cartResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ctx, "未添加商品", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Toast.makeText(ctx, "请求数据失败!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancelled(CancelledException arg0) {

			}
			@Override
			public void onFinished() {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * The dialog edits the count locally. Nothing is sent until the confirm button, which reuses
	 * upDateshopCartInfo with the row's views so the reply updates them directly.
	 */
	private void showpop(String cont, final int postion,final TextView tv_cont,final TextView tv_price){
		final Dialog dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		View view = View.inflate(ctx, R.layout.pop_modify_count, null);
		final EditText et_cont = (EditText) view.findViewById(R.id.tv_counnt);
		final TextView tv_stoke = (TextView) view.findViewById(R.id.tv_stoke);
		et_cont.setText(cont);
		tv_stoke.setText("库存"+list.get(postion).stockAmount+"件");
		et_cont.setSelection(et_cont.getText().toString().length());
		et_cont.setFocusable(true);
		view.findViewById(R.id.ll_add).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String count = et_cont.getText().toString();
				// Empty text or text starting with 0 is read as 0 before adding, so "" or "05"
				// both become 1.
				if(TextUtils.isEmpty(count)||count.startsWith("0")){
					count="0";
				}
				int my_count=Integer.parseInt(count);
				my_count++;
				et_cont.setText(""+my_count);
			}
		});
		view.findViewById(R.id.ll_reduce).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String con = et_cont.getText().toString();
				// Invalid text is left alone, and 1 stays as the lower bound, as with the row's
				// minus button.
				if(TextUtils.isEmpty(con)||con.startsWith("0")){
					return;
				}
				int my_count=Integer.parseInt(con);
				if(my_count==1){
					return;
				}else{
					my_count--;
					et_cont.setText(""+my_count);
				}
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				// The dialog is closed even when the entered count is rejected. No check against
				// stockAmount is made here before sending.
				String con = et_cont.getText().toString();
				if(TextUtils.isEmpty(con)||con.startsWith("0")){
					return;
				}
				int my_count=Integer.parseInt(con);
				upDateshopCartInfo(my_count, postion,tv_cont,tv_price);

			}
		});
		dialog.setContentView(view);
		dialog.show();
	}


	/**
	 * Caches one row's child views so getView can rebind a recycled row without repeated lookups.
	 */
	private class ViewHolder{
		private ImageView iv_select_true;
		private ImageView iv_photo;
		private TextView tv_name_shop;
		private TextView tv_sale_no;
		private TextView tv_delete;
		private TextView tv_shuxing;
		private TextView tv_price_shop;
		private TextView tv_buy_price;
		private TextView tv_jian;
		private LinearLayout ll_jia;
		private LinearLayout ll_jian;
		private TextView tv_counnt;
		private TextView tv_jia;
		private RelativeLayout rl_iv;
		private LinearLayout ll_stock;
		private TextView tv_stock;
		private TextView tv_type;
		private TextView tv_price_year;
	}
}
