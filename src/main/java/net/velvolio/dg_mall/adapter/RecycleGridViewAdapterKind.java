/*
 * Binds HotSell items into grid cells showing an image, name, price and quantity. Views are looked
 * up on each bind, and a null list shows as an empty grid.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.HotSell;

/**
 * 回收首页热卖网格：每格图片、名称、价格和数量
 */
public class RecycleGridViewAdapterKind extends BaseAdapter {

    /**
     * Held by reference; the adapter never copies it.
     */
    private List<HotSell> list;
    private LayoutInflater inflater;

    public RecycleGridViewAdapterKind(List<HotSell> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HotSell getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recycle_hot_sell, parent, false);
        }
        HotSell hotSell = getItem(position);
        ImageView img = convertView.findViewById(R.id.hot_sell_img);
        TextView name = convertView.findViewById(R.id.hot_sell_name);
        TextView price = convertView.findViewById(R.id.hot_sell_price);
        TextView num = convertView.findViewById(R.id.hot_sell_num);
        // img is a drawable resource id, unlike the image URLs that the other grids load with
        // Glide.
        img.setImageResource(hotSell.getImg());
        name.setText(hotSell.getName());
        // Price and quantity are strings shown as they are; for example, price "99" and num "3"
        // give ￥99 and 数量：3.
        price.setText("￥" + hotSell.getPrice());
        num.setText("数量：" + hotSell.getNum());
        return convertView;
    }
}
