/*
 * Backs a list of sourcing-order SKU rows that the user has signed up for. getView reuses row
 * views through a ViewHolder stored in each view's tag, fills in the SKU name and specification,
 * and picks a status label from the isFinish and isCancel flags. Tapping a row opens the goods
 * detail screen, while tapping tv_back opens one of two sign-up detail screens chosen by isJicai.
 * Every launch reads the SKU at the bound position from the list the adapter holds.
 */
package com.example.perfect_app.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.SourceGoodsDetailActivity;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.eroll.JicaiBaomingXiangqing;
import com.example.perfect_app.eroll.RegistrationDetailsActivtiy;

import java.util.List;

public class RegistrationItem extends BaseAdapter{

    private Context context;
    /**
     * Held by reference, not copied, so the caller must pass a non-null list, and changes to it
     * show up only after the adapter is told the data changed.
     */
    private List<ForRegistrationBean.RespBody.SourcingOrderDto.SourcingOrderSku> sourcingShopOrderSkus;
    /**
     * The context starts every detail screen without a new-task flag, so it should be an Activity.
     */
    public RegistrationItem(Context context,
                            List<ForRegistrationBean.RespBody.SourcingOrderDto.SourcingOrderSku> sourcingShopOrderSkus) {
        this.context = context;
        this.sourcingShopOrderSkus=sourcingShopOrderSkus;
    }
    @Override
    public int getCount() {
        return sourcingShopOrderSkus.size();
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
        // The row's text views are inflated and cached only for a fresh row; a recycled row brings
        // its holder back through getTag.
        if (convertView == null) {

            convertView =View.inflate(context, R.layout.item_registration,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_look= (TextView)convertView.findViewById(R.id. tv_look);
            viewHolder.tv_back= (TextView) convertView.findViewById(R.id. tv_back);
            viewHolder.tv_status=(TextView)convertView.findViewById(R.id. tv_status);;
            viewHolder.tv_guige=(TextView) convertView.findViewById(R.id. tv_guige);;
            viewHolder.tview_name=(TextView)convertView.findViewById(R.id. tview_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Listeners are set on every bind, not only on inflation, because a recycled view may now
        // show a different position; each one captures the final position it was bound with.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, SourceGoodsDetailActivity.class);
                intent.putExtra("sourcingSkuId",sourcingShopOrderSkus.get(position).id);
                intent.putExtra("sourcingOrderId",sourcingShopOrderSkus.get(position).sourcingOrderId);
                context.startActivity(intent);
            }
        });
        // isFinish is tested before isCancel, so a SKU flagged Y for both shows 已完成, and a null or
        // any other value falls through to 已报名.
        if ("Y".equals(sourcingShopOrderSkus.get(position).isFinish)){
            viewHolder.tv_look.setText("已完成");
        }
        else  if ("Y".equals(sourcingShopOrderSkus.get(position).isCancel)){
            viewHolder.tv_look.setText("已撤销");
        }
        else {
            viewHolder.tv_look.setText("已报名");
        }
        viewHolder.tview_name.setText(sourcingShopOrderSkus.get(position).skuName);
        viewHolder.tv_guige.setText(sourcingShopOrderSkus.get(position).specification);

        viewHolder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "0" selects RegistrationDetailsActivtiy; null or any other
                // value goes to JicaiBaomingXiangqing, and both receive the same four extras.
                if("0".equals(sourcingShopOrderSkus.get(position).isJicai)){
                    Intent intent = new Intent(context, RegistrationDetailsActivtiy.class);
                    intent.putExtra("sourcingSkuId", sourcingShopOrderSkus.get(position).id);
                    intent.putExtra("signUpId", sourcingShopOrderSkus.get(position).signUpId);
                    intent.putExtra("isCancel", sourcingShopOrderSkus.get(position).isCancel);
                    intent.putExtra("sourcingOrderId", sourcingShopOrderSkus.get(position).sourcingOrderId);
                    context.startActivity(intent);
                }else {
                    //集采活动报名详情
                    Intent intent = new Intent(context, JicaiBaomingXiangqing.class);
                    intent.putExtra("sourcingSkuId", sourcingShopOrderSkus.get(position).id);
                    intent.putExtra("signUpId", sourcingShopOrderSkus.get(position).signUpId);
                    intent.putExtra("isCancel", sourcingShopOrderSkus.get(position).isCancel);
                    intent.putExtra("sourcingOrderId", sourcingShopOrderSkus.get(position).sourcingOrderId);
                    context.startActivity(intent);
                }
            }
        });


        return convertView;
    }

    private class ViewHolder{
        private TextView  tview_name,tv_back,tv_look,tv_guige,tv_status;
    }

}
