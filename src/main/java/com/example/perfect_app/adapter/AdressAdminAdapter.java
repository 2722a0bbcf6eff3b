/*
 * Shows a member's saved addresses and turns row taps into actions on the hosting address screen.
 * Edit opens the modify screen with the address as an extra. Tapping the mark on a non-default
 * address asks the host to make it the default, and delete asks for confirmation before the host
 * removes the entry. Each getView reuses or builds a cached ViewHolder, fills it from the address
 * at that position, then attaches fresh listeners that capture that position, so the host's
 * setDefault and Delete receive indices into the list shown here.
 */
package com.example.perfect_app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.my.AddressAdministrationActivity;
import com.example.perfect_app.ui.ModifyAdressActivity;

import java.io.Serializable;
import java.util.List;

public class AdressAdminAdapter extends BaseAdapter{
    /**
     * Typed as the concrete host activity because the row listeners call its setDefault and Delete
     * methods directly.
     */
    private AddressAdministrationActivity ctx;
    private List<AddressListRes.RespBody.MemberAddressList> addresslist;

    public AdressAdminAdapter(AddressAdministrationActivity ctx, List<AddressListRes.RespBody.MemberAddressList> addresslist) {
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

        // Concatenating with "" turns a null name or mobile into the text "null" instead of
        // throwing.
        viewHolder.tv_name.setText(""+member.contextName);
        viewHolder.tv_phone.setText(""+member.mobile);
        String address="";
        // The district is left out when empty or null: province "A", city "B", district "" and
        // address "C" give "A B C", while district "D" gives "A B D C".
        if (!TextUtils.isEmpty(member.districtAbbName)) {
            address=member.provinceAbbName+" "+member.cityAbbName+" "+member.districtAbbName+" "+member.address;
        }else {
            address=member.provinceAbbName+" "+member.cityAbbName+" "+member.address;
        }
        viewHolder.tv_adress.setText(address);
        // Only "1", compared case-insensitively, marks the default; null or any other value clears
        // a selected state left by a recycled row.
        if (member.isDefault!=null && member.isDefault.equalsIgnoreCase("1")){
            viewHolder.iv_agree.setSelected(true);
        }else {
            viewHolder.iv_agree.setSelected(false);
        }
    }

    private void setListeners(final ViewHolder viewHolder, final int position) {
        viewHolder.rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx,ModifyAdressActivity.class);
                // The cast throws ClassCastException if the list element is not Serializable; the
                // entry travels under the key "address".
                intent.putExtra("address", (Serializable) addresslist.get(position));
                ctx.startActivity(intent);
            }
        });
        viewHolder.iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected mark means the address is already the default, so only an unselected
                // mark triggers a change.
                if (viewHolder.iv_agree.isSelected()==false){
                    ctx.setDefault(position);
                }
            }
        });
        viewHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alert = new AlertDialog.Builder(ctx)
                        .setTitle("提示")
                        .setMessage("确定要删除么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed before the host deletes, using the
                                // position captured when this row was last bound.
                                ctx.Delete(position);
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
            convertView = View.inflate(ctx, R.layout.layout_item_adress_admin, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewHolder.iv_agree = (ImageView) convertView.findViewById(R.id.iv_agree);
            viewHolder.rl_edit = (RelativeLayout)convertView.findViewById(R.id.rl_edit);
            viewHolder.rl_delete = (RelativeLayout)convertView.findViewById(R.id.rl_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);
        // Listeners are reattached on every bind because a recycled row would otherwise keep
        // callbacks holding an earlier position.
        setListeners(viewHolder, position);
        return convertView;
    }
    private class ViewHolder {
        private TextView tv_name,tv_phone,tv_adress;
        private ImageView iv_agree;
        private RelativeLayout rl_edit;
        private RelativeLayout rl_delete;
    }
}
