/*
 * Feeds an ExpandableListView from two parallel lists: groupList holds the group titles, and
 * childList at the same index holds that group's key/value rows. getGroupView and getChildView
 * reuse recycled rows and fill them from getGroup and getChild, so childList needs an entry for
 * every index in groupList. Ids are plain positions and child rows cannot be selected.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.ParameterBean;

/**
 * 产品参数列表：每组一个标题，组内每行一个参数名和参数值
 */
public class ProductParameterAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    /**
     * Indexed by group position. Each inner list must be non-null, because getChildrenCount calls
     * size on it.
     */
    private List<List<ParameterBean>> childList;
    private LayoutInflater inflater;

    public ProductParameterAdapter(List<String> groupList, List<List<ParameterBean>> childList, Context context) {
        this.groupList = groupList;
        this.childList = childList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // groupList must be non-null, since this count has no empty fallback.
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public ParameterBean getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group; for example, the first row of every group has
        // id 0. hasStableIds returning false tells the list not to rely on these ids across data
        // changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_parameter_group, parent, false);
        }
        // Looked up on every bind because no view holder is kept. A recycled group view shows its
        // previous title until this line sets the new one.
        TextView group = convertView.findViewById(R.id.parameter_group);
        group.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_parameter_child, parent, false);
        }
        ParameterBean bean = getChild(groupPosition, childPosition);
        TextView key = convertView.findViewById(R.id.parameter_key);
        TextView value = convertView.findViewById(R.id.parameter_value);
        key.setText(bean.getKey());
        value.setText(bean.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps child rows from being selected.
        return false;
    }
}
