/*
 * Shows one value-added product's detail page: it fetches the product by URL, fills a name, an
 * image banner and a SKU list from the JSON reply, and lets the user pick a quantity and a lease
 * start and end date. onCreate builds the views and sends the request, and getParameter passes the
 * reply to jsonJXDate. Only a reply whose status matches success runs initData, initImg and
 * refulashData, which wire the two-tab ViewPager, its sliding cursor and the scroll behaviour.
 * Scrolling pins a tab bar, toggles a back-to-top button and restyles the toolbar. Popup panels
 * for price, staging and "more" are shown and hidden by toggling views over dimming overlays.
 */
package net.velvolio.dg_mall.activity.valueAdded;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.adapter.VPagerFragmentAdapter;
import net.velvolio.dg_mall.bean.Specification;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.fragment.valueAdded.ValueAddedProductDetailsFragment;
import net.velvolio.dg_mall.fragment.valueAdded.ValueAddedProductWillFragment;
import net.velvolio.dg_mall.util.CustomDatePicker;
import net.velvolio.dg_mall.util.DateFormatUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;
import net.velvolio.dg_mall.view.MyScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增值产品详情页面
 */

public class ValueAddedProductDetailsActivity extends AppCompatActivity implements View.OnClickListener, OnBannerListener {

    /**
     * Layout params of the tab cursor; assigned only in initImg and then changed on each page
     * scroll to slide the cursor.
     */
    private LinearLayout.LayoutParams params;
    private Intent intent;
    /**
     * Singleton helper used by getParameter for the GET request.
     */
    private OkHttpUtils okHttpUtils;
    private MyScrollView myScrollView;
    private RadioGroup radioGroup;
    private TextView imgtextInfoTv, photoInfoTv;
    private ImageView cursor, backTopIv;
    private ChildAutoHeightViewPager bottomVPager;
    /**
     * The ViewPager's fragment list, in tab order: index 0 is the details fragment and index 1 is
     * the "will" fragment.
     */
    private ArrayList<Fragment> mDatas;
    private ValueAddedProductDetailsFragment productDetailsFragment;
    private ValueAddedProductWillFragment productWillFragment;
    private RelativeLayout includeStaging, includePrice, includeMore;
    private LinearLayout classifyLayout;
    private Button btAdd, btReduce;
    private EditText edtNumber;

    private Banner banner;
    private TextView productName;
    private ImageView backImg, shareImg, moreImg;
    private TextView title;

    private RelativeLayout toolbarLayout;
    /**
     * Drawable ids that initData adds to on each call; the lists are created only when null.
     */
    private ArrayList<Integer> cityList;
    private ArrayList<Integer> detailList;
    private ArrayList<Integer> willList;
    /**
     * Replaced by the SKUs parsed in jsonJXDate, so by the time initData checks it for null it
     * already holds the server's entries.
     */
    private ArrayList<Specification> specificationList;
    private ArrayList<String> images;
    private AppCompatTextView nightTextView;
    private AppCompatTextView transparent;
    /**
     * Current quantity, kept in step with edtNumber by the button and text listeners; it starts at
     * 1 and they keep it at 1 or more.
     */
    int num = 1;

    /**
     * Width of one tab slot in pixels, a quarter of the screen width, set in initImg.
     */
    private int bmpw = 0; // 图片宽度
    /**
     * Offset that centres the cursor in its slot; initImg computes it as (bmpw - cursor width) /
     * 2, and since both are widthPixels / 4 it comes out 0.
     */
    private int fixLeftMargin = 0;
    /**
     * Last selected page, written by changeTextView and read by onPageScrolled to tell which way a
     * swipe is going.
     */
    private int mCurrentIndex = 0;
    /**
     * Scroll offset at which the pinned tab bar stops following the content; recomputed on every
     * scroll event and used as the target of back-to-top.
     */
    private int vpagerTopDistance;  // 记录viewPager距离头部位置


