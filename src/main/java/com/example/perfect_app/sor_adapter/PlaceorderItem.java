/*
 * Binds each sourcing-order SKU to a row that shows its ordinal, name, specification and a status
 * label, and wires three taps on it: the order button, the progress link and the row itself. The
 * status given at construction chooses the label and decides whether the order button can appear.
 * That status is also sent as the "status" extra to the progress and detail screens through
 * skuIntent. The public constructor fixes the status to waiting-for-order, while the
 * package-private one lets code in the same package pass the sourcing status.
 */
package com.example.perfect_app.sor_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.OrderSelectionActivity;
import com.example.perfect_app.activity.SourceGoodsDetailActivity;
import com.example.perfect_app.activity.SourceProgressActivity;
import com.example.perfect_app.bean.SourceListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻源单里的商品: 可查看进度和详情; 待下单时非集采商品可单独下单
 */
public class PlaceorderItem extends BaseAdapter {
    /** 传给详情和进度页的状态: 0 寻源中, 1 待下单 */
    static final int STATUS_SOURCING = 0;
    /**
     * The value the public constructor uses, and the only status under which the order button can
     * be shown.
     */
    private static final int STATUS_WAIT_ORDER = 1;
    private Context context;
    private List<SourceListRes.RespBody.SourcingOrderSku> skus;
    /**
     * Set once for the whole adapter rather than per SKU, so every row shares the same label rule
     * and forwards the same value.
     */
    private int status;

    public PlaceorderItem(Context context, List<SourceListRes.RespBody.SourcingOrderSku> skus) {
        this(context, skus, STATUS_WAIT_ORDER);
    }

    PlaceorderItem(Context context, List<SourceListRes.RespBody.SourcingOrderSku> skus, int status) {
        this.context = context;
        this.skus = skus;
        this.status = status;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text, visibility and listener below is set
        // again, so nothing from the row's previous SKU survives.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_yijieshu_neibu, null);
        }
        // Declared final so the click listeners below capture this row's SKU and not whichever SKU
        // the view is bound to later.
        final SourceListRes.RespBody.SourcingOrderSku sku = skus.get(position);
        ((TextView) convertView.findViewById(R.id.tv_shop)).setText("商品" + (position + 1) + ": ");
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(sku.skuName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(sku.specification);
        // Bulk-purchase SKUs (isJicai "1") cannot be ordered one by one; for example, status 1
        // with isJicai "0" shows the button, and status 1 with isJicai "1" hides it; a null
        // isJicai counts as not "1".
        boolean canOrder = status == STATUS_WAIT_ORDER && !"1".equals(sku.isJicai);
        ((TextView) convertView.findViewById(R.id.tv_look)).setText(status == STATUS_SOURCING ? "寻源中"
                : "1".equals(sku.isJicai) ? "集采" : "待下单");
        TextView tv_xiadan = (TextView) convertView.findViewById(R.id.tv_xiadan);
        tv_xiadan.setText("下单");
        // Visibility is set on every bind, so a recycled row never keeps the button state of the
        // SKU it showed before.
        tv_xiadan.setVisibility(canOrder ? View.VISIBLE : View.GONE);
        tv_xiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderSelectionActivity takes SKU ids as a list under "sourcingOrderSkuIds", so a
                // single-item order still sends a one-element list.
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(sku.id);
                Intent i = new Intent(context, OrderSelectionActivity.class);
                i.putExtra("sourcingOrderId", sku.sourcingOrderId);
                i.putStringArrayListExtra("sourcingOrderSkuIds", ids);
                context.startActivity(i);
            }
        });
        convertView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(skuIntent(SourceProgressActivity.class, sku));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(skuIntent(SourceGoodsDetailActivity.class, sku));
            }
        });
        return convertView;
    }

    /**
     * Builds the intent shared by the progress and detail screens: the order id, this SKU's id as
     * "sourcingSkuId", and the adapter's status.
     */
    private Intent skuIntent(Class<?> screen, SourceListRes.RespBody.SourcingOrderSku sku) {
        Intent i = new Intent(context, screen);
        i.putExtra("sourcingOrderId", sku.sourcingOrderId);
        i.putExtra("sourcingSkuId", sku.id);
        i.putExtra("status", status);
        return i;
    }
}
