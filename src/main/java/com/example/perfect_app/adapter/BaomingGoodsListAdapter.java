/*
 * Binds the SKUs of a sign-up detail to list rows showing image, name, cleaned specification,
 * stock and price. getView inflates adapter_supplier for new rows and caches their children in a
 * ViewHolder tag. It then refills the fields from signUpSkuDtos on each call. getItem and
 * getItemId return the fixed values null and 0, so callers can only work by position.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.SignUpDetailResponse;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public class BaomingGoodsListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Backing list held by reference; its size is the row count.
	 */
	private List<SignUpDetailResponse.RespBody.SignUpSkuDto> signUpSkuDtos;

	public BaomingGoodsListAdapter(Context context,

	List<SignUpDetailResponse.RespBody.SignUpSkuDto> signUpSkuDtos) {
		super();

		this.context = context;

		this.signUpSkuDtos = signUpSkuDtos;

	}

	@Override
	public int getCount() {
		return signUpSkuDtos.size();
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
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_supplier, null);
			vh = new ViewHolder();

			vh.rl_liulan_goods = (RelativeLayout) convertView
					.findViewById(R.id.rl_liulan_goods);
			vh.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			vh.iv_select_liulan = (ImageView) convertView
					.findViewById(R.id.iv_select_liulan);
			vh.iv_photo_liulan = (ImageView) convertView
					.findViewById(R.id.iv_photo_liulan);
			vh.tv_sale_no = (TextView) convertView
					.findViewById(R.id.tv_sale_no);
			vh.tv_name_liulan = (TextView) convertView
					.findViewById(R.id.tv_name_liulan);
			vh.tv_shuxing_liulan = (TextView) convertView
					.findViewById(R.id.tv_shuxing_liulan);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_price_goods = (TextView) convertView
					.findViewById(R.id.tv_price_goods);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The selection checkbox from the row layout is hidden on every bind here.
		vh.iv_select_liulan.setVisibility(View.GONE);

		// The SKU image name is appended to a fixed base address and loaded asynchronously into
		// the photo view.
		ImageLoader.getInstance().displayImage(
				"http://www.shop.example/img1/"
						+ signUpSkuDtos.get(position).image,
				vh.iv_photo_liulan);
		vh.tv_name_liulan.setText(signUpSkuDtos.get(position).skuName);
		vh.tv_shuxing_liulan.setText(signUpSkuDtos.get(position).specification);
		// The stock line is a fixed prefix followed by stockNum and stockUnitName, concatenated
		// with no separator.
		vh.tv_price.setText("库存" + signUpSkuDtos.get(position).stockNum
				+ signUpSkuDtos.get(position).stockUnitName);

		//转换数据
		String price1 = Arith.div_two("" + signUpSkuDtos.get(position).price,
				"100", 2);
		// price1 comes from Arith.div_two, given the price as text, the divisor "100" and 2 as the
		// last argument; it is shown after a currency sign.
		vh.tv_price_goods.setText("¥ " + price1);
		// When a specification exists, the same punctuation class as in the review list strips
		// ASCII and full-width symbols, so [red,XL] shows as redXL. A null or empty specification
		// clears the text.
		if (!TextUtils.isEmpty(signUpSkuDtos.get(position).specification)) {

			String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(signUpSkuDtos.get(position).specification);

			vh.tv_shuxing_liulan.setText("" + m.replaceAll("").trim());
		} else {
			vh.tv_shuxing_liulan.setText("");
		}
		return convertView;
	}

	/**
	 * Child view cache stored as the row's tag and filled once per inflated row.
	 */
	private class ViewHolder {
		private ImageView iv_photo_liulan;

		private ImageView iv_select_liulan;

		private TextView tv_name_liulan;

		private TextView tv_shuxing_liulan;

		private TextView tv_price;

		private TextView tv_sale_no;

		private TextView tv_price_goods;

		private RelativeLayout rl_liulan_goods;

		private LinearLayout ll_left;

	}

}
