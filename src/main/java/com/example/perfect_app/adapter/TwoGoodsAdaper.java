/*
 * Shows operating categories as a titled block each, where the child categories fill a grid.
 * Tapping a grid cell opens GoodsListActivity with that child's name and urlContent. Rows are
 * inflated anew on every call, so no state is carried between binds.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ClassifyRes;
import com.example.perfect_app.goods.GoodsListActivity;
import com.example.perfect_app.widget.GirdViewTest1;

import java.util.List;

public class TwoGoodsAdaper extends BaseAdapter {
    private Context context;
    private List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategory;

    public TwoGoodsAdaper(Context context, List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategories) {
        this.context = context;
        this.appOperatingCategory = appOperatingCategories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before category data has
        // arrived.
        return appOperatingCategory != null && appOperatingCategory.size() >= 1 ? appOperatingCategory.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // getItemId returns the position, while getItem returns null.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time. This trades speed for never
        // seeing a stale grid adapter or listener on a reused row.
        View view1 = View.inflate(context, R.layout.item_classify_goods, null);
        TextView tv = (TextView) view1.findViewById(R.id.tv_goods_name);
        tv.setText(appOperatingCategory.get(position).catName);
        GirdViewTest1 girdview = (GirdViewTest1) view1.findViewById(R.id.girdview);
        // The grid gets an adapter and click listener only when the category has at least one
        // child. Otherwise it is left empty and taps do nothing.
        if (appOperatingCategory.get(position).childOperatingCategory != null && appOperatingCategory.get(position).childOperatingCategory.size() > 0) {
            GoodsImageAdapter ada = new GoodsImageAdapter(context, appOperatingCategory.get(position).childOperatingCategory);
            girdview.setAdapter(ada);
            girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // position selects the parent category of this row, and position1 selects the
                    // tapped cell within that category's children.
                    String catCode = appOperatingCategory.get(position).childOperatingCategory.get(position1).catCode;
                    String catName = appOperatingCategory.get(position).childOperatingCategory.get(position1).catName;
                    Intent intent = new Intent(context, GoodsListActivity.class);
                    intent.putExtra("goods",catName);
                    intent.putExtra("content",appOperatingCategory.get(position).childOperatingCategory.get(position1).urlContent);
                    context.startActivity(intent);
                }
            });
        }
        return view1;
    }
}
