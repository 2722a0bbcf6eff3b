/*
 * Shows order items in a RecyclerView, each cell holding the item's image loaded by URL and its
 * price prefixed with "¥". onCreateViewHolder inflates a cell and looks up its two views once, and
 * onBindViewHolder fills them for a position. An optional click callback reports the tapped cell
 * and its position.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater mInflater;
    private List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems;

    /**
     * Set this before rows are bound, since onBindViewHolder only attaches a click handler when a
     * callback is present at that moment.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public AllOrderAdapter(Context context, List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.orderItems=orderItems;
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent and attachToRoot false, so the cell gets the parent's layout
        // params while RecyclerView handles attachment.
        View view = mInflater.inflate(R.layout.adapter_girdview,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_z);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_style_price);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + orderItems.get(position).defaultImage, viewHolder.mImg);
        viewHolder.mTxt.setText("¥"+ Arith.div_two(orderItems.get(position).goodsPrice,"100",2));
        if(mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time; if items move without a rebind, the reported
                    // index can differ from the cell's current place.
                    mOnItemClickLitener .onItemClick(viewHolder .itemView, position);
                }
            });
        }
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
