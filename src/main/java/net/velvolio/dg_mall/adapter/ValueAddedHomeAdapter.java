/*
 * Adapts a list of ProductRanking items into rows that show an image, a title and a yen price, and
 * opens ValueAddedProductDetailsActivity for a product when its row's details view is tapped. The
 * adapter keeps the caller's list by reference, so it reads the caller's current contents each
 * time it is asked for a count or a row.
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
import net.velvolio.dg_mall.activity.valueAdded.ValueAddedProductDetailsActivity;
import net.velvolio.dg_mall.bean.ProductRanking;

public class ValueAddedHomeAdapter extends BaseAdapter{
    //装在ProductRanking对象的list
    private List<ProductRanking> stuList;
    //声明layoutInflater
    private LayoutInflater inflater;
    //构造方法传递数据
    public ValueAddedHomeAdapter(List<ProductRanking> stuList, Context context) {
        // Stored as given, not copied, so the adapter and the caller share one list.
        this.stuList = stuList;
        // Taken once from the context so each getView call can inflate rows without looking it up
        // again.
        inflater = LayoutInflater.from(context);
    }

    //返回List元素个数
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the hosting view never calls getItem while no data
        // has been set.
        return stuList == null ? 0 : stuList.size();
    }

    @Override
    public ProductRanking getItem(int i) {
        // Valid positions run from 0 to getCount() minus one; any other index throws from
        // List.get.
        return stuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    //返回自定义布局
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflates a new row on every call, so the row's views always come from this layout.
        final View itemView = inflater.inflate(R.layout.item_value_added_product,null);
        final ProductRanking productRanking = (ProductRanking) getItem(i);
        final ImageView iv = (ImageView) itemView.findViewById(R.id.iv_image);
        TextView title = (TextView) itemView.findViewById(R.id.iv_title);
        final TextView VaPrice = (TextView) itemView.findViewById(R.id.iv_price);
        // Glide loads the image in the background and sets it into iv when ready, so the row is
        // returned before the picture appears.
        Glide.with(itemView.getContext()).load(productRanking.getImage()).into(iv);
        title.setText(productRanking.getTitle());
        // getPrice() must not be null because toString is called on it; a price of 12.50 shows as
        // "￥12.50".
        VaPrice.setText("￥"+productRanking.getPrice().toString());
        TextView tv = (TextView) itemView.findViewById(R.id.go_details);
        // The listener captures this row's productRanking, so each row opens the product it shows,
        // whatever is tapped later.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(itemView.getContext(), ValueAddedProductDetailsActivity.class);
                // The detail screen receives the product id under the extra key "id".
                intent.putExtra("id",productRanking.getId());
                itemView.getContext().startActivity(intent);
            }
        });
        return itemView;
    }
}
