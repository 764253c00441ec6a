/*
 * Binds ProductRanking items into grid cells showing a Glide image, title, price and location.
 * Unlike ProductRankingAdapter, it adds no text around the price and sets no click handling. Each
 * new cell is inflated from the stored context.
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
import net.velvolio.dg_mall.bean.ProductRanking;

/**
 * 共享商品分类网格：每格图片、标题、价格和所在地
 */
public class SharedProductSortAdapter extends BaseAdapter {

    /**
     * Used both to inflate cells and as the Glide request context.
     */
    private Context context;
    private List<ProductRanking> list;

    public SharedProductSortAdapter(Context context, List<ProductRanking> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public ProductRanking getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shared_product, parent, false);
        }
        ProductRanking product = getItem(position);
        ImageView image = convertView.findViewById(R.id.shared_image);
        TextView title = convertView.findViewById(R.id.shared_title);
        TextView price = convertView.findViewById(R.id.shared_price);
        TextView address = convertView.findViewById(R.id.shared_address);
        // Tied to the stored context rather than the cell's own, so image loads follow that
        // context's lifecycle.
        Glide.with(context).load(product.getImage()).into(image);
        title.setText(product.getTitle());
        // 价格在解析时已带上"￥"
        price.setText(product.getPrice());
        // The address is shown as given; a null address leaves the field blank.
        address.setText(product.getAddress());
        return convertView;
    }
}
