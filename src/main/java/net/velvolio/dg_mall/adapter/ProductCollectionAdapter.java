/*
 * Binds each map in the caller's list to a collection row, loading mainImage with Glide and
 * showing name and price. Row views are reused through a ViewHolder kept as the view's tag.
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
import java.util.Map;

import net.velvolio.dg_mall.R;

/**
 * 商品收藏列表：每行一件商品的图片、名称和价格（map 的 mainImage、name、price）。
 * 用的是调用方的同一个 list，调用方加完数据后 notifyDataSetChanged 即可。
 */
public class ProductCollectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> list;

    public ProductCollectionAdapter(Context context, LayoutInflater inflater, List<Map<String, Object>> list) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with the parent and false gives the row the parent's layout parameters without
        // attaching it, since the list attaches rows itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_collection, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.collect_image);
            holder.name = convertView.findViewById(R.id.collect_name);
            holder.price = convertView.findViewById(R.id.collect_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = list.get(position);
        // mainImage and name go through toString, so a row without either key throws
        // NullPointerException.
        Glide.with(context).load(item.get("mainImage").toString()).into(holder.image);
        holder.name.setText(item.get("name").toString());
        // price is joined by string concatenation instead, so a missing price shows as "￥null"
        // rather than throwing.
        holder.price.setText("￥" + item.get("price"));
        return convertView;
    }
}
