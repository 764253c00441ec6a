/*
 * Adapts a list of ProductRanking items into grid cells that show an image, a title, a yen price
 * and a monthly-sales line. Tapping a cell's details area only shows a short toast. Like the home
 * adapter, it holds the caller's list by reference and builds each cell from scratch on every
 * call.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.ProductRanking;

public class ValueAddedProductAdapter extends BaseAdapter{
    //装在ProductRanking对象的list
    private List<ProductRanking> stuList;
    //声明layoutInflater
    private LayoutInflater inflater;
    //构造方法传递数据
    public ValueAddedProductAdapter(List<ProductRanking> stuList, Context context) {
        // The caller's list is kept by reference, so the grid reflects the caller's current
        // contents.
        this.stuList = stuList;
        inflater = LayoutInflater.from(context);
    }

    //返回List元素个数
    @Override
    public int getCount() {
        // A null list yields zero cells, so getItem is not reached before data exists.
        return stuList == null ? 0 : stuList.size();
    }

    @Override
    public ProductRanking getItem(int i) {
        // Throws for any position outside 0 to getCount() minus one.
        return stuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids move when the list is reordered.
        return i;
    }

    //返回自定义布局
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new cell is inflated for each call from the grid item layout.
        final View itemView = inflater.inflate(R.layout.item_va_product_gridview,null);
        final ProductRanking productRanking = (ProductRanking) getItem(i);

        final ImageView iv = (ImageView) itemView.findViewById(R.id.iv_image);
        TextView title = (TextView) itemView.findViewById(R.id.iv_title);
        TextView VaPrice = (TextView) itemView.findViewById(R.id.iv_price);
        TextView monthlySales = (TextView) itemView.findViewById(R.id.iv_monthly_sales);
        // Glide fetches the image asynchronously and binds it to iv once loaded.
        Glide.with(itemView.getContext()).load(productRanking.getImage()).into(iv);
        title.setText(productRanking.getTitle());
        // getPrice() must be non-null; a price of 8.00 renders as "￥8.00".
        VaPrice.setText("￥"+productRanking.getPrice().toString());
        // The monthly-sales label is joined directly to the quantity, so a quantity of 35 shows as
        // "月销量35".
        monthlySales.setText("月销量"+productRanking.getQuantity());
        // The tap target here is the LinearLayout with id go_details.
        LinearLayout tv = (LinearLayout) itemView.findViewById(R.id.go_details);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap only shows a short confirmation toast; nothing is passed on and no
                // screen opens.
                Toast.makeText(itemView.getContext(),"成功", Toast.LENGTH_SHORT).show();
            }
        });
        return itemView;
    }
}
