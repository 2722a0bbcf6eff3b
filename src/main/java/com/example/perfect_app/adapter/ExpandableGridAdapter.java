/*
 * Renders a two-level filter list in which each group header shows an attribute's display name and
 * the group's only child is a grid of that attribute's values, with at most one value checked per
 * grid. The constructor rebuilds the static Constant.list_my from attrShowMap. It adds one expand
 * entry per key, holding one childExpand per value string, in the map's key iteration order. Group
 * positions index both value (the header text, looked up through attrIdToBuyName) and
 * Constant.list_my (the grid), so value must list the same keys in that same order. Checked state
 * lives in Constant.list_my, so constructing a new adapter drops earlier selections.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.expand;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.widget.GirdViewTest1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 用于ExpandableListView嵌套GridView的示例
 */
public class ExpandableGridAdapter extends BaseExpandableListAdapter {

    private Context context;
    private Map<String, List<String>> attrShowMap;
    private Map<String, String> attrIdToBuyName;
    private List<String> value;
    private GirdViewTest1 gridview;
    public ExpandableGridAdapter(Context context, Map<String, List<String>> attrShowMap,Map<String, String> attrIdToBuyName,List<String> value) {
        super();
        this.context = context;
        this.attrShowMap = attrShowMap;
        this.attrIdToBuyName=attrIdToBuyName;
        this.value=value;
        Constant.list_my=new ArrayList<>();

        for (Iterator<String> it = attrShowMap.keySet().iterator(); it.hasNext();) {
            expand ex=new expand();
            String key=it.next();
            ex.setId(key);
            List<String> ltmy=attrShowMap.get(key);
            List<expand.childExpand> chids=new ArrayList<>();
            for (int i=0;i<ltmy.size();i++){
                // childExpand is an inner class, so each child needs an enclosing expand instance,
                // and a separate one is created here for that purpose.
                expand.childExpand expand=new expand().new childExpand();
                expand.setName(ltmy.get(i));
                chids.add(expand);
            }
            ex.setLt(chids);
            Constant.list_my.add(ex);
        }

    }


    @Override
    public int getGroupCount() {
        // Groups are counted from value, while getChild and getChildView index Constant.list_my at
        // the same position, so that list needs at least as many entries.
        return value.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the whole grid, so childPosition never selects an
        // individual value.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return attrIdToBuyName.get(value.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's entire child list, matching the single grid child.
        return Constant.list_my.get(groupPosition).getLt();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new header is inflated on every call instead of reusing convertView, and the arrow
        // image follows isExpanded.
        convertView = (LinearLayout) LinearLayout.inflate(context, R.layout.item_gridview_group_layout, null);
        TextView title = (TextView) convertView.findViewById(R.id.group_title);
        ImageView iv= (ImageView) convertView.findViewById(R.id.iv_arrow);
        if (isExpanded){
            iv.setImageResource(R.mipmap.arrow_up);
        }else{
            iv.setImageResource(R.mipmap.arrow_down);
        }

        title.setText(attrIdToBuyName.get(value.get(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition,  int childPosition, boolean isLastChild,  View convertView, ViewGroup parent) {
        // A fresh grid and FilterarrMapAdapter are built on each bind, but they read the same
        // childExpand objects kept in Constant.list_my, so checked flags survive rebinding.
        convertView=View.inflate(context,R.layout.item_grid_child_layout,null);
        // The field keeps only the grid from the most recent bind.
        gridview = (GirdViewTest1) convertView.findViewById(R.id.gridview);
        final FilterarrMapAdapter arr=new FilterarrMapAdapter(context,Constant.list_my.get(groupPosition).getLt());
        gridview.setAdapter(arr);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                expand.childExpand ch=Constant.list_my.get(groupPosition).getLt().get(position);
                // Tapping a checked value unchecks it, and tapping any other value first clears
                // the whole group. For example, with A checked among A, B and C, tapping B leaves
                // only B checked, and tapping B again leaves none checked.
                if (ch.isChecked()){
                    Constant.list_my.get(groupPosition).getLt().get(position).setChecked(false);
                }else {
                    List<expand.childExpand> exe=Constant.list_my.get(groupPosition).getLt();
                    for (int j=0;j<exe.size();j++){
                        exe.get(j).setChecked(false);
                    }

                    Constant.list_my.get(groupPosition).getLt().get(position).setChecked(true);
                }
                // Redraws the grid so the new checked flags show.
                arr.notifyDataSetChanged();

			}

		});
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