    //时间选择相关
    private TextView mDateStart, mDateEnd;
    private CustomDatePicker mDatePickerStart, mDatePickerEnd;

    /**
     * The views must exist before the request is sent, because the reply handler writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_value_added_product_details);
        initView();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 1);
        String startTime;
        // Builds the detail query for a fixed SKU and quantity 1, with a lease starting today and
        // ending one calendar month later, both as yyyy-MM-dd; DateFormat.format accepts the
        // millisecond long as a Number.
        startTime = InterfaceData.PRODUCT_DETAIL.getUrl() + "?productskuId=385&quantity=1&rentalCreateTime=" + simpleDateFormat.format(new Date()) + "&rentalEndTime=" + simpleDateFormat.format(calendar.getTime().getTime());
        getParameter(startTime);

    }


    /**
     * Finds and wires every view and builds the two fragments, but leaves adapter, scroll and
     * radio-group wiring to initData, which runs only after data arrives.
     */
    private void initView() {
        btAdd = findViewById(R.id.plus);
        btReduce = findViewById(R.id.less);
        edtNumber = findViewById(R.id.quantity);
        // The tags are what OnButtonClickListener compares to tell increment from decrement, since
        // both buttons share one listener class.
        btAdd.setTag("+");
        btReduce.setTag("-");
        // Limits the keyboard to digits, so the watcher's parse can fail only on values too large
        // for an int.
        edtNumber.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        edtNumber.setText(String.valueOf(num));
        btAdd.setOnClickListener(new ValueAddedProductDetailsActivity.OnButtonClickListener());
        btReduce.setOnClickListener(new ValueAddedProductDetailsActivity.OnButtonClickListener());
        edtNumber.addTextChangedListener(new ValueAddedProductDetailsActivity.OnTextChangeListener());

        //时间选择，日历

        mDateStart = findViewById(R.id.lease_start);
        mDateEnd = findViewById(R.id.lease_end);
        mDateStart.setOnClickListener(this);
        mDateEnd.setOnClickListener(this);
        // Both pickers are created here so that each date field shows its starting text before the
        // user ever taps it.
        startDatePicker();
        endDatePicker();
        includeStaging = findViewById(R.id.include_staging);
        includeStaging.setOnClickListener(this);
        includePrice = findViewById(R.id.include_price);
        includePrice.setOnClickListener(this);
        includeMore = findViewById(R.id.include_more);
        includeMore.setOnClickListener(this);
        findViewById(R.id.details_price).setOnClickListener(this);
        findViewById(R.id.details_price_close).setOnClickListener(this);
        findViewById(R.id.details_staging_close).setOnClickListener(this);
        nightTextView = findViewById(R.id.nightTextView);
        nightTextView.setOnClickListener(this);
        transparent = findViewById(R.id.ic_transparent);
        transparent.setOnClickListener(this);

        banner = findViewById(R.id.banner);
        backImg = findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        shareImg = findViewById(R.id.iv_share);
        shareImg.setOnClickListener(this);
        moreImg = findViewById(R.id.ic_more);
        moreImg.setOnClickListener(this);
        title = findViewById(R.id.iv_title);

        // Registers the same listener on iv_share a second time; the earlier call on shareImg
        // already set it.
        findViewById(R.id.iv_share).setOnClickListener(this);

        toolbarLayout = findViewById(R.id.layout_toolbar);
        classifyLayout = findViewById(R.id.layout_classify);
        // The tab bar stays invisible until the first scroll event positions it, so it never shows
        // at a stale offset.
        classifyLayout.setVisibility(View.INVISIBLE);
        // getHeight returns 0 before layout, so the height is read in a Runnable queued to run
        // after the view's layout pass.
        classifyLayout.post(new Runnable() {
            @Override
            public void run() {
                classifyHeight = classifyLayout.getHeight();
            }
        });

        imgtextInfoTv = findViewById(R.id.tv_info_imgtext);
        imgtextInfoTv.setOnClickListener(this);
        photoInfoTv = findViewById(R.id.tv_info_photo);
        photoInfoTv.setOnClickListener(this);

        cursor = findViewById(R.id.cursor);
        bottomVPager = findViewById(R.id.bottomvpager);

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // Each fragment gets the ViewPager wrapped in a ViewBundle, so it holds a reference to the
        // pager that hosts it.
        productDetailsFragment = ValueAddedProductDetailsFragment.newInstance(new ViewBundle(bottomVPager));
        productWillFragment = ValueAddedProductWillFragment.newInstance(new ViewBundle(bottomVPager));

        mDatas.add(productDetailsFragment);
        mDatas.add(productWillFragment);

        backTopIv = findViewById(R.id.iv_back_top);
        backTopIv.setVisibility(View.GONE);
        backTopIv.setOnClickListener(this);

        productName = findViewById(R.id.product_name);


        radioGroup = findViewById(R.id.buttonStaging);
        findViewById(R.id.buttonStaging1);
        findViewById(R.id.buttonStaging2);
        findViewById(R.id.ic_message).setOnClickListener(this);
        findViewById(R.id.ic_menu_home).setOnClickListener(this);
        findViewById(R.id.ic_search).setOnClickListener(this);
        findViewById(R.id.ic_footprint).setOnClickListener(this);
    }


