/*
 * Binds product reviews to list rows. Each row shows the reviewer avatar, name, date, star rating,
 * review text, an optional grid of review images, a cleaned purchase-options line, up to three
 * optional reply blocks and a level badge. getView inflates item_assess only for new rows and
 * caches the child views in a ViewHolder stored as the view's tag. It then refills every field
 * from showList at that position on each call. The list is kept by reference, so getCount and
 * getView see whatever it holds at call time.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ProductEvaluateRes;
import com.example.perfect_app.widget.CircleImageView;
import com.example.perfect_app.widget.GirdViewTest1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public class AssessListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Review rows in display order; getCount, getItem and getView all index into it directly.
	 */
	private List<ProductEvaluateRes.RespBody.showProductReviewList> showList;
	/**
	 * Holds only the grid adapter built for the most recently bound row that had images; each such
	 * bind replaces it.
	 */
	private AssessGridAdapter assessGridAdapter;

	public AssessListAdapter(Context context,

	List<ProductEvaluateRes.RespBody.showProductReviewList> showList) {
		this.context = context;
		this.showList = showList;

	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// ViewHolder from the tag, which is why every field below is set again on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_assess, null);
			vh = new ViewHolder();

			vh.iv_head = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			vh.rtbProductRating2 = (RatingBar) convertView
					.findViewById(R.id.rtbProductRating2);
			vh.gridview = (GirdViewTest1) convertView
					.findViewById(R.id.gridview);
			vh.tv_describe = (TextView) convertView
					.findViewById(R.id.tv_describe);
			vh.tv_business_reply1 = (TextView) convertView
					.findViewById(R.id.tv_business_reply1);
			vh.add_comment = (TextView) convertView
					.findViewById(R.id.add_comment);
			vh.tv_business_reply2 = (TextView) convertView
					.findViewById(R.id.tv_business_reply2);
			vh.tv_business_reply1_time = (TextView) convertView
					.findViewById(R.id.tv_business_reply1_time);
			vh.tv_add_comment_time = (TextView) convertView
					.findViewById(R.id.tv_add_comment_time);
			vh.tv_business_reply2_time = (TextView) convertView
					.findViewById(R.id.tv_business_reply2_time);
			vh.tv_attribute = (TextView) convertView
					.findViewById(R.id.tv_attribute);
			vh.rl_business_reply1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_business_reply1);
			vh.rl_add_comment = (RelativeLayout) convertView
					.findViewById(R.id.rl_add_comment);
			vh.rl_business_reply2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_business_reply2);
			vh.tv_code = (ImageView) convertView.findViewById(R.id.tv_code);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Hides the image grid when the review has no image list or an empty one. Otherwise a
		// fresh AssessGridAdapter is built for this row's images, since a recycled grid may still
		// hold another review's pictures.
		if (showList.get(position).reviewImg == null || showList.get(position).reviewImg.size()<= 0) {
			vh.gridview.setVisibility(View.GONE);
		} else {
			vh.gridview.setVisibility(View.VISIBLE);
			assessGridAdapter = new AssessGridAdapter(context,
					showList.get(position).reviewImg);
			vh.gridview.setAdapter(assessGridAdapter);
		}
		// The rating bar gets reviewLevel passed through Float.valueOf, e.g. a level of 4 gives
		// 4.0 stars.
		vh.rtbProductRating2.setRating(Float.valueOf(showList.get(position).reviewLevel));
		// The userImg path is appended to a fixed image base address and loaded asynchronously by
		// the Universal Image Loader singleton into the round head view.
		ImageLoader.getInstance().displayImage(
				"http://www.shop.example/img1/"
						+ showList.get(position).userImg, vh.iv_head);
		
		vh.tv_name.setText(showList.get(position).userName);
		vh.tv_time.setText(showList.get(position).createDate);
		// Each optional text block follows the same rule: null or empty text hides the view,
		// otherwise the text is set and the view made visible, so visibility is reset on every
		// bind of a recycled row.
		if (!TextUtils.isEmpty(showList.get(position).reviewContent)) {

			vh.tv_count.setText(showList.get(position).reviewContent);
			vh.tv_count.setVisibility(View.VISIBLE);
			
		} else {
			vh.tv_count.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(showList.get(position).reviewImgDepict)) {
			vh.tv_describe.setVisibility(View.GONE);
		} else {
			vh.tv_describe.setVisibility(View.VISIBLE);
			// The image description is shown after a fixed label.
			vh.tv_describe.setText("图片描述:"
					+ showList.get(position).reviewImgDepict);
		}
		// Strips ASCII and full-width punctuation from buyParameter before display. For example,
		// {"size":"L"} loses its braces and quotes and shows as size:L, because the colon is not
		// in the class.
		String buyParameter = showList.get(position).buyParameter;
		// 去除特殊字符
		String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(buyParameter);
		vh.tv_attribute.setText("" + m.replaceAll("").trim());

		// tenantsReplyContent, userTraceContent and tenantsTraceReplyContent each drive their own
		// block. A block is shown only when its content is non-empty, with the matching date set
		// beside it.
		if (TextUtils.isEmpty(showList.get(position).tenantsReplyContent)) {
			vh.rl_business_reply1.setVisibility(View.GONE);

		} else {
			vh.rl_business_reply1.setVisibility(View.VISIBLE);
			vh.tv_business_reply1
					.setText(showList.get(position).tenantsReplyContent);
			vh.tv_business_reply1_time
					.setText(showList.get(position).tenantsReplyDate);
		}
		if (TextUtils.isEmpty(showList.get(position).userTraceContent)) {
			vh.rl_add_comment.setVisibility(View.GONE);
		} else {
			vh.rl_add_comment.setVisibility(View.VISIBLE);
			vh.add_comment.setText(showList.get(position).userTraceContent);
			vh.tv_add_comment_time
					.setText(showList.get(position).userTraceDate);
		}
		if (TextUtils.isEmpty(showList.get(position).tenantsTraceReplyContent)) {
			vh.rl_business_reply2.setVisibility(View.GONE);
		} else {
			vh.rl_business_reply2.setVisibility(View.VISIBLE);
			vh.tv_business_reply2
					.setText(showList.get(position).tenantsTraceReplyContent);
			vh.tv_business_reply2_time
					.setText(showList.get(position).tenantsTraceReplyDate);
		}

		// Picks the badge image from the ending of userLevel, e.g. a value ending in "three"
		// selects threeji. The checks run from one to five, and a value matching none leaves the
		// badge background as it was.
		String string = showList.get(position).userLevel;
		if (string.endsWith("one")) {
			vh.tv_code.setBackgroundResource(R.mipmap.oneji);
		} else if (string.endsWith("two")) {
			vh.tv_code.setBackgroundResource(R.mipmap.twoji);
		} else if (string.endsWith("three")) {
			vh.tv_code.setBackgroundResource(R.mipmap.threeji);
		} else if (string.endsWith("four")) {
			vh.tv_code.setBackgroundResource(R.mipmap.fourji);
		} else if (string.endsWith("five")) {
			vh.tv_code.setBackgroundResource(R.mipmap.fiveji);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {

		public CircleImageView iv_head;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_count;
		public RatingBar rtbProductRating2;
		public GirdViewTest1 gridview;
		private TextView tv_describe;
		private TextView tv_business_reply1;
		private TextView add_comment;
		private TextView tv_business_reply2;
		private TextView tv_business_reply1_time;
		private TextView tv_add_comment_time;
		private TextView tv_business_reply2_time;
		private TextView tv_attribute;
		private RelativeLayout rl_business_reply1;
		private RelativeLayout rl_add_comment;
		private RelativeLayout rl_business_reply2;
		private ImageView tv_code;
	}

}
