/*
 * Binds management categories to a list, one row per category with its name and a check mark whose
 * selected state copies the item's isChoose flag. Rows are recycled through a ViewHolder kept in
 * the view tag, so a reused row only has its text and selection rebound. The adapter holds the
 * caller's list itself, so edits to that list appear after notifyDataSetChanged.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.UnitRes;

import java.util.List;

/**
 * 选择商品分类: 每行一个分类名, 选中的 (isChoose) 打勾
 */
public class AdapterChooseClassify extends BaseAdapter {
    private Context ctx;
    private List<UnitRes.RespBody.ManagementCategoryList> categoryList;

    public AdapterChooseClassify(Context ctx, List<UnitRes.RespBody.ManagementCategoryList> categoryList) {
        this.ctx = ctx;
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its two child views are looked up once, then stored in the
        // tag; a recycled row takes its holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_choose_classify, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UnitRes.RespBody.ManagementCategoryList category = categoryList.get(position);
        viewHolder.tv_name.setText(category.catName);
        // Selection is set on every bind, false included, so a recycled row cannot keep the
        // previous category's check.
        viewHolder.iv_choose.setSelected(category.isChoose);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private ImageView iv_choose;
    }
}
