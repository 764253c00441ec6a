/*
 * Shows a two-pane browser of shared brands: a vertical list of names on the left and a ViewPager
 * with one SharedProTypeFragment page per name on the right. onCreate shows a loading dialog and
 * calls getParameter, which requests the brand list on a background thread. The success callback
 * fills listModel through jsonJXDate, then posts adapterData to the UI thread, which builds the
 * left items and attaches a new pager adapter. Tapping a left item moves the pager, and each page
 * change recolors and scrolls the left list, with currentItem holding the highlighted index.
 */
package net.velvolio.dg_mall.activity.shared;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.fragment.shared.SharedProTypeFragment;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享商品分类Activity
 */
public class SharedProductSortActivity extends AppCompatActivity implements View.OnClickListener {
    private ScrollView scrollView;
    private ViewPager viewpager;
    private ShopAdapter shopAdapter;
    private LinearLayout toolsLayout;
    /**
     * tvList and views are rebuilt together in showToolsView and indexed by category position, so
     * both have the length listModel had at that moment.
     */
    private TextView[] tvList;
    private View[] views;
    /**
     * Index of the highlighted left item; reset to 0 on every rebuild and updated in
     * onPageSelected, so recoloring and scrolling happen only when the index actually changes.
     */
    private int currentItem = 0;
    private OkHttpUtils okHttpUtils;
    /**
     * Brand names from the last successful response; the left list and ShopAdapter both read it,
     * so its order is the page order.
     */
    private List<String> listModel = new ArrayList<>();
    private TextView noData;

    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private EditText search;
    private TextView btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_product_sort);
        // The dialog is dismissed in jsonJXDate on a response or in the failure callback.
        DialogUtil.showDialog(this, R.string.playing_load);
        initView();
        initData();
        // Runs after initView so that toolsLayout and noData exist when the response callbacks
        // touch them.
        getParameter();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        //左侧列表
        scrollView = findViewById(R.id.tools_scrlllview);
        //右侧滑动
        viewpager = findViewById(R.id.goods_pager);
        //左侧列表
        toolsLayout = findViewById(R.id.tools);
        //左侧无数据
        noData = findViewById(R.id.iv_no_data);
        radioGroup = findViewById(R.id.iv_radioGroup);
        radioButton1 = findViewById(R.id.iv_radioButton1);
        radioButton2 = findViewById(R.id.iv_radioButton2);
        radioButton3 = findViewById(R.id.iv_radioButton3);
        radioButton4 = findViewById(R.id.iv_radioButton4);
        search = findViewById(R.id.edit_search);
        btnSearch = findViewById(R.id.iv_btn_search);
        btnSearch.setOnClickListener(this);
    }

    private void initData() {
        // The first button is checked before the listener is registered, so this initial check
        // does not trigger a second fetch alongside the one in onCreate.
        radioButton1.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.iv_radioButton1:
                        //获取共享品牌
                        noData.setVisibility(View.GONE);
                        // Selecting the first button again issues a fresh request; when it
                        // returns, the left list is rebuilt and the pager gets a new adapter.
                        getParameter();
                        break;
                    case R.id.iv_radioButton2:
                        // The other three buttons only show the empty view; the left list and
                        // pager keep their current content.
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

    /**
     * 将数据添加到控件
     */
    private void adapterData() {
        // A new adapter is created each time so the page count follows the refreshed listModel;
        // showToolsView runs before setAdapter so tvList is filled before any page-change callback
        // can index it.
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        showToolsView();
        viewpager.setAdapter(shopAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes the activity directly, the same as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 子线程请求数据
     */
    public void getParameter() {
        // 子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 请求数据
                    okHttpUtils = OkHttpUtils.getInstance();
                    okHttpUtils.doGet(InterfaceData.SHARE_BRAND.getUrl(),
                            new OkHttpUtils.OkHttpCallBackLinener() {
                                @Override
                                public void failure(Exception e) {
                                    // On failure only the dialog is dismissed; listModel and the
                                    // views keep whatever the previous response produced.
                                    Toast.makeText(SharedProductSortActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                                    DialogUtil.disimissDialog();
                                }

                                @Override
                                public void success(String result) {
                                    Log.i("成功", result);
                                    // 解析分类名称
                                    jsonJXDate(result);

                                    //post到主线程
                                    toolsLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapterData();
                                        }
                                    });

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SharedProductSortActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                }
            }
        }).start();

    }

    /**
     * 将返回的json中的分类名称放入列表
     */
    private void jsonJXDate(String result) {
        DialogUtil.disimissDialog();
        // A null body shows request_error and leaves listModel unchanged.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                // Only a status equal to StatusCode.SUCCESS is parsed; any other status shows the
                // server's msg text and keeps the previous names.
                if (Integer.valueOf(object.getInt("status")).equals(StatusCode.SUCCESS.getCode())) {
                    JSONArray detailDataArray = object.getJSONArray("valuationFirstLevelVoList");
                    String typeName;
                    // Clearing first means repeated fetches replace the list instead of appending;
                    // duplicate names in one response are still kept as separate entries.
                    listModel.clear();
                    for (int i = 0; i < detailDataArray.length(); i++) {
                        JSONObject data = detailDataArray.getJSONObject(i);
                        // A missing name throws JSONException, caught below, leaving a partial
                        // list: if the third entry lacks a name, the first two are kept and
                        // adapterData still builds two pages.
                        typeName = data.getString("name");
                        listModel.add(typeName);
                    }
                    // The empty view stays visible unless at least one name came back: 0 names
                    // shows it, 1 or more hides it.
                    if (listModel.size() > 0) {
                        noData.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 把数据用Item显示出来
     */
    private void showToolsView() {
        View view = null;
        TextView textView = null;
        LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toolsLayout.removeAllViews();
        // With zero names both arrays are empty and changeTextColor(0) below does nothing.
        tvList = new TextView[listModel.size()];
        views = new View[listModel.size()];
        for (int i = 0; i < listModel.size(); i++) {
            view = flater.inflate(R.layout.item_kind_list, null);
            // The item's id is its index, which toolsItemListener passes to the pager; the third
            // item gets id 2 and opens page 2.
            view.setId(i);
            //左边分类点击
            view.setOnClickListener(toolsItemListener);

            textView = (TextView) view.findViewById(R.id.text);
            textView.setText(listModel.get(i));
            //左边分类向list里面添加一个
            toolsLayout.addView(view);
            tvList[i] = textView;
            views[i] = view;

        }
        // A rebuilt list always starts with the first item highlighted, matching the page a newly
        // attached adapter shows.
        currentItem = 0;
        changeTextColor(0);
    }

    /**
     * 左边列表点击事件
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //右边控件切换
            viewpager.setCurrentItem(v.getId());

        }
    };

    /**
     * 当前标题变色
     */
    private void changeTextColor(int position) {
        // The item at position gets a white background and the accent text color; every other item
        // is reset, so exactly one is highlighted when position is in range.
        for (int i = 0; i < tvList.length; i++) {
            //判断滑动到哪个分类
            if (i == position) {
                tvList[position].setBackgroundColor(Color.WHITE);
                tvList[position].setTextColor(0xFFFF5D5E);
            } else {
                tvList[i].setBackgroundColor(Color.TRANSPARENT);
                tvList[i].setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * 左列表滚动
     */
    private void changeTextLocation(int position) {
        //获取item 的top值
        int y = views[position].getTop();
        //用ScrolView来定位top值
        scrollView.smoothScrollTo(0, y);
    }

    /**
     * 右边控件移动
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only moves the pager when it is not already on page i.
            if (viewpager.getCurrentItem() != i) {
                viewpager.setCurrentItem(i);
            }
            // Comparing with currentItem skips recoloring when the selected page is already
            // highlighted.
            if (currentItem != i) {
                //变色
                changeTextColor(i);
                //定位
                changeTextLocation(i);
            }
            currentItem = i;

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    private class ShopAdapter extends FragmentPagerAdapter {


        public ShopAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            String keyParameter = "";
            // The loop finds the name at index position, the same as listModel.get(position) when
            // in range; an out-of-range position leaves the brand as an empty string.
            for (int i = 0; i < listModel.size(); i++) {
                if (Integer.valueOf(position).equals(i)) {
                    keyParameter = listModel.get(i);
                    break;
                }
            }

            Fragment fragment = new SharedProTypeFragment();
            Bundle bundle = new Bundle();
            // Each page receives its brand name under the key "brand".
            bundle.putString("brand", keyParameter);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is read from listModel, so it changes as soon as a later fetch
            // refills that list.
            return listModel.size();
        }

    }

}
