/*
 * Shows history entries as rows with a Picasso-loaded icon and three text lines. Each entry is a
 * map with avatar, createBy, createTime and content values.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.R;

public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, Object>> selectlist;

    /**
     * Keeps the caller's list by reference; getCount calls size() on it, so it must not be null.
     */
    public HistoryAdapter(Context context, ArrayList<Map<String,Object>> lisetsmod) {
        this.context=context;
        this.selectlist=lisetsmod;
    }


    @Override
    public int getCount() {
        return selectlist.size();
    }

    @Override
    public Object getItem(int position) {
        return selectlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so no view is reused and no
        // holder is kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, null, false);

        ImageView icon=view.findViewById(R.id.icon);
        TextView tv_name=view.findViewById(R.id.tv_name);
        TextView tv_time=view.findViewById(R.id.tv_time);
        TextView tv_text=view.findViewById(R.id.tv_text);

        // Every map must have non-null values for all four keys; calling toString on a missing one
        // throws a NullPointerException while the row is built.
        Picasso.with(context).load(selectlist.get(position).get("avatar").toString()).into(icon);
        tv_name.setText(selectlist.get(position).get("createBy").toString());
        tv_time.setText(selectlist.get(position).get("createTime").toString());
        tv_text.setText(selectlist.get(position).get("content").toString());

        return view;
    }
}
