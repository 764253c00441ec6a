/*
 * Lists a user's coupons, choosing a row layout from each coupon's statu value and showing an
 * optional checkbox for picking coupons. The checkbox writes its state straight back into the
 * Coupon, so the list itself carries the selection between rebinds.
 */
package net.velvolio.dg_mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.Coupon;

public class CouponListAdapter extends BaseAdapter {
    private List<Coupon> couponList;
    private LayoutInflater inflater;

    public CouponListAdapter(List<Coupon> couponList, Context context) {
        this.couponList = couponList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the coupon's statu value, which getView uses to choose the row layout.
        return couponList.get(position).getStatu();
    }

    @Override
    public int getCount() {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Coupon coupon = getItem(position);
        int type = getItemViewType(position);
        View v = convertView;
        // A statu of 0, 1 or 2 selects the unused, used or overde layout. Any other value keeps
        // convertView as passed, which must then be a row holding the same view ids.
        switch (type) {
            case 0:
                v = inflater.inflate(R.layout.coupon_unused_item, null);
                break;
            case 1:
                v = inflater.inflate(R.layout.coupon_used_item, null);
                break;
            case 2:
                v = inflater.inflate(R.layout.coupon_overde_item, null);
                break;
        }
        TextView coupon_type = v.findViewById(R.id.coupon_type);
        TextView coupon_condition = v.findViewById(R.id.coupon_condition);
        TextView coupon_time = v.findViewById(R.id.coupon_time);
        TextView coupon_money = v.findViewById(R.id.coupon_money);
        CheckBox checkBox = v.findViewById(R.id.check_flag);
        ConstraintLayout cp = v.findViewById(R.id.cp);
        coupon_type.setText(coupon.getType());
        coupon_condition.setText(coupon.getCondition());
        coupon_time.setText(coupon.getTime());
        // Concatenation makes the amount a String for setText.
        coupon_money.setText(coupon.getMoney() + "");
        // Each toggle copies the checked state into this row's Coupon.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    coupon.setChecked(true);
                } else {
                    coupon.setChecked(false);
                }
            }
        });
        // This runs after the listener is attached, so restoring the stored state calls the
        // listener with the same value and leaves the coupon unchanged.
        checkBox.setChecked(coupon.isChecked());
        // When the checkbox is hidden, its space is given back by zeroing the margins of the cp
        // container.
        if (coupon.isShow()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cp.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            cp.setLayoutParams(layoutParams);
        }
        return v;
    }
}
