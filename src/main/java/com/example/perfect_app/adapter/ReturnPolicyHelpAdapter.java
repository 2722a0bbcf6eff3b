/*
 * Lists orders for after-sales help, one row per order in orderList. Each row shows the order's
 * tid and carteGmt and embeds a NoScrollListview of that order's orderItem entries. getView does
 * all the binding: it reuses the tagged ViewHolder when a row is recycled, then rebinds the text,
 * both click listeners and a fresh nested adapter for the current position. Both listeners pass
 * the row's tid as the "tid" extra, one to ShenqingTuihuanHuoActivity and the other to
 * DingdanXiangqingActivity.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.nojiekou.ShenqingTuihuanHuoActivity;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

public class ReturnPolicyHelpAdapter extends BaseAdapter {
    /**
     * The list is held as passed in, and getCount reads its size directly, so it must not be null
     * when the list view first asks for a count.
     */
    private List<AllOrdersRes.RespBody.OrderList> orderList;
    private Context context;

    public ReturnPolicyHelpAdapter(Context context,List<AllOrdersRes.RespBody.OrderList> orderList){
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_return_help, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dingdanbianhao = (TextView) convertView.findViewById(R.id.tv_dingdanbianhao);
            viewHolder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
            viewHolder.iv_price_con = (TextView) convertView.findViewById(R.id.iv_price_con);
            viewHolder.tv_shouhoushenqing = (TextView) convertView.findViewById(R.id.tv_shouhoushenqing);
            viewHolder.lv_list = (NoScrollListview) convertView.findViewById(R.id.lv_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_dingdanbianhao.setText(orderList.get(position).tid);
        viewHolder.tv_xiadanshijian.setText(orderList.get(position).carteGmt);

        // The listener is replaced on every bind, so a recycled row's button carries the tid of
        // the position it now shows, not the one it was first built for.
        viewHolder.tv_shouhoushenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShenqingTuihuanHuoActivity.class);
                intent.putExtra("tid",orderList.get(position).tid);
                context.startActivity(intent);
            }
        });
        
        viewHolder.lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Any item of the nested list opens the details of the whole order
                Intent intent = new Intent(context, DingdanXiangqingActivity.class);
                intent.putExtra("tid",orderList.get(position).tid);
                context.startActivity(intent);
            }
        });
        // A new AdapterCustmerReturn is built on each bind because the nested list must show this
        // order's items even when the row view was recycled from another order.
        AdapterCustmerReturn adapterCustmerReturn = new AdapterCustmerReturn(context,orderList.get(position).orderItem);
        viewHolder.lv_list.setAdapter(adapterCustmerReturn);
        return convertView;
    }


    private class ViewHolder {
        private ImageView photo_des;
        private TextView tv_count,iv_price_con;
        private TextView tv_dingdanbianhao, tv_xiadanshijian, tv_goods_des, tv_shouhoushenqing;
        private NoScrollListview lv_list;
    }
}
