/*
 * Fills a grid from a list of Type objects, loading each icon with Glide and showing its type
 * name.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.Type;

/**
 * 商品分类网格：每格一个小类的图标和名称
 */
public class GridViewAdapterKind extends BaseAdapter {

    private Context context;
    private List<Type> list;

    public GridViewAdapterKind(Context context, List<Type> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    @Override
    public Type getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled view is offered. The two child views are
        // looked up again on every call, since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_kind, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.kind_icon);
        TextView name = convertView.findViewById(R.id.kind_name);
        Glide.with(context).load(getItem(position).getIcon()).into(icon);
        name.setText(getItem(position).getTypename());
        return convertView;
    }
}
