/*
 * Shows one shared product: onCreate reads the sharedId extra, wires the views and requests the
 * detail JSON, and a success response reaches jsonJXDate. That method fills the text views, then
 * initData attaches the two-page bottom pager and scroll listener, initImg sizes the tab cursor,
 * and refulashData pushes the content into the details page before the banner starts. While
 * scrolling, the tab bar is moved by translation and a back-to-top button appears once the pager
 * is reached. Buttons place a call after CALL_PHONE is granted, or post an add-to-cart request on
 * a worker thread and report back on the main thread. phone, detailsContent, params and bmpw are
 * only set once a detail response has been handled.
 */
package net.velvolio.dg_mall.activity.shared;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.VPagerFragmentAdapter;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.fragment.shared.SharedProductDetailsFragment;
import net.velvolio.dg_mall.fragment.shared.SharedProductProblemFragment;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;
import net.velvolio.dg_mall.view.MyScrollView;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from this activity at field initialisation, before onCreate runs; it is used only by
     * the call-permission request in onClick.
     */
    RxPermissions rxPermission = new RxPermissions(this);
    private Banner banner;
    private ImageView backImg;
    private RelativeLayout toolbarLayout;
    private MyScrollView myScrollView;
    private LinearLayout classifyLayout;
    private TextView imgtextInfoTv, photoInfoTv;
    private ImageView cursor;
    /**
     * Width in pixels of one tab slot, a quarter of the screen width set in initImg; it stays 0
     * until the first detail response is handled.
     */
    private int bmpw = 0;
    /**
     * Offset that centres the cursor inside its slot; initImg makes the cursor as wide as the
     * slot, so this works out to 0.
     */
    private int fixLeftMargin;
    private LinearLayout.LayoutParams params;
    /**
     * Index of the last selected page, written by changeTextView; onPageScrolled reads it to tell
     * which way the cursor is sliding.
     */
    private int mCurrentIndex = 0;
    private ChildAutoHeightViewPager bottomVPager;
    private VPagerFragmentAdapter bottomAdapter;
    private ArrayList<Fragment> mDatas;
    /**
     * Scroll offset at which the tab bar sits just above the pager; recomputed on every scroll
     * event and reused as the back-to-top target.
     */
    private int vpagerTopDistance;
    private int classifyHeight;
    private ImageView backTopIv;
    private OkHttpUtils okHttpUtils;
    Integer sharedId;
    private TextView color, stock, name, address, tollPrice, productName;
    String phone;
    String detailsContent;
    private SharedProductDetailsFragment productDetailsFragment;
    private SharedProductProblemFragment productWillFragment;


    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_product_details);
        initView();
        // A missing extra gives 0, which is still sent in the query string as sharedId=0.
        sharedId = getIntent().getIntExtra("sharedId", 0);
        // Only the detail request starts here; the pager adapter, cursor and banner stay unset
        // until its success path runs jsonJXDate.
        getParameter(InterfaceData.SHARE_DETAILS.getUrl() + "?sharedId=" + sharedId);
    }

    private void initView() {
        banner = findViewById(R.id.banner);
        backImg = findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        toolbarLayout = findViewById(R.id.layout_toolbar);

        classifyLayout = findViewById(R.id.layout_classify);
        // INVISIBLE rather than GONE keeps the bar in layout, so the posted runnable below reads a
        // real height; the scroll listener makes it visible later.
        classifyLayout.setVisibility(View.INVISIBLE);
        // post runs after the first layout pass, when getHeight is meaningful; read directly here
        // it would still be 0.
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
        // Both pages get the same pager wrapped in ViewBundle; the add order below fixes page 0 as
        // details and page 1 as the problems page, matching the two tab clicks.
        productDetailsFragment = SharedProductDetailsFragment.newInstance(new ViewBundle(bottomVPager));//商品产品信息
        productWillFragment = SharedProductProblemFragment.newInstance(new ViewBundle(bottomVPager));//常见问题



        mDatas.add(productDetailsFragment);
        mDatas.add(productWillFragment);


        backTopIv = findViewById(R.id.iv_back_top);
        // Hidden until the scroll listener sees the offset pass vpagerTopDistance.
        backTopIv.setVisibility(View.GONE);
        backTopIv.setOnClickListener(this);


        productName = findViewById(R.id.product_name);
        color = findViewById(R.id.iv_color);
        stock = findViewById(R.id.iv_stock);
        name = findViewById(R.id.iv_name);
        address = findViewById(R.id.iv_address);
        tollPrice = findViewById(R.id.iv_toll_price);

        findViewById(R.id.iv_closed).setOnClickListener(this);
        findViewById(R.id.iv_contact_buyer).setOnClickListener(this);
        findViewById(R.id.iv_add_cart).setOnClickListener(this);
    }

    /**
     * Runs from jsonJXDate on every successful detail response and must run before refulashData,
     * which uses the adapter created here.
     */
    private void initData() {
        bottomAdapter = new VPagerFragmentAdapter(getSupportFragmentManager(), mDatas);
        bottomVPager.setAdapter(bottomAdapter);
        // The limit equals the page count (2), so neither fragment is dropped when the other page
        // is shown.
        bottomVPager.setOffscreenPageLimit(mDatas.size());
        bottomVPager.addOnPageChangeListener(new BottomPageChangeListener());
        myScrollView = findViewById(R.id.myScrollView);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                // With the pager top at 900, a 120 px tab bar and a 150 px toolbar this gives 630.
                vpagerTopDistance = bottomVPager.getTop() - classifyHeight - toolbarLayout.getHeight();
                // With a distance of 630, a scroll offset of 200 keeps the translation at 630,
                // while 800 moves the bar by 800, so past the threshold it follows the scroll
                // offset one to one.
                int y = Math.max(t, vpagerTopDistance);
                classifyLayout.setTranslationY(y);
                classifyLayout.setVisibility(View.VISIBLE);
                // The back-to-top button shows exactly while the scroll offset is at or beyond
                // that same threshold.
                if (t >= vpagerTopDistance) {
                    backTopIv.setVisibility(View.VISIBLE);
                } else {
                    backTopIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }
        });
        // Returns the scroll view to the top each time a detail response is applied.
        myScrollView.smoothScrollTo(0, 0);
    }


    /**
     * The zero delay still defers the work to a later turn of the message loop, after jsonJXDate
     * has attached the adapter and started the banner; it then hands detailsContent to the details
     * page, reloads the adapter and resets the pager height with index 0.
     */
    private void refulashData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                productDetailsFragment.setLinearLayoutData(detailsContent);
                bottomAdapter.reflashData(mDatas);
                bottomVPager.resetHeight(0);
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();//返回
                break;
            case R.id.iv_closed:
                finish();
                break;
            case R.id.iv_contact_buyer:
                // phone is only assigned once the detail response has been parsed. The call is
                // placed only once the call permission is granted.
                rxPermission.requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    // phone comes straight from the last parsed detail response
                                    // and is put into a tel: URI unchanged.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            }
                        });
                break;
            case R.id.iv_back_top:
                // Scrolls to the last threshold computed by the scroll listener; the button is
                // only visible once that listener has run.
                myScrollView.smoothScrollTo(0, vpagerTopDistance);
                break;
            case R.id.tv_info_imgtext:
                // Changing the page fires onPageSelected, which recolours the tabs through
                // changeTextView.
                bottomVPager.setCurrentItem(0);
                break;
            case R.id.tv_info_photo:
                bottomVPager.setCurrentItem(1);
                break;
            case R.id.iv_add_cart:
                // The no-argument overload is the add-to-cart request, not the detail request.
                getParameter();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here and returning true keeps the back key from reaching the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide is given the application context, so loads are not tied to this activity's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    private class BottomPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            changeTextView(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 is the left-hand page of the swipe and arg1 its fraction. On a 1080 px screen
            // bmpw is 270: from page 0 at arg1 0.5 the margin is 0 + 135 = 135, and going back
            // from page 1 at arg1 0.5 it is 270 - 135 = 135, so both directions meet at the same
            // point.
            if (mCurrentIndex == 0 && arg0 == 0) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + arg1 * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 1 && arg0 == 0) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + (arg1 - 1) * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 1 && arg0 == 1) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + arg1 * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 2 && arg0 == 1) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + (arg1 - 1) * bmpw) + fixLeftMargin;
            } else if (mCurrentIndex == 3 && arg0 == 2) {
                params.leftMargin = (int) (mCurrentIndex * bmpw + (arg1 - 1) * bmpw) + fixLeftMargin;
            }
            // params is the object initImg cast from the cursor's layout params; the margin
            // written above takes effect only when it is set back on the view.
            cursor.setLayoutParams(params);
            // The left-hand page index is passed on each scroll step, so the pager height tracks
            // the page being revealed.
            bottomVPager.resetHeight(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 接口数据
     *
     * @param url
     */
    public void getParameter(String url) {
        okHttpUtils = OkHttpUtils.getInstance();
        // A failure only shows a toast and leaves every view as it was; success logs the raw body
        // and hands it to jsonJXDate.
        okHttpUtils.doGet(url, new OkHttpUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                Toast.makeText(SharedProductDetailsActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String data) {
                Log.i("成功", data);
                jsonJXDate(data);
            }
        });
    }

    //加入购物车
    public void getParameter() {
        // HttpUtil.postJSON returns the body directly, so it runs on a new worker thread, and the
        // result is posted to the main looper because toasts and startActivity follow.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("sharedId", sharedId);
                // The quantity is fixed at 1 for each click.
                map.put("quantity", 1);
                String data = HttpUtil.postJSON(map, InterfaceData.SHARE_CART_ADD.getUrl(), SharedProductDetailsActivity.this);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (null != data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                Integer status = jsonObject.getInt("status");
                                if (status.equals(StatusCode.SUCCESS.getCode())) {
                                    Toast.makeText(SharedProductDetailsActivity.this, R.string.success_add_cart, Toast.LENGTH_SHORT).show();
                                } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                    Intent intent = new Intent(SharedProductDetailsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    String message = jsonObject.getString("msg");
                                    Toast.makeText(SharedProductDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SharedProductDetailsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SharedProductDetailsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 详情接口数据
     *
     * @param data
     */
    private void jsonJXDate(String data) {
        if (null != data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Integer status = jsonObject.getInt("status");
                if (status.equals(StatusCode.SUCCESS.getCode())) {
                    // Every key below is read with getString, which throws JSONException when it
                    // is absent, so a missing field stops the update before any view is touched.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("sharedDetailsVo");
                    String productNameStr = jsonObjectData.getString("title");
                    String image = jsonObjectData.getString("image");
                    String colorStr = jsonObjectData.getString("color");
                    String tollPriceStr = jsonObjectData.getString("saleAmount");
                    String nameStr = jsonObjectData.getString("name");
                    String stockStr = jsonObjectData.getString("quantity");
                    String addressStr = jsonObjectData.getString("address");
                    detailsContent = jsonObjectData.getString("content");
                    phone = jsonObjectData.getString("cellphoneNumber");
                    images = new ArrayList<>();
                    images.add(image);

                    productName.setText(productNameStr);
                    color.setText(colorStr);
                    stock.setText("仅剩库存：" + stockStr + "件");
                    name.setText(nameStr);
                    address.setText(addressStr);
                    // BigDecimal keeps the scale of the text, so "12.50" is shown as 12.50. A
                    // non-numeric amount throws NumberFormatException after the earlier setText
                    // calls have already applied.
                    tollPrice.setText("￥" + new BigDecimal(tollPriceStr) + "元");


                    // Order matters: initData creates the adapter that refulashData reloads, and
                    // initImg sets params and bmpw, which onPageScrolled uses.
                    initData();
                    initImg();
                    refulashData();
                    // The banner receives a one-element list holding the single image URL from the
                    // response.
                    banner.setImages(images)
                            .setImageLoader(new MyImageLoader())
                            .start();
                } else {
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化指示器
     */
    private void initImg() {
        Display currDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        int windowW = dm.widthPixels;
        // A 1080 px wide screen gives 270 for both the cursor width and the slot width.
        int indicatorW = windowW / 4;

        bmpw = windowW / 4;
        fixLeftMargin = (bmpw - indicatorW) / 2;

        ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
        cursor_Params.width = indicatorW;
        cursor.setLayoutParams(cursor_Params);
        // The cast requires the cursor's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }

    /**
     * 重置按钮颜色
     *
     * @param arg0
     */
    private void changeTextView(int arg0) {
        // Both tabs are reset to the plain colour first, so only the selected index is
        // highlighted. Any index other than 0 or 1 leaves both plain but is still stored in
        // mCurrentIndex.
        imgtextInfoTv.setTextColor(Color.parseColor("#666666"));
        photoInfoTv.setTextColor(Color.parseColor("#666666"));
        switch (arg0) {
            case 0:
                imgtextInfoTv.setTextColor(Color.parseColor("#1ba4e8"));
                break;
            case 1:
                photoInfoTv.setTextColor(Color.parseColor("#1ba4e8"));
                break;
        }
        mCurrentIndex = arg0;
    }

}
