/*
 * Shows the coupon collection centre: a ListView filled with seven locally built sample Coupon
 * objects through CouponCenterdapter. A back icon finishes the activity.
 */
package net.velvolio.dg_mall.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.CouponCenterdapter;
import net.velvolio.dg_mall.bean.Coupon;

public class CouponcollectioncenterActivity extends AppCompatActivity {
    private CouponCenterdapter couponCenterdapter;
    private boolean isShow;
    boolean ischeck;
    private ImageView back_coupon;
    private ListView content_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponcollectioncenter);
        content_list = findViewById(R.id.content_list);
        back_coupon = findViewById(R.id.back_coupon);
        back_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*
         * For test
         * */
        List<Coupon> mList = new ArrayList<Coupon>();
        // Builds seven coupons for i = 0 to 6, each with status 2 and money i + 1 (1 to 7). The
        // text fields get i and then "1" appended, so i = 2 gives "全场21". isShow and ischeck are
        // never assigned, so every coupon gets false for both.
        for (int i = 0; i < 7; i++) {
            Coupon coupon = new Coupon();
            coupon.setStatu(2);
            coupon.setType("全场" + i + "1");
            coupon.setCondition("满减" + i + "1");
            coupon.setTime("使用日期：2019-8-22至2019-9-21" + i + "1");
            coupon.setMoney(i + 1);
            coupon.setShow(isShow);
            coupon.setChecked(ischeck);
            mList.add(coupon);
        }
        // The adapter is given the application context instead of the activity.
        couponCenterdapter = new CouponCenterdapter(mList, getApplicationContext());
        content_list.setAdapter(couponCenterdapter);
    }
}
