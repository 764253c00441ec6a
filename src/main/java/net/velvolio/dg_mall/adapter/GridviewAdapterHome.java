/*
 * Adapts a list of item maps to grid cells. Each cell shows an image loaded by Glide, a name and a
 * price line made from rent and unit, and cells are recycled through a ViewHolder kept in the view
 * tag.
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

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.R;

public class GridviewAdapterHome extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so later changes to
     * that list are what getCount and getView see.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();

    public GridviewAdapterHome(Context context, LayoutInflater inflater,
                               ArrayList<Map<String, Object>> list) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    static class ViewHolder {
        TextView main_factext;
        TextView main_fate;
        ImageView main_facilityImg;
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_gridview_item,
                    null);
            holder = new ViewHolder();

            holder.main_facilityImg=contentView.findViewById(R.id.main_facilityImg);
            holder.main_factext=contentView.findViewById(R.id.main_factext);
            holder.main_fate=contentView.findViewById(R.id.main_fate);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Each map must hold non-null mainImage, name, rent and unit values, because toString is
        // called on each. Rent "30" with unit "/day" shows as 30/day.
        Glide.with(context).load(list.get(position).get("mainImage").toString()).into(holder.main_facilityImg);
        holder.main_factext.setText(list.get(position).get("name").toString());
        String rent = list.get(position).get("rent").toString();
        String unit = list.get(position).get("unit").toString();
        holder.main_fate.setText(rent+unit);


        return contentView;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than item identity.
        return position;
    }

}
