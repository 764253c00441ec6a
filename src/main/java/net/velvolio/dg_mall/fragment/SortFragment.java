/*
 * Shows a product-category screen: a scrollable column of category tabs beside a ViewPager whose
 * pages are ProTypeFragment instances. onCreateView shows a loading dialog, records which of three
 * category names the arguments ask for, wires the buttons, then starts classifyData. classifyData
 * fetches the category list on a background thread and, back on the main thread, fills listModel,
 * builds the tab views and only after that attaches ShopAdapter. Tabs and pager stay in step
 * through the tab click listener (a tab view's id equals its page index) and the page-change
 * listener, which recolors tabs and scrolls the column. The back key opens MainActivity instead of
 * popping this fragment.
 */
package net.velvolio.dg_mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分类
 */
public class SortFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the title TextView of each tab, indexed like listModel; it stays null until
     * showToolsView runs, so changeTextColor must not be called before that.
     */
    private TextView[] tvList;
    /**
     * Holds the whole inflated view of each tab, same indexes as tvList; changeTextLocation reads
     * each view's top from it to scroll the column.
     */
    private View[] views;
    private ViewPager viewpager;
    private LinearLayout toolsLayout;
    private ScrollView scrollView;
    private ShopAdapter shopAdapter;
    private PopupWindow pop;
    private ImageView feedback;
    private PopupWindow popupWindow;
    /**
     * Reused by the popup item handlers; each click replaces it with a fresh Intent.
     */
    private Intent intent;
    //电脑设备
    private String Computer;

    //办公设备
    private String OpAndEq;

    //影音设备
    private String Video;


    /**
     * Category names in server order; its size drives the tab count and ShopAdapter.getCount, and
     * the adapter reads its position from it.
     */
    private List<String> listModel = new ArrayList<String>();


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                shopAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sort, container, false);
        DialogUtil.showDialog(getContext(),R.string.playing_load);
        // The checks run in order, so at most one of the three fields is set: with both
        // "equipment" and "Video" present, only Computer is filled.
        if (getArguments() != null) {
            if (getArguments().getString("equipment") != null) {
                Computer = getArguments().getString("equipment");
                Log.e("电脑设备","aaa"+Computer);
            } else if (getArguments().getString("office_equipment") != null) {
                OpAndEq = getArguments().getString("office_equipment");
                Log.e("办公设备","aaa"+OpAndEq);
            } else if (getArguments().getString("Video") != null){
                Video = getArguments().getString("Video");
                Log.e("影音设备","aaa"+Video);
            }
        }
        // initView must run first, because classifyData's main-thread callback uses toolsLayout
        // and viewpager, which initView looks up.
        initView(view);
        classifyData(inflater);
        return view;
    }

    /**
     * Finds the first listModel name equal to the requested category and returns a ProTypeFragment
     * for a fixed index (0, 1 or 3), also highlighting that tab. Equals against a null field is
     * false, so unset categories never match; with an empty list or no match it returns null.
     * Example: listModel ["A","B"] and OpAndEq "B" selects tab 1 and index 1.
     */
    public Fragment getdataName() {
        Fragment fragment = null;
        Bundle bundle = null;
        String sub = null;
        if (listModel != null && listModel.size() > 0) {
            for (int i = 0; i < listModel.size(); i++) {
                sub = listModel.get(i);
                if (sub.equals(Computer)) {
                    changeTextColor(0);
                    fragment = new ProTypeFragment();
                    bundle = new Bundle();
                    bundle.putInt("index", 0);
                    break;
                }else if (sub.equals(OpAndEq) ){
                    changeTextColor(1);
                    fragment = new ProTypeFragment();
                    bundle = new Bundle();
                    bundle.putInt("index", 1);
                    break;
                }else if (sub.equals(Video)) {
                    // With fewer than four tabs, index 3 matches no tab, so changeTextColor leaves
                    // every tab unselected.
                    changeTextColor(3);
                    fragment = new ProTypeFragment();
                    bundle = new Bundle();
                    bundle.putInt("index", 3);
                    break;
                }
            }
            // Arguments are attached only when a match was found; on no match the method returns
            // null with no bundle.
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }


    /**
     * 初始化控件并设置监听
     */
    private void initView(View view) {
        view.findViewById(R.id.edit_search).setOnClickListener(this);
        feedback = view.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        scrollView = (ScrollView)view.findViewById(R.id.tools_scrlllview);
        viewpager = (ViewPager)view.findViewById(R.id.goods_pager);
        toolsLayout = (LinearLayout)view.findViewById(R.id.tools);
        view.findViewById(R.id.sweep).setOnClickListener(this);
    }

    /**
     * Dispatches by view id for the three views registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.feedback:
                ShowPopupWindow();
                break;
            case R.id.sweep:
                Toast.makeText(getContext(),"正在开发中..",Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Builds a new popup each time the feedback icon is clicked; the final true makes it
     * focusable, so it takes touch and key input while open.
     */
    private void ShowPopupWindow() {
        final View popupWindowView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.product_details_more,
                        null, false);
        // 创建一个PopupWindow ， -2 代表包裹内容
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (Build.VERSION.SDK_INT < 24) {
            // The x offset is twice the anchor width, to the left: a 48px-wide icon shifts the
            // popup 96px left of its edge.
            popupWindow.showAsDropDown(feedback, -feedback.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(feedback, -feedback.getWidth() * 2, 0, Gravity.LEFT);
        }
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(popupWindowView.getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps the newly started MainActivity from stacking
                // on top of it.
                getActivity().finish();
            }
        });
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(popupWindowView.getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus in touch mode to receive key events; without it the back-key
        // listener below is never called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // Passes "0" under the key "fragid" so MainActivity gets told which page
                        // to show.
                        intent.putExtra("fragid", "0");
                        startActivity(intent);
                        getActivity().finish();
                        return true;
                    }

                }
                return false;
            }
        });
    }





    /**
     * 商品分类
     */
    private void classifyData(final LayoutInflater inflater) {
        // The request is synchronous, so it runs off the main thread; all view work is posted back
        // to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Empty parameter map: the category list is requested with no query values.
                    Map<String, String> map = new HashMap<String, String>();
                    final String result = HttpUtil.requestGetBySyn(map, InterfaceData.CATEGORY_GETLIST.getUrl(), getActivity());
                    // This local handler hides the field of the same name inside this Runnable and
                    // the one posted below.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    Integer status = json.getInt("status");
                                    // Only status 1 counts as success; any other status shows the
                                    // server's "msg" text instead.
                                    if (status == 1) {
                                        JSONArray data = json.getJSONArray("data");
                                        jsonJXDate(data);
                                        // Posting to toolsLayout queues tab building and adapter
                                        // setup after this callback, so listModel is filled before
                                        // showToolsView sizes its arrays from it.
                                        toolsLayout.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getArguments() != null) {
                                                    shopAdapter = new ShopAdapter(getFragmentManager());
                                                    // showToolsView runs before setAdapter because the
                                                    // adapter's getItem may call changeTextColor, which
                                                    // needs tvList.
                                                    showToolsView(inflater);
                                                    viewpager.setAdapter(shopAdapter);
                                                    viewpager.addOnPageChangeListener(onPageChangeListener);
                                                    DialogUtil.disimissDialog();
                                                } else {
                                                    shopAdapter = new ShopAdapter(getFragmentManager());
                                                    showToolsView(inflater);
                                                    viewpager.setAdapter(shopAdapter);
                                                    viewpager.addOnPageChangeListener(onPageChangeListener);
                                                    DialogUtil.disimissDialog();
                                                }
                                            }
                                        });
                                    } else {
                                        DialogUtil.disimissDialog();
                                        String msg = json.getString("msg");
                                        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DialogUtil.disimissDialog();
                                    Toast.makeText(getContext(),R.string.an_internal_exception,Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                DialogUtil.disimissDialog();
                                Toast.makeText(getContext(),R.string.request_error,Toast.LENGTH_SHORT).show();
                            }
                            handler.sendEmptyMessageDelayed(1, 100);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                }
            }
        }).start();
    }


    //解析服务器返回的json数据
    private void jsonJXDate(JSONArray result) {
        // A null array adds nothing; an empty one leaves listModel empty, giving zero tabs and
        // zero pages.
        if (result != null) {
            try {
                for (int i = 0; i < result.length(); i++) {
                    // getString throws when an element lacks "name"; names read before the failure
                    // stay in listModel.
                    JSONObject object = result.getJSONObject(i);
                    String str = object.getString("name");
                    listModel.add(str);
                }
                // Sent to the field handler, which calls notifyDataSetChanged on shopAdapter; the
                // adapter itself is assigned in the runnable queued on toolsLayout right after
                // this method returns.
                handler.sendEmptyMessageDelayed(1, 100);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(),R.string.request_error,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 动态调用标题标签
     */
    private void showToolsView(LayoutInflater inflater) {

        // Arrays are sized from listModel at this moment, so names added later get no tab.
        tvList = new TextView[listModel.size()];

        views = new View[listModel.size()];
        for (int i = 0; i < listModel.size(); i++) {
            View v = inflater.inflate(R.layout.item_kind_list, null);
            // The id is the tab's index, which toolsItemListener passes straight to
            // setCurrentItem.
            v.setId(i);
            v.setOnClickListener(toolsItemListener);
            TextView title = (TextView) v.findViewById(R.id.text);
            title.setText(listModel.get(i));
            toolsLayout.addView(v);
            tvList[i] = title;
            views[i] = v;
        }
        // Starts with the first tab highlighted; with no tabs the loop in changeTextColor does
        // nothing.
        changeTextColor(0);
    }

    //标题栏点击监听器
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting a page fires onPageSelected, which recolors and scrolls the tabs.
            viewpager.setCurrentItem(v.getId());
        }
    };

    //viewPager切换监听器
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getCurrentItem() != position) {
                viewpager.setCurrentItem(position);
            }
            // currentItem starts at 0, matching the initial highlight, so reselecting the current
            // page skips the recolor and scroll.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private int currentItem = 0;

    //动态改变title栏的状态
    private void changeTextColor(int position) {
        // Every tab is reset except the one at position; a position outside the array resets all
        // tabs and highlights none.
        for (int i = 0; i < tvList.length; i++) {
            if (i != position) {
                // Unselected: transparent background, opaque black text. Selected: opaque white
                // background and the accent text color.
                tvList[i].setBackgroundColor(0x00000000);
                tvList[i].setTextColor(0xff000000);
            } else {
                tvList[position].setBackgroundColor(0xffffffff);
                tvList[position].setTextColor(0xffff5d5e);
            }
        }

    }

    //动态改变tiltle栏的位置
    private void changeTextLocation(int position) {
        // getTop is relative to toolsLayout, the scroll content, so scrolling to it brings the tab
        // to the top of the column.
        int y = views[position].getTop();
        scrollView.smoothScrollTo(0, y);
    }


    /**
     * Pages come from listModel; FragmentPagerAdapter keeps each created page in the
     * FragmentManager, so getItem is called only for pages not yet made.
     */
    private class ShopAdapter extends FragmentPagerAdapter {
        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // When the fragment has arguments and a category name matches, that chosen fragment is
            // returned for whatever position was asked; otherwise each page gets a ProTypeFragment
            // with its own position as "index".
            Fragment chosen = getArguments() != null ? getdataName() : null;
            if (chosen != null) {
                return chosen;
            } else {
                Fragment fragment = new ProTypeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return listModel.size();
        }
    }
}
