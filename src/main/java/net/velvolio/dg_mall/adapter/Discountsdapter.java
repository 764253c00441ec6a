/*
 * Shows coupons in the product details offer list: each row puts a fixed label in front of the
 * type, condition, time and amount, and has a claim button whose effect stays inside that row.
 */
package net.velvolio.dg_mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.Coupon;

public class Discountsdapter extends BaseAdapter {
    private List<Coupon> stuList;
    private LayoutInflater inflater;

    /**
     * Leaves the list null, which getCount reports as zero rows.
     */
    public Discountsdapter() {
    }

    public Discountsdapter(List<Coupon> stuList, Context context) {
        this.stuList = stuList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stuList == null ? 0 : stuList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return stuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so view changes made in one row do not carry over
        // to another.
        View view = inflater.inflate(R.layout.product_details_offer_list, null);
        Coupon coupon = getItem(position);
        TextView coupon_money = view.findViewById(R.id.coupon_money);
        TextView coupon_time = view.findViewById(R.id.coupon_time);
        TextView coupon_type = view.findViewById(R.id.coupon_type);
        TextView coupon_condition = view.findViewById(R.id.coupon_condition);
        TextView tv_received = view.findViewById(R.id.received);
        // String concatenation with the label also turns the numeric fields into text for setText.
        coupon_time.setText("使用时间" + coupon.getTime());
        coupon_money.setText("金额" + coupon.getMoney());
        coupon_type.setText("类型" + coupon.getType());
        coupon_condition.setText("条件" + coupon.getCondition());
        Button pay = (Button) view.findViewById(R.id.getcoupon);

        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap shows a toast and swaps the button for the received label in this row
                // only. The Coupon is not updated, so a rebuilt row shows the button again.
                Toast.makeText(v.getContext(), "111", Toast.LENGTH_SHORT).show();
                pay.setVisibility(View.GONE);
                tv_received.setVisibility(View.VISIBLE);

            }
        });
        return view;
    }
}
