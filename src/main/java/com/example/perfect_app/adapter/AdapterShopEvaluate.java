/*
 * Fills a list view with product reviews. getView inflates a review row only when there is no
 * recycled row to reuse, and keeps the row's child views in a ViewHolder stored as the row's tag.
 * It then binds the review at that position: star rating, an avatar loaded by the shared
 * ImageLoader from a fixed base URL plus the image name, the review text, the purchase parameters
 * with punctuation removed, and a level badge.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.GoodsInfoResponseBody;
import com.example.perfect_app.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品评论
 */
public class AdapterShopEvaluate extends BaseAdapter {
    private Context context;
    private List<GoodsInfoResponseBody.RespBody.ShowProductCreditRateBody.showProductReviewList> list;

    public AdapterShopEvaluate(Context context,
            List<GoodsInfoResponseBody.RespBody.ShowProductCreditRateBody.showProductReviewList> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once; recycled rows get the same holder back from their tag.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_evaluate, null);
            viewHolder = new ViewHolder();
            
            viewHolder.iv_head = (CircleImageView)convertView.findViewById(R.id.iv_head);
            viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tv_code = (ImageView)convertView.findViewById(R.id.tv_code);
            viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            viewHolder.rtbProductRating2 = (RatingBar)convertView.findViewById(R.id.rtbProductRating2);
            viewHolder.tv_attribute = (TextView)convertView.findViewById(R.id.tv_attribute);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // reviewLevel is parsed as a float for the star bar, so "4" shows four stars; text that is
        // not a number throws NumberFormatException.
        viewHolder.rtbProductRating2.setRating(Float.valueOf(list.get(position).reviewLevel));
        ImageLoader.getInstance()
				.displayImage(
						"http://www.store.example/img1/"
								+ list.get(position).userImg,
						viewHolder.iv_head);
        viewHolder.tv_name.setText(list.get(position).userName);
        viewHolder.tv_time.setText(list.get(position).createDate);
        // Rows are recycled, so both branches set visibility; otherwise a reused row could keep
        // hidden or shown text from an earlier review.
        if(!TextUtils.isEmpty(list.get(position).reviewContent)){
        	viewHolder.tv_content.setText(list.get(position).reviewContent);
        	viewHolder.tv_content.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.tv_content.setVisibility(View.GONE);
        }
        String buyParameter = list.get(position).buyParameter;
        // This character class holds ASCII and full-width punctuation, and replaceAll removes each
        // match. For example, "{颜色:红色}" becomes "颜色:红色", since the colon is not in the class.
        String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(buyParameter);
        viewHolder.tv_attribute.setText("" + m.replaceAll("").trim());
        
        // Only the ending of userLevel is checked, so "levelthree" picks the level-three badge. A
        // value with none of these endings leaves the background as it was, which on a recycled
        // row is the earlier row's badge.
        String userLevel = list.get(position).userLevel;
        if(userLevel.endsWith("one")){
        	viewHolder.tv_code.setBackgroundResource(R.mipmap.oneji);
        }else if(userLevel.endsWith("two")){
        	viewHolder.tv_code.setBackgroundResource(R.mipmap.twoji);
        }else if(userLevel.endsWith("three")){
        	viewHolder.tv_code.setBackgroundResource(R.mipmap.threeji);
        }else if(userLevel.endsWith("four")){
        	viewHolder.tv_code.setBackgroundResource(R.mipmap.fourji);
        }else if(userLevel.endsWith("five")){
        	viewHolder.tv_code.setBackgroundResource(R.mipmap.fiveji);
        }
        
        return convertView;
    }
    
    /**
     * Caches one row's child views so that binding a recycled row skips findViewById.
     */
    private class ViewHolder {
    	private CircleImageView iv_head;
    	private TextView tv_name;
    	private ImageView tv_code;
    	private TextView tv_time;
    	private TextView tv_content;
    	private RatingBar rtbProductRating2;
    	private TextView tv_attribute;
    }
}
