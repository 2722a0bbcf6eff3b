/*
 * Lists saved addresses inside a host screen and forwards edit and delete taps on a row to that
 * host, which is expected to be one of two known activity classes. Each row shows name, phone, the
 * address joined from its parts and a selected mark for the default entry. getView reuses or
 * builds a cached ViewHolder, fills it from the entry at that position and then rebinds listeners
 * so each callback carries the current position. Deletion goes through a confirmation dialog
 * before the host is called.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.ForModifyDetailActivity;
import com.example.perfect_app.activity.ForReleaseActivity;
import com.example.perfect_app.bean.AddressListRes;

import java.util.List;

public class AdressDialogAdapter extends BaseAdapter{
    /**
     * Kept as a plain Activity so either host can use the adapter; the listeners work out the
     * concrete type at click time by comparing classes.
     */
    private Activity ctx;
    private List<AddressListRes.RespBody.MemberAddressList> addresslist;

    public AdressDialogAdapter(Activity ctx, List<AddressListRes.RespBody.MemberAddressList> addresslist) {
        this.ctx = ctx;
        this.addresslist = addresslist;
    }

    @Override
    public int getCount() {
        return addresslist.size();
    }

    @Override
    public Object getItem(int position) {
        return addresslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private  void setData(final ViewHolder viewHolder, int position) {
        AddressListRes.RespBody.MemberAddressList member =addresslist.get(position);

        viewHolder.tv_name.setText(""+member.contextName);
        viewHolder.tv_phone.setText(""+member.mobile);
        String address="";
        // The district is only included when non-empty, so a row without one reads province, city
        // and address separated by single spaces; null parts appear as the text "null".
        if (!TextUtils.isEmpty(member.districtAbbName)) {
            address=member.provinceAbbName+" "+member.cityAbbName+" "+member.districtAbbName+" "+member.address;
        }else {
            address=member.provinceAbbName+" "+member.cityAbbName+" "+member.address;
        }
        viewHolder.tv_adress.setText(address);
        // Only "1", ignoring case, marks the default; the else branch clears a selected state a
        // recycled row might still carry.
        if (member.isDefault!=null && member.isDefault.equalsIgnoreCase("1")){
            viewHolder.iv_agree.setSelected(true);
        }else {
            viewHolder.iv_agree.setSelected(false);
        }
    }

    private void setListeners(final ViewHolder viewHolder, final int position) {
        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAssignableFrom succeeds when ForReleaseActivity can be assigned to the host's
                // runtime class, as when the host is that activity itself; if neither check
                // passes, the tap does nothing.
                if (ctx.getClass().isAssignableFrom(ForReleaseActivity.class)){
                    ForReleaseActivity forrelease=(ForReleaseActivity)ctx;
                    forrelease.EditAddress(position,false);//地址
                }else if (ctx.getClass().isAssignableFrom(ForModifyDetailActivity.class)){
                    ForModifyDetailActivity ForModify=(ForModifyDetailActivity)ctx;
                    ForModify.EditAddress(position,false);//地址
                }
            }
        });
        viewHolder.iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.iv_agree.isSelected()){

                }
            }
        });
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alert = new AlertDialog.Builder(ctx)
                        .setTitle("提示")
                        .setMessage("确定要删除么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissal happens first; then the same class checks as the edit
                                // tap decide which host's DeleteAddress receives the captured
                                // position.
                                dialog.dismiss();
                                if (ctx.getClass().isAssignableFrom(ForReleaseActivity.class)){
                                    ForReleaseActivity forrelease=(ForReleaseActivity)ctx;
                                    forrelease.DeleteAddress(position);
                                }else if (ctx.getClass().isAssignableFrom(ForModifyDetailActivity.class)){
                                    ForModifyDetailActivity ForModify=(ForModifyDetailActivity)ctx;
                                    ForModify.DeleteAddress(position);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();// 创建
                alert.show();// 显示
            }
        });

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_adress_for, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewHolder.iv_agree = (ImageView) convertView.findViewById(R.id.iv_agree);
            viewHolder.iv_edit = (ImageView)convertView.findViewById(R.id.iv_edit);
            viewHolder.iv_delete = (ImageView)convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);
        // Listeners are replaced on each bind so a recycled row never fires callbacks with the
        // position it had before.
        setListeners(viewHolder, position);
        return convertView;
    }
    private class ViewHolder {
        private TextView tv_name,tv_phone,tv_adress;
        /**
         * Views are looked up once at inflation and stored as the row's tag, so later binds skip
         * repeated findViewById calls.
         */
        private ImageView iv_agree,iv_edit,iv_delete;
    }
}
