/*
 * Binds ProductRanking items to grid cells that show a Glide-loaded image, a title and a per-day
 * price, and makes each cell open ProductDetailsActivity for its item. The click listener is
 * attached again on each bind, so a recycled cell always opens the item it now shows.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.bean.ProductRanking;

/**
 * 产品列表网格：图片、名称和日租金，点击进入产品详情
 */
public class ProductRankingAdapter extends BaseAdapter {

    private List<ProductRanking> stuList;
    private LayoutInflater inflater;

    public ProductRankingAdapter(List<ProductRanking> stuList, Context context) {
        this.stuList = stuList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return stuList == null ? 0 : stuList.size();
    }

    @Override
    public ProductRanking getItem(int i) {
        return stuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_product_ranking, viewGroup, false);
        }
        final ProductRanking productRanking = getItem(i);
        ImageView image = view.findViewById(R.id.ranking_image);
        TextView title = view.findViewById(R.id.ranking_title);
        TextView price = view.findViewById(R.id.ranking_price);
        // Glide loads the image asynchronously and ties the request to the target view, so this
        // load replaces any earlier load on a recycled cell.
        Glide.with(view.getContext()).load(productRanking.getImage()).into(image);
        title.setText(productRanking.getTitle());
        // The price string is inserted as it is, with no formatting; for example, a price of "12"
        // shows as ￥12元/天.
        price.setText("￥" + productRanking.getPrice() + "元/天");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ProductDetailsActivity.class);
                // The detail screen receives the item's id under the key productskuId and its
                // category under categoryId. Renaming either key here changes what the receiver
                // finds.
                intent.putExtra("productskuId", productRanking.getId());
                intent.putExtra("categoryId", productRanking.getCategoryId());
                v.getContext().startActivity(intent);
            }
        });
        return view;
    }
}
