/*
 * Lists completed orders, one row per order, with the order number, item count, total, and either
 * a single item card or a horizontal strip of items. Rows are recycled through ViewHolder and
 * rebound from orderList on every getView. A tap on the item card, or a tap without a drag on the
 * strip, opens the order detail screen with tid and refundStatus. The review button opens the
 * review screen and closes the host activity. The after-sales button takes its label and target
 * from refundStatus but is hidden on bind.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.OrderDetailReq;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.my.WaitJudgeActivity;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.nojiekou.ShenqingTuihuanHuoActivity;
import com.example.perfect_app.nojiekou.TuihuanHuoActivity;
import com.example.perfect_app.util.Arith;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FinishedAdapter extends BaseAdapter {
	/**
	 * Touch-down coordinates for the strip's tap test. All rows share them, since only one touch
	 * is tracked at a time.
	 */
	private float scrollX;
	private float scrollY;
	private Activity context;
	private List<OrderListRes.RespBody.OrderList> orderList;
	public FinishedAdapter( Activity context,List<OrderListRes.RespBody.OrderList> orderList){
		this.context=context;
		this.orderList=orderList;
	}
	@Override
	public int getCount() {

		return orderList.size();
	}
	@Override
	public Object getItem(int position) {

		return orderList.get(position);
	}
	@Override
	public long getItemId(int position) {

		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView ==null){
			convertView= View.inflate(context, R.layout.adapter_wait_confirm,null);
			viewHolder=new ViewHolder();

			viewHolder.tv_dingdan_binahao=(TextView)convertView.findViewById(R.id.tv_dingdan_binahao);
			viewHolder.tv_daifukuan=(TextView)convertView.findViewById(R.id.tv_daifukuan);
			viewHolder.tv_goods_count=(TextView)convertView.findViewById(R.id.tv_goods_count);
			viewHolder.tv_name_shop_count=(TextView)convertView.findViewById(R.id.tv_name_shop_count);
			viewHolder.tv_buy_price=(TextView)convertView.findViewById(R.id.tv_buy_price);
			viewHolder.tv_quxiao=(TextView)convertView.findViewById(R.id.tv_quxiao);
			viewHolder.tv_quzhifu=(TextView)convertView.findViewById(R.id.tv_quzhifu);
			viewHolder.id_recyclerview=(RecyclerView)convertView.findViewById(R.id.id_recyclerview);
			viewHolder.rl_shop=(RelativeLayout)convertView.findViewById(R.id.rl_shop);
			viewHolder.iv_shop=(ImageView)convertView.findViewById(R.id.iv_shop);
			viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			viewHolder.tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}

		// These labels and styles are set on every bind, so a recycled row never keeps text left
		// by the layout or an earlier order.
		viewHolder.tv_daifukuan.setText("已完成");
		viewHolder.tv_quxiao.setText("评价晒单");
		viewHolder.tv_quxiao.setTextColor(context.getResources().getColor(R.color.title_color));
		viewHolder.tv_quxiao.setBackgroundResource(R.drawable.yunajiao_touming_titlle_red);
		/**
		 * 这个地方要做判断，如果已经申请售后，就显示已经申请；
		 */
		if (orderList.get(position).refundStatus) {
			viewHolder.tv_quzhifu.setText("已申请售后");
		}else {
			viewHolder.tv_quzhifu.setText("申请售后");
		}
		//隐藏申请售后
		viewHolder.tv_quzhifu.setVisibility(View.GONE);
		// goodsNumber is concatenated as is into the count text.
		viewHolder.tv_goods_count.setText("共有"+orderList.get(position).goodsNumber+"件商品");

		// Orders whose isJiCai equals "1" in any letter case get the [集采] prefix before the order
		// number.
		if (orderList.get(position).isJiCai.equalsIgnoreCase("1")){
			viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: "+orderList.get(position).tid);
		}else{
			viewHolder.tv_dingdan_binahao.setText("订单编号: "+orderList.get(position).tid);
		}

		// The total is passed to Arith.div_two with "100" and 2, the same call used for the
		// single-item price below.
		viewHolder.tv_buy_price.setText("¥"+ Arith.div_two(orderList.get(position).tatolAmount,"100",2));
		// Built on every bind but attached only in the multi-item branch.
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		List<OrderListRes.RespBody.OrderList.OrderItem> orderItems=	orderList.get(position).orderItem;
		if (orderItems!=null && orderItems.size()>0){
			// One item shows the static card and hides the strip, and two or more do the reverse.
			// A null or empty item list changes neither view's visibility.
			if (orderItems.size()==1){
				viewHolder.rl_shop.setVisibility(View.VISIBLE);
				viewHolder.id_recyclerview.setVisibility(View.GONE);
				//加载这张图片
				ImageLoader.getInstance().displayImage(
						"http://www.shop.example/img1/"+
								orderItems.get(0).defaultImage, viewHolder.iv_shop);
				viewHolder.tv_price.setText("¥"+Arith.div_two(orderItems.get(0).goodsPrice, "100", 2));
				viewHolder.tv_desc.setText(orderItems.get(0).goodsName);

			}else {
				viewHolder.rl_shop.setVisibility(View.GONE);
				viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
				// A new OrderListAdapter over this order's items is installed on each bind.
				OrderListAdapter ada=new OrderListAdapter(context,orderItems);
				viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
				viewHolder.id_recyclerview.setAdapter(ada);
			}
		}

		viewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DingdanXiangqingActivity.class);
				intent.putExtra("tid",orderList.get(position).tid);
				intent.putExtra("refundStatus",orderList.get(position).refundStatus);
				context.startActivity(intent);
			}
		});

		// Tells a tap from a scroll on the strip, because the strip itself consumes the touches
		// that would otherwise reach a click listener.
		viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction()==MotionEvent.ACTION_DOWN){
					scrollX = event.getX();
					scrollY = event.getY();
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					float x1 = event.getX();
					float y1 = event.getY();
					// The finger counts as a tap only if it moved 5 pixels or less on each axis.
					// Down at (100, 50) and up at (103, 54) opens the detail screen, while up at
					// (120, 50) is treated as a swipe.
					if (Math.abs(scrollX - x1) <= 5 && Math.abs(scrollY - y1) <= 5) {
						Intent intent=new Intent(context, DingdanXiangqingActivity.class);
						intent.putExtra("tid",orderList.get(position).tid);
						intent.putExtra("refundStatus",orderList.get(position).refundStatus);
						context.startActivity(intent);
					}
				}
				// Returning false lets the RecyclerView still handle the events, so drags keep
				// scrolling it.
				return false;
			}
		});

		viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//评价晒单
				Intent intent=new Intent(context,WaitJudgeActivity.class);
				context.startActivity(intent);
				// Finishing the host activity removes this order list from the back stack.
				context.finish();

			}
		});

		viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//申请售后的跳转
				if (orderList.get(position).refundStatus){
					Intent intent=new Intent(context,TuihuanHuoActivity.class);
					intent.putExtra("Id",orderList.get(position).tid);
					context.startActivity(intent);
				}else{
					Intent intent=new Intent(context,ShenqingTuihuanHuoActivity.class);
					intent.putExtra("tid",orderList.get(position).tid);
					context.startActivity(intent);
				}


			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_dingdan_binahao;
		public TextView tv_daifukuan;
		public ImageView iv_photo;
		public TextView tv_goods_count;
		public TextView tv_name_shop_count;
		public TextView tv_buy_price;
		public TextView tv_quxiao;
		public TextView tv_quzhifu;
		private RecyclerView id_recyclerview;
		private RelativeLayout rl_shop;
		private ImageView iv_shop;
		private TextView tv_price;
		private TextView tv_desc;
	}
	/**
	 * 生成订单请求的JSON
	 */
	private String setRequest(int pos){
		// Builds the order-detail request JSON for the row at pos, reading guid and token from
		// MyApplication.sp with empty-string defaults.
		OrderDetailReq orderDetailReq=new OrderDetailReq();
		orderDetailReq.tid=orderList.get(pos).tid;
		orderDetailReq.guid= MyApplication.sp.getString("guid", "");
		orderDetailReq.token=MyApplication.sp.getString("token", "");
		Gson gson=new Gson();
		return  gson.toJson(orderDetailReq);
	}

}
