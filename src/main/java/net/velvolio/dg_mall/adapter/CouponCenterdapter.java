/*
 * Lists coupons that can be claimed: each row shows the coupon's type, condition, time and amount,
 * with a claim button. Pressing the button marks the coupon as claimed in the shared list and
 * swaps the button for a received label. Because getView checks the same flag, a rebuilt row keeps
 * the claimed look.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.Coupon;

public class CouponCenterdapter extends BaseAdapter {
    private List<Coupon> couponList;
    private Context context;


    public CouponCenterdapter(List<Coupon> couponList, Context context) {
        this.couponList = couponList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the coupon's statu value.
        return couponList.get(position).getStatu();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since it is read directly with no empty fallback.
        return couponList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.coupon_content_item, null);
        TextView coupon_type = convertView.findViewById(R.id.coupon_type);
        TextView coupon_condition = convertView.findViewById(R.id.coupon_condition);
        TextView coupon_time = convertView.findViewById(R.id.coupon_time);
        TextView coupon_money = convertView.findViewById(R.id.coupon_money);
        final Button button = convertView.findViewById(R.id.get_coupon);
        final TextView received = convertView.findViewById(R.id.received);
        coupon_type.setText(couponList.get(position).getType());
        coupon_condition.setText(couponList.get(position).getCondition());
        coupon_time.setText(couponList.get(position).getTime());
        // Appending an empty string turns the amount into a String, so setText shows it as text.
        coupon_money.setText(couponList.get(position).getMoney() + "");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written to the list item and not only to the views, so
                // notifyDataSetChanged redraws the rows from it.
                couponList.get(position).setGet(true);
                button.setVisibility(View.GONE);
                received.setVisibility(View.VISIBLE);

                notifyDataSetChanged();
            }
        });
        // A fresh row always starts with the button shown, so claimed coupons are switched over
        // here on every bind.
        if (couponList.get(position).isGet()) {
            button.setVisibility(View.GONE);
            received.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
