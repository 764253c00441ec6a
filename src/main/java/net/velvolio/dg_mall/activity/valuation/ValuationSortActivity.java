/*
 * Shows a vertical strip of tab labels inside a scroll view next to a ViewPager that holds one
 * fragment page per entry in listModel. onCreate runs initView, initData and adapterData in that
 * order, because the later steps use the views that initView finds. adapterData fills listModel,
 * builds the labels through showToolsView, and only then attaches the pager adapter and page
 * listener; the listener indexes tvList and views, so those arrays must be filled first. Tapping a
 * label moves the pager to that page. Selecting a page highlights its label and scrolls it to the
 * top. currentItem records which label is highlighted.
 */
package net.velvolio.dg_mall.activity.valuation;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.fragment.valuation.ValuationProTypeFragment;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class ValuationSortActivity extends AppCompatActivity implements View.OnClickListener{

    private ViewPager viewpager;//分页容器
    private TextView[] tvList;
    private LinearLayout toolsLayout;
    private ScrollView scrollView;
    private int currentItem = 0;//当前页面，默认选项
    private OkHttpUtils okHttpUtils;
    private List<String> listModel = new ArrayList<String>();
    private ShopAdapter shopAdapter;
    private TextView noData;
    private EditText search;
    private RadioGroup radioGroup;
    private RadioButton radioButton1,radioButton2,radioButton3,radioButton4;
    private View[] views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(ValuationSortActivity.this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_sort);
        // The loading dialog stays up until adapterData dismisses it, after the label list is
        // built.
        DialogUtil.showDialog(this, R.string.playing_load);
        initView();
        initData();
        adapterData();
    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        viewpager = (ViewPager) findViewById(R.id.goods_pager);
        toolsLayout = (LinearLayout) findViewById(R.id.tools);
        noData = (TextView) findViewById(R.id.iv_no_data);
        radioGroup = (RadioGroup) findViewById(R.id.iv_radioGroup);
        radioButton1 = (RadioButton) findViewById(R.id.iv_radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.iv_radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.iv_radioButton3);
        radioButton4 = (RadioButton) findViewById(R.id.iv_radioButton4);
        search = (EditText) findViewById(R.id.edit_search);
    }

    private void initData(){

        // The default button is checked before the listener below is registered, so no change
        // callback fires for this initial selection.
        radioButton1.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the first button hides the no-data text; the other three show it whatever
                // listModel holds.
                switch (i){
                    case R.id.iv_radioButton1:
                        noData.setVisibility(View.GONE);
                        break;
                    case R.id.iv_radioButton2:
                        noData.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_radioButton3:
                        noData.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_radioButton4:
                        noData.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    private void adapterData() {
        //列表数据
        listModel = new ArrayList<>();
        // Ten labels are produced, each the loop index followed by fixed text, so the pager gets
        // ten pages (positions 0 to 9).
        for (int i = 0; i < 10; i++) {
            listModel.add(i+"爸爸");
        }
        // The check needs more than one entry to hide the no-data text, so a list holding exactly
        // one label still shows it.
        if (listModel.size() > 1){
            noData.setVisibility(View.GONE);
        }else {
            noData.setVisibility(View.VISIBLE);
        }

        DialogUtil.disimissDialog();
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        //初始化标签列表
        showToolsView();
        //为分页器绑定数据源
        viewpager.setAdapter(shopAdapter);
        //为分页器绑定页面监听器事件
        viewpager.setOnPageChangeListener(onPageChangeListener);

    }

    /**
     * The page count follows listModel.size(), so each label index lines up with a pager position.
     */
    private class ShopAdapter extends FragmentPagerAdapter {
        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        //得到每个item，需要展现的fragment对象
        @Override
        public Fragment getItem(int position) {
            String template = "";//存你要跳转的的页面数据
            // Looks up the listModel entry whose index equals the position; for a position past
            // the end of the list, template keeps the empty string.
            for (int i = 0; i < listModel.size(); i++) {
                if (Integer.valueOf(position).equals(i)){
                    template = listModel.get(i);
                    break;
                }
            }
            // Each page is a new ValuationProTypeFragment whose argument Bundle is empty.
            Fragment fragment = new ValuationProTypeFragment();
            Bundle bundle= new Bundle();
            fragment.setArguments(bundle);
            return  fragment;
        }

        @Override
        public int getCount() {
            return listModel.size();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns true, which skips the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**********************************************************************************************************************
     * 动态改变标签布局的代码在这里：**/

    /**
     * 改变tab的颜色
     */
    private void changeTextColor(int index) {
        // Every label is reset to a transparent background with black text, except the one at
        // index, which gets a white background and red text; an index outside the array leaves no
        // label highlighted.
        for (int i = 0; i< tvList.length; i++) {
            if (i !=  index) {
                tvList[i].setBackgroundColor(0);
                tvList[i].setTextColor(0xFF000000);
            } else {
                tvList[index].setBackgroundColor(0xFFFFFFFF);
                tvList[index].setTextColor(0xFFFF5D5E);
            }
        }
    }

    /**
     * 监听分页器的页面滑动事件，来改变滑动标签item.将相应item的标签滚动到顶部
     */
    private void changeTextLocation(int index) {
        // getTop is the label row's offset inside toolsLayout, so scrolling to it brings that row
        // to the top of the scroll view, as far as the scroll range allows.
        int leftSp = views[index].getTop();
        scrollView.smoothScrollTo(0, leftSp);
    }

    /**
     * 定义标签点击监听器
     */
    private  View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // showToolsView set each row's id to its index, so the id doubles as the page
            // position. For example, tapping the fourth row (id 3) shows page 3, which then fires
            // onPageSelected.
            viewpager.setCurrentItem((int) view.getId());
        }
    };

    /**
     * 定义视图选项切换监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only moves the pager when it is not already on the selected position, which avoids a
            // redundant setCurrentItem call.
            if (viewpager .getCurrentItem() != position) {
                viewpager.setCurrentItem(position);
            }
            // currentItem starts at 0, and showToolsView already highlights label 0, so
            // reselecting the current page repaints and scrolls nothing.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 初始化标签列表
     */
    private void showToolsView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both arrays are sized to listModel so their indexes match pager positions;
        // changeTextColor and changeTextLocation rely on this.
        tvList = new TextView[listModel.size()];
        views = new View[listModel.size()];
        for (int i = 0; i < listModel.size(); i++) {
            // Each row is inflated without a parent and then added to toolsLayout, so
            // toolsLayout's own layout parameters apply when it is added.
            View layout = inflater.inflate(R.layout.item_kind_list, null);
            layout.setId(i);
            layout.setOnClickListener(toolsItemListener);
            TextView tv = (TextView) layout.findViewById(R.id.text);
            // 设置tabName
            tv.setText(listModel.get(i));
            toolsLayout.addView(layout);
            tvList[i] = tv;
            views[i] = layout;
        }
        // Highlights the first label to match the pager's starting page and the default
        // currentItem of 0.
        changeTextColor(0);
    }

}
