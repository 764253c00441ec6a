/*
 * Shows a list of strings, one per row, in the platform's single-line list item. reflashData swaps
 * the backing list and redraws it, and a null list shows as empty.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 商品评价/问题列表：每行一条文字
 */
public class ProductEvalInfoLvAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> list;

    public ProductEvalInfoLvAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 换成新的列表并刷新
     */
    public void reflashData(List<String> list) {
        // The new list is kept by reference and not copied, so changes the caller makes later
        // appear on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 has a single TextView at its root, which is why the whole row can
            // be cast to TextView below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
