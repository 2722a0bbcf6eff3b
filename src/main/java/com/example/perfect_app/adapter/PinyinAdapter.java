/*
 * Shows the province list in an expandable list, with groups keyed by letter. The constructor adds
 * every KeyValueBean to the hash list of an AssortPinyinList and then sorts the group keys with
 * LanguageComparator_EN. Every later count, group and child lookup reads that hash list by index.
 * getAssort exposes the same instance, so callers can look up positions against the order the list
 * shows.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.KeyValueBean;
import com.example.perfect_app.sort.AssortPinyinList;
import com.example.perfect_app.sort.LanguageComparator_EN;

import java.util.List;

/**
 * 省份列表: 按拼音首字母分组, 组名是字母
 */
public class PinyinAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The only data store; groups and children are read from its hash list by index.
     */
    private AssortPinyinList assort = new AssortPinyinList();

    public PinyinAdapter(Context context, List<KeyValueBean> list) {
        this.context = context;
        for (KeyValueBean bean : list) {
            assort.getHashList().add(bean);
        }
        // The sort runs once, after every bean has been added, so group indexes are settled before
        // the list is first shown.
        assort.getHashList().sortKeyComparator(new LanguageComparator_EN());
    }

    public AssortPinyinList getAssort() {
        return assort;
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return assort.getHashList().getValueIndex(groupPosition, childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows show the key of the group at that index, which is the letter heading.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pinyin_group, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_letter)).setText(assort.getHashList().getKey(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pinyin_child, null);
        }
        // Child rows show the bean's value, looked up by group and child index in the same hash
        // list.
        KeyValueBean bean = assort.getHashList().getValueIndex(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
