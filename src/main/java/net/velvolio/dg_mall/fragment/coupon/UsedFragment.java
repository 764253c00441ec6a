/*
 * Lists eight sample coupons with status 1 and lets the user select and remove them. onCreateView
 * fills couponList and binds it to listAdapter, so it must run before the public methods, each of
 * which notifies listAdapter. Manage mode lives in isShow: management turns it on, taps then
 * toggle coupons in selectedList, delete drops the selected ones from couponList, and
 * management_cancel ends the mode and clears the selection. Leaving view posts a MessageEvent on
 * EventBus.
 */
package net.velvolio.dg_mall.fragment.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.coupon.CouponcollectioncenterActivity;
import net.velvolio.dg_mall.adapter.CouponListAdapter;
import net.velvolio.dg_mall.bean.Coupon;
import net.velvolio.dg_mall.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class UsedFragment extends Fragment implements View.OnClickListener{
    private ListView listView;
    private LinearLayout linearLayout;
    /**
     * Rows for the adapter; each change to this list or to one of its coupons is followed by
     * notifyDataSetChanged.
     */
    List<Coupon> couponList = new ArrayList<>();
    private Button coupon_content;
    /**
     * Only ever set to false, just before its text is posted.
     */
    Boolean flag;

    private CouponListAdapter listAdapter;

    private boolean isShow;//是否管理

    /**
     * Holds the coupons whose checked flag is true: the tap handler, all_check, not_check,
     * management_cancel and delete each update both together.
     */
    List<Coupon> selectedList = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_used, container, false);
        listView = view.findViewById(R.id.used_list);
        linearLayout = view.findViewById(R.id.null_coupon);

        /**
         * 去领券
         * */
        coupon_content = view.findViewById(R.id.go_coupon);
        coupon_content.setOnClickListener(this);

        /**
         * 优惠券模拟数据
         * */
        // A view made again starts from the eight samples, with nothing selected.
        couponList.clear();
        selectedList.clear();
        // For i = 0 the sample gets type 全场01, condition 满减01 and money 1; for i = 7 it gets 全场71,
        // 满减71 and money 8.
        for(int i=0;i<8;i++){
            Coupon coupon = new Coupon();
            coupon.setStatu(1);
            coupon.setType("全场"+i+"1");
            coupon.setCondition("满减"+i+"1");
            coupon.setTime("使用日期："+"2019-8-22至2019-9-21"+i+"1");
            coupon.setMoney(i+1);
            coupon.setShow(isShow);
            coupon.setChecked(false);
            couponList.add(coupon);
        }
        /**
         * 判断优惠券list是否为null
         * */
        if(couponList!=null&&couponList.size()!=0) {

            listAdapter = new CouponListAdapter(couponList, getActivity());
            listView.setAdapter(listAdapter);
        } else {
            /**
             * 如果优惠券list为null
             * 显示没有优惠券布局
             * */
            linearLayout.setVisibility(View.VISIBLE);//显示空优惠券布局
        }
        // The adapter made here is the one left in listAdapter, which every later
        // notifyDataSetChanged call reaches.
        listAdapter = new CouponListAdapter(couponList,getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//设置listView为多选
        listView.setAdapter(listAdapter);

        /**
         * 管理设置listView为多选
         * */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside manage mode a tap does nothing. position indexes couponList directly, so
                // a tap on the second row toggles couponList.get(1).
                if (isShow) {
                    Coupon coupon = couponList.get(position);
                    if (coupon.isChecked()) {
                        coupon.setChecked(false);
                        selectedList.remove(coupon);
                    } else {
                        coupon.setChecked(true);
                        selectedList.add(coupon);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_coupon) {
            Intent intent=new Intent(getActivity(), CouponcollectioncenterActivity.class);
            startActivity(intent);
        }
    }

    /***
     * 判断fragment不可见或被覆盖时执行
     * 通过EventBus发送消息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // Acts only when the page is hidden; flag.toString() gives the text false, and the visible
        // case posts nothing.
        if(!isVisibleToUser){
            Log.e("不可见","1");
            flag=false;

            EventBus.getDefault().post(new MessageEvent(flag.toString())) ;
        }
    }


    /**
    * 管理
    * */
    public void management(){
        isShow=true;

        if(isShow){
            //设置为可能删除的状态
            for(Coupon coupon:couponList){
                coupon.setShow(isShow);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消管理
     * */
    public void management_cancel(){
        // A no-op when manage mode is off; otherwise every coupon loses both flags and the
        // selection empties before isShow is cleared.
        if(isShow){
            for(Coupon coupon:couponList){
                coupon.setChecked(false);
                coupon.setShow(false);
            }
            selectedList.clear();
            listAdapter.notifyDataSetChanged();
            isShow=false;
        }
    }

    /**
     * Works whether or not manage mode is on; only unchecked coupons are touched, and the contains
     * test keeps each coupon in selectedList once.
     */
    public void all_check(){

        for(Coupon coupon:couponList){
            if(!coupon.isChecked()){
                coupon.setChecked(true);
                if(!selectedList.contains(coupon)){
                    selectedList.add(coupon);
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecks every coupon and takes each one out of selectedList.
     */
    public void not_check(){

        for(Coupon coupon:couponList){
            coupon.setChecked(false);
                if(selectedList.contains(coupon)){
                    selectedList.remove(coupon);
                }
        }
        listAdapter.notifyDataSetChanged();
    }

    public  void  delete(){
        // With nothing selected only a toast appears. If one of eight coupons is checked, seven
        // stay in couponList and selectedList is emptied.
        if(selectedList!=null&&selectedList.size()>0){
            couponList.removeAll(selectedList);
            listAdapter.notifyDataSetChanged();
            selectedList.clear();

        } else {
            Toast.makeText(getActivity(), "请选择条目",Toast.LENGTH_SHORT).show();
        }
    }
}
