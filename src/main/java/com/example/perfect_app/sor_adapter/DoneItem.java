/*
 * Lists the SKUs of one finished sourcing order as rows nested inside a parent row, and deletes
 * single SKUs through OrderPresenter. getView binds each row and its three click actions. A delete
 * click stores the row position in myPos, asks for confirmation, and sends the body built by
 * setDeleteReq. The presenter answers through the IView callbacks: WaitMes opens the wait dialog,
 * DrawSuccess removes the stored row, and DrawFail shows the error. When the last SKU is removed,
 * the parent DoneFragment is told to drop the whole order at onPos.
 */
package com.example.perfect_app.sor_adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.activity.SourceGoodsDetailActivity;
import com.example.perfect_app.activity.SourceProgressActivity;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.sor_fragment.DoneFragment;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.List;

/**
 * 已结束订单的子 item
 */
public class DoneItem extends BaseAdapter implements IView {
    /**
     * The list passed to the constructor, not a copy, so removals in DrawSuccess change that same
     * list object.
     */
    private List<SourceListRes.RespBody.SourcingOrderSku> skus = null;
    private DoneFragment doneFragment;
    private SharedPreferences sp;
    /**
     * Position of the row whose delete button was last clicked; DrawSuccess needs it because the
     * presenter reply carries no position, and it holds only the most recent click.
     */
    private int myPos;
    private ProgressDialog waitDialog;
    /**
     * Position of this order in DoneFragment's list, handed back to Refresh(int) once no SKUs
     * remain.
     */
    private int onPos;

    public DoneItem(DoneFragment doneFragment, List<SourceListRes.RespBody.SourcingOrderSku> skus, int onPos) {
        this.skus = skus;
        this.doneFragment = doneFragment;
        // Needs the fragment attached, since getActivity() supplies the context for the
        // preferences that hold guid and token.
        sp = doneFragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        this.onPos = onPos;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return (Object) skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(doneFragment.getActivity(), R.layout.adapter_yijieshu_neibu, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            viewHolder.tv_xiadan = (TextView) convertView.findViewById(R.id.tv_xiadan);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SourceListRes.RespBody.SourcingOrderSku sourcingOrderSku = skus.get(position);
        String status = sourcingOrderSku.sourcingGoodsStatus;
        // Compared ignoring case; a null status reaches the blank branch because the literal is
        // the receiver. The else branch clears any text a recycled row still shows.
        if ("sourcing_close".equalsIgnoreCase(status)) {
            viewHolder.tv_look.setText("已取消");
        } else if ("sourcing_finish".equalsIgnoreCase(status)) {
            viewHolder.tv_look.setText("已完成");
        } else {
            viewHolder.tv_look.setText("");
        }
        viewHolder.tv_name.setText(sourcingOrderSku.skuName);
        viewHolder.tv_des.setText(sourcingOrderSku.specification);
        // One-based label, so position 0 shows "商品1: ".
        viewHolder.tv_shop.setText("商品" + (position + 1) + ": ");
        // Listeners are set on every bind so a recycled row never keeps one that captures an
        // earlier SKU.
        viewHolder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(doneFragment.getActivity(), SourceProgressActivity.class);
                i.putExtra("sourcingOrderId", sourcingOrderSku.sourcingOrderId);
                i.putExtra("sourcingSkuId",sourcingOrderSku.id);
                // The progress screen and the detail screen both get status 2 along with the order
                // and SKU ids.
                i.putExtra("status", 2);
                doneFragment.getActivity().startActivity(i);
            }
        });

        viewHolder.tv_xiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the dialog opens so the later asynchronous reply knows which row to
                // remove.
                myPos=position;
                final String id=sourcingOrderSku.id;
                ShowDeleteDialog(id);
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(doneFragment.getActivity(), SourceGoodsDetailActivity.class);
                i.putExtra("sourcingOrderId", sourcingOrderSku.sourcingOrderId);
                i.putExtra("sourcingSkuId",sourcingOrderSku.id);
                i.putExtra("status", 2);
                doneFragment.getActivity().startActivity(i);

            }
        });
        return convertView;
    }
    /**
     * Deletion only proceeds from the confirm button; cancel just closes the dialog.
     */
    private void ShowDeleteDialog(final String id){
        AlertDialog alert = new AlertDialog.Builder(doneFragment.getActivity()).setTitle("提示")
                .setMessage("确定要删除么？")
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        DeleteSource(id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {// 取消按钮进行的 操作
                        dialog.cancel();
                    }
                }).create();// 创建;
        alert.show();//显示
    }
    /**
     * Catches exceptions thrown while building or sending the request; the asynchronous outcome
     * arrives later in DrawSuccess or DrawFail.
     */
    private void DeleteSource(String id){
        try {
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.DeleteSource(setDeleteReq(id));
        } catch (Exception e) {
            e.printStackTrace();
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            Toast.makeText(doneFragment.getActivity(), "数据异常,删除失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the delete body from guid and token in the config preferences plus the SKU id under
     * sourcingSkuId.
     */
    private String setDeleteReq(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", id);
        return jsonObject.toString();
    }
    @Override
    public void DrawSuccess(Object data) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // A null reply only closes the dialog; nothing is removed.
        if(data!=null){
            Toast.makeText(doneFragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            skus.remove(myPos);
            this.notifyDataSetChanged();
            // Example: an order with one SKU left; after removal skus is empty, so the fragment
            // drops the order row at onPos.
            if(skus.size()==0){
                doneFragment.Refresh(onPos);
            }
        }
    }

    @Override
    public void DrawProgress(long sizeload, long maxsize) {

    }

    @Override
    public void WaitMes(String mes) {
        // A dialog is created only when none is showing, so repeated wait messages do not stack
        // dialogs.
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = DialogUtil.creatProgress(doneFragment.getActivity(), mes, "请稍后...");
        }

    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        Toast.makeText(doneFragment.getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        private TextView tv_look;
        private TextView tv_back;
        private TextView tv_xiadan;
        private TextView tv_name;
        private TextView tv_des;
        private TextView tv_shop;
    }
}