    /**
     * Fills the image-id lists, attaches the adapter and page listener, installs the scroll
     * handler and listens to the staging radio group; jsonJXDate calls it before initImg and
     * refulashData.
     */
    private void initData() {
        if (cityList == null) {
            cityList = new ArrayList<>();
        }

        // Adds four entries to cityList, each the same drawable; every branch of the chain adds
        // the same id.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                cityList.add(R.drawable.top);
            } else if (i == 1) {
                cityList.add(R.drawable.top);
            } else if (i == 2) {
                cityList.add(R.drawable.top);
            } else if (i == 3) {
                cityList.add(R.drawable.top);
            }
        }

        if (detailList == null) {
            detailList = new ArrayList<>();
        }

        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                detailList.add(R.drawable.top);
            } else if (i == 1) {
                detailList.add(R.drawable.top);
            } else if (i == 2) {
                detailList.add(R.drawable.top);
            } else if (i == 3) {
                detailList.add(R.drawable.top);
            } else if (i == 4) {
                detailList.add(R.drawable.top);
            } else if (i == 5) {
                detailList.add(R.drawable.top);
            }
        }

        if (willList == null) {
            willList = new ArrayList<>();
        }

        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                willList.add(R.drawable.top);
            } else if (i == 1) {
                willList.add(R.drawable.top);
            } else if (i == 2) {
                willList.add(R.drawable.top);
            } else if (i == 3) {
                willList.add(R.drawable.top);
            } else if (i == 4) {
                willList.add(R.drawable.top);
            } else if (i == 5) {
                willList.add(R.drawable.top);
            }
        }

        // Seven placeholder specifications are made only when the list is null, which does not
        // happen after a successful parse.
        if (specificationList == null) {
            specificationList = new ArrayList<>();

            for (int i = 0; i < 7; i++) {
                Specification specification = new Specification(i, i + "配置", i, null);
                specificationList.add(specification);
            }

        }

        bottomAdapter = new VPagerFragmentAdapter(getSupportFragmentManager(), mDatas);

        bottomVPager.setAdapter(bottomAdapter);
        // A limit equal to the page count keeps both fragments alive, so their laid-out content is
        // not destroyed when the user swipes away.
        bottomVPager.setOffscreenPageLimit(mDatas.size());
        bottomVPager.addOnPageChangeListener(new BottomPageChangeListener());

        myScrollView = findViewById(R.id.myScrollView);
        // Runs on every scroll change with t as the current vertical offset.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            @RequiresApi(api = 16)
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                //viewpager底部定位的位置  = viewpager顶部-分类栏的高度 - toolbar的高度
                vpagerTopDistance = bottomVPager.getTop() - classifyHeight - toolbarLayout.getHeight();
                // Example: with a pager top of 1500, a tab bar of 120 and a toolbar of 180,
                // vpagerTopDistance is 1200; at t = 300 the bar is translated to 1200, and at t =
                // 1500 it is translated to 1500, following the scroll.
                int slideTopDistance = Math.max(t, vpagerTopDistance); //ScrollView滑动的距离
                //动态改变定伟布局的top高度
                classifyLayout.setTranslationY(slideTopDistance);
                classifyLayout.setVisibility(View.VISIBLE);

                ///显示回到顶部键
                if (t >= vpagerTopDistance) {
                    backTopIv.setVisibility(View.VISIBLE);
                } else {
                    backTopIv.setVisibility(View.GONE);
                }

                //改变toolabr背景及图片
                if (t >= 0 && t < 190) {

                    toolbarLayout.setBackground(getResources().getDrawable(R.drawable.bg_pure_white));
                    backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
                    shareImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_share));
                    moreImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_black_bg));
                    title.setTextColor(getResources().getColor(R.color.black));
                } else if (t >= 1440) {
                    toolbarLayout.setBackground(getResources().getDrawable(R.drawable.login_bg_gradual));
                    // mutate gives this drawable its own state, so the alpha of 229 out of 255
                    // does not spread to other users of the same resource.
                    toolbarLayout.getBackground().mutate().setAlpha(229);
                    backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                    shareImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_white));
                    moreImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_white));
                    title.setTextColor(getResources().getColor(R.color.white));

                }

            }


            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {

            }


        });

        //将ScrollView滚动到顶部
        myScrollView.smoothScrollTo(0, 0);
        // Only selecting the second staging button opens the staging panel; other ids are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.buttonStaging2) {
                    openStaging();
                }
            }
        });

    }


    //刷新数据
    private void refulashData() {

        //刷新图文详情
        Handler handler = new Handler();

        // A zero-delay post runs the update on a later pass of the current thread's Looper instead
        // of inline, after the calls now in progress have returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                productDetailsFragment.setLinearLayoutData(detailList);
                productWillFragment.setLinearLayoutData(willList);


                // Hands the same fragment list back to the adapter after the fragments' content
                // changed.
                bottomAdapter.reflashData(mDatas);
                //数据刷新后重新计算ViewPager的高度
                bottomVPager.resetHeight(0);
            }
        }, 0);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Scrolls to the pinned-bar position rather than offset 0, so the tabs end up under
            // the toolbar.
            case R.id.iv_back_top:
                //回到顶部
                myScrollView.smoothScrollTo(0, vpagerTopDistance);
                break;

            case R.id.iv_share:
                Toast.makeText(this, "分享功能", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_info_imgtext:
                bottomVPager.setCurrentItem(0);
                break;
            case R.id.tv_info_photo:
                bottomVPager.setCurrentItem(1);
                break;
            case R.id.tv_info_eval:
                bottomVPager.setCurrentItem(2);
                break;
            case R.id.details_price:
                openPrice();
                break;
            case R.id.details_price_close:
                closePrice();
                break;

            case R.id.details_staging_close:
                closeStaging();
                break;
            case R.id.ic_more:
                openMore();
                break;
            case R.id.ic_transparent:
                closeMore();
                break;
            case R.id.lease_start:
                // Each picker opens at the date its field currently shows, so repeated opens start
                // from the last choice.
                mDatePickerStart.show(mDateStart.getText().toString());
                break;
            case R.id.lease_end:
                mDatePickerEnd.show(mDateEnd.getText().toString());
                break;
            //立即购买
            case R.id.go_pay_order:
                intent = new Intent(this, PayOrderActivity.class);
                startActivity(intent);
                break;
            //消息
            case R.id.ic_message:
                Toast.makeText(ValueAddedProductDetailsActivity.this, "消息", Toast.LENGTH_SHORT).show();
                break;
            //首页
            case R.id.ic_menu_home:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            //搜索
            case R.id.ic_search:
                intent = new Intent(ValueAddedProductDetailsActivity.this, SearchActivity.class);
                startActivity(intent);

                break;
            //足迹
            case R.id.ic_footprint:
                Toast.makeText(ValueAddedProductDetailsActivity.this, "浏览足迹", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Consumes the back key by finishing directly and returning true; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //发起请求
    public void getParameter(String url) {

        okHttpUtils = OkHttpUtils.getInstance();
        okHttpUtils.doGet(url, new OkHttpUtils.OkHttpCallBackLinener() {
            @Override
            public void success(String result) {
                Log.i("成功", result);
                jsonJXDate(result);
            }

            @Override
            public void failure(Exception e) {
                Toast.makeText(ValueAddedProductDetailsActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
            }


        });

    }

    //解析数据
    private void jsonJXDate(String result) {
        if (result != null) {

            try {
                JSONObject jsons = new JSONObject(result);
                // The status is read as an int, turned into a string and back into an Integer for
                // the comparison; getInt throws if the field is missing, which lands in the catch.
                String status = jsons.getInt("status") + "";

                if (Integer.valueOf(status).equals(StatusCode.SUCCESS.getCode())) {
                    JSONObject objectData = jsons.getJSONObject("data");
                    String name = objectData.getString("name");
                    productName.setText(name);

                    JSONArray subImages = objectData.getJSONArray("subImages");
                    images = new ArrayList<>();
                    for (int i = 0; i < subImages.length(); i++) {
                        // Each entry of subImages is stored as its string form, which the banner's
                        // loader hands to Glide as the image path.
                        images.add(subImages.get(i).toString());
                    }

                    JSONArray productSKUVoList = objectData.getJSONArray("productSKUVoList");
                    specificationList = new ArrayList<>();
                    for (int i = 0; i < productSKUVoList.length(); i++) {
                        JSONObject object = productSKUVoList.getJSONObject(i);

                        // The SKU id fills both the first and the third constructor argument of
                        // Specification.
                        Integer id = object.getInt("id");
                        String name1 = object.getString("name");
                        Integer id1 = object.getInt("id");

                        Specification specification = new Specification(id, name1, id1, null);
                        specificationList.add(specification);
                    }

                    // Reads detail without using the value, so a reply without that key still goes
                    // to the catch branch and aborts the rest.
                    objectData.getString("detail");
                    // Order matters: initData attaches the page listener, initImg creates params,
                    // which that listener writes to on every page scroll, and refulashData then
                    // fills the fragments.
                    initData();
                    initImg();
                    refulashData();

                    //加载图片
                    banner.setImages(images).setImageLoader(new MyImageLoader()).start();

                } else {
                    Toast.makeText(this, jsons.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    public void OnBannerClick(int position) {

    }

    //加载图片
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Using the application context ties the load to the app's lifetime rather than to
            // this activity's.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    //打开规格
    public void openPrice() {
        if (nightTextView.getVisibility() == View.GONE) {
            nightTextView.setVisibility(View.VISIBLE);
        }

        if (includePrice.getVisibility() == View.GONE) {
            includePrice.setVisibility(View.VISIBLE);
        }
    }

    //关闭规格
    public void closePrice() {
        if (nightTextView.getVisibility() == View.VISIBLE) {
            nightTextView.setVisibility(View.GONE);
        }

        if (includePrice.getVisibility() == View.VISIBLE) {
            includePrice.setVisibility(View.GONE);
        }
    }

    //打开分期
    public void openStaging() {
        if (nightTextView.getVisibility() == View.GONE) {
            nightTextView.setVisibility(View.VISIBLE);
        }

        if (includeStaging.getVisibility() == View.GONE) {
            includeStaging.setVisibility(View.VISIBLE);
        }
    }

    //关闭分期
    public void closeStaging() {
        if (nightTextView.getVisibility() == View.VISIBLE) {
            nightTextView.setVisibility(View.GONE);
        }

        if (includeStaging.getVisibility() == View.VISIBLE) {
            includeStaging.setVisibility(View.GONE);
        }
    }

    //打开更多
    public void openMore() {
        if (transparent.getVisibility() == View.GONE) {
            transparent.setVisibility(View.VISIBLE);
        }

        if (includeMore.getVisibility() == View.GONE) {
            includeMore.setVisibility(View.VISIBLE);
        }
    }

    //关闭更多
    public void closeMore() {
        if (transparent.getVisibility() == View.VISIBLE) {
            transparent.setVisibility(View.GONE);
        }

        if (includeMore.getVisibility() == View.VISIBLE) {
            includeMore.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by plus and minus; an empty field is reset to 1 first, otherwise the tag picks the
     * direction.
     */
    class OnButtonClickListener implements View.OnClickListener {

        public void onClick(View v) {
            String trim = edtNumber.getText().toString();

            if (trim == null || trim.equals("")) {
                num = 1;
                edtNumber.setText("1");
            } else if (v.getTag().equals("+")) {
                // The less-than-1 check after incrementing catches int overflow: at
                // Integer.MAX_VALUE, num++ wraps negative, so it is undone and a toast is shown.
                num++;

                if (num < 1) {
                    num--;
                    Toast.makeText(ValueAddedProductDetailsActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // setText here also fires OnTextChangeListener, which parses the new text and
                    // stores the same value in num again.
                    edtNumber.setText(String.valueOf(num));
                }

            } else if (v.getTag().equals("-")) {

                // Example: at 1, decrementing gives 0, so num is restored to 1 and a toast says
                // the quantity cannot be below 1; at 3 it becomes 2 and the field shows 2.
                num--;
                if (num < 1) {
                    num++;
                    Toast.makeText(ValueAddedProductDetailsActivity.this, "数量不能小于1", Toast.LENGTH_SHORT).show();
                } else {
                    edtNumber.setText(String.valueOf(num));
                }
            }

        }
    }

    /**
     * Validates every edit of the quantity field and keeps num equal to its value; setText calls
     * inside it fire this watcher again.
     */
    class OnTextChangeListener implements TextWatcher {
        public void afterTextChanged(Editable s) {
            String trim = s.toString();
            // Clearing the field writes "1", which re-enters this method with "1" and takes the
            // valid branch, so num ends at 1.
            if (trim == null || trim.equals("")) {
                num = 1;
                edtNumber.setText("1");
                Toast.makeText(ValueAddedProductDetailsActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
            } else {
                Integer integer;
                try {
                    integer = Integer.parseInt(trim);
                } catch (NumberFormatException e) {
                    // A digit string beyond int range fails to parse, so the field reverts to the
                    // last good num; the re-entry from setText then parses cleanly.
                    edtNumber.setText(String.valueOf(num));
                    return;
                }

                // Example: typing 0 shows a toast and writes "1", and the re-entry sets num to 1;
                // typing 25 sets num to 25.
                if (integer < 1) {
                    Toast.makeText(ValueAddedProductDetailsActivity.this, "请输入大于0的数字", Toast.LENGTH_SHORT).show();
                    edtNumber.setText("1");
                    num = 1;
                } else {
                    // Moves the cursor to the end, so text rewritten by setText does not leave it
                    // at the start.
                    edtNumber.setSelection(edtNumber.getText().toString().length());
                    num = integer;
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    //传入从属ViewPager的Adapter
    private VPagerFragmentAdapter bottomAdapter;

    /**
     * Tab bar height, captured once the bar has been laid out; used in the scroll handler's
     * pinning offset.
     */
    private int classifyHeight;

    //=====================  分类控件滑动相关  =====================

    //添加Fragment切换监听
    private class BottomPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Slides the cursor with the swipe; offset runs from 0 to 1 between page positon and
         * positon + 1.
         */
        @Override
        public void onPageScrolled(int positon, float offset, int offsetPixels) {
            if (mCurrentIndex == 0 && positon == 0)// 0->1
            {
                // Example with a 1080-pixel screen, so bmpw 270: swiping from page 0 at offset 0.5
                // gives a left margin of 0 + 0.5 × 270 = 135.
                params.leftMargin = (int) (mCurrentIndex * bmpw + offset * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 1 && positon == 0) // 1->0
            {
                // Example: going back from page 1, positon is 0 and offset falls from 1 toward 0,
                // so at 0.5 the margin is 270 + (0.5 − 1) × 270 = 135.
                params.leftMargin = (int) (mCurrentIndex * bmpw + (offset - 1) * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 1 && positon == 1) // 1->2
            {
                params.leftMargin = (int) (mCurrentIndex * bmpw + offset * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 2 && positon == 1) // 2->1
            {
                params.leftMargin = (int) (mCurrentIndex * bmpw + (offset - 1) * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 3 && positon == 2) // 3->2
            {
                params.leftMargin = (int) (mCurrentIndex * bmpw + (offset - 1) * bmpw) + fixLeftMargin;

            }
            // The params are set again on every callback, even when no branch changed the margin.
            cursor.setLayoutParams(params);
            // Resizes the pager to the page at positon as the swipe goes on.
            bottomVPager.resetHeight(positon);
        }

        @Override
        public void onPageSelected(int position) {
            changeTextView(position);

        }
    }

    /**
     * Greys both tab labels, then highlights the one for position; the stored index is what
     * onPageScrolled compares against.
     */
    private void changeTextView(int position) {
        imgtextInfoTv.setTextColor(Color.parseColor("#666666"));
        photoInfoTv.setTextColor(Color.parseColor("#666666"));
        switch (position) {
            case 0:
                imgtextInfoTv.setTextColor(Color.parseColor("#1ba4e8"));

                break;
            case 1:
                photoInfoTv.setTextColor(Color.parseColor("#1ba4e8"));
                break;
            default:
                break;
        }
        mCurrentIndex = position;
    }

    /**
     * The start picker allows any time from now up to 50 years ahead, and the field starts at now.
     */
    private void startDatePicker() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 50);

        String now = simpleDateFormat2.format(date);
        // Formats now and parses it straight back, so the range starts from the result of
        // DateFormatUtils's parsing rather than the raw Date.
        long beginTimestamp = DateFormatUtils.str2Long(now, false);
        long endTimestamp = calendar.getTime().getTime();

        mDateStart.setText(DateFormatUtils.long2Str(beginTimestamp, false));

        // 通过时间戳初始化日期，毫秒级别
        mDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mDateStart.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePickerStart.setCancelable(false);
        // 不显示时和分
        mDatePickerStart.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePickerStart.setScrollLoop(false);
        // 不允许滚动动画
        mDatePickerStart.setCanShowAnim(false);
    }

    /**
     * Same range as the start picker, but the field starts one year from today; the two pickers
     * are independent and do not check end against start.
     */
    private void endDatePicker() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 50);

        String now = simpleDateFormat2.format(date);
        long beginTimestamp = DateFormatUtils.str2Long(now, false);
        long endTimestamp = calendar.getTime().getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        calendar2.add(Calendar.YEAR, 1);
        long time = calendar2.getTime().getTime();

        mDateEnd.setText(DateFormatUtils.long2Str(time, false));

        // 通过时间戳初始化日期，毫秒级别
        mDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mDateEnd.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePickerEnd.setCancelable(false);
        // 不显示时和分
        mDatePickerEnd.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePickerEnd.setScrollLoop(false);
        // 不允许滚动动画
        mDatePickerEnd.setCanShowAnim(false);
    }

    /**
     * 初始化游标
     */
    private void initImg() {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        currentDisplay.getMetrics(metrics);
        int screenW = metrics.widthPixels / 4;

        bmpw = metrics.widthPixels / 4;
        fixLeftMargin = (bmpw - screenW) / 2;

        ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();

        cursorParams.width = screenW;
        cursor.setLayoutParams(cursorParams);
        // params is taken from the cursor after the width is applied, so later margin changes keep
        // that width.
        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }
}
