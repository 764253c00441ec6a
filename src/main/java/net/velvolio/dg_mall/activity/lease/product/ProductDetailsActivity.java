/*
 * Shows one rentable product and lets the user choose a spec, quantity, rental dates and payment
 * plan, then add it to the cart or start an order. The SKU id from the launching intent drives a
 * details GET. Its JSON reply, parsed by jsonJXDate, fills the banner, price, deposit, installment
 * and spec views, then runs initData, initImg and refulashData to build the tabbed bottom pager,
 * the scroll styling and the date pickers. Confirming a spec or picking a valid date repeats the
 * same GET with quantity and dates appended, so each reply rebuilds that state. Replies and input
 * listeners share fields such as num, stock, days, stagingStatus and the two rental date strings,
 * which the cart and order posts read on background threads before switching to the main looper to
 * touch views.
 */
package net.velvolio.dg_mall.activity.lease.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.Discountsdapter;
import net.velvolio.dg_mall.adapter.VPagerFragmentAdapter;
import net.velvolio.dg_mall.bean.Coupon;
import net.velvolio.dg_mall.bean.Specification;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.fragment.details.ProductDetailsFragment;
import net.velvolio.dg_mall.fragment.details.ProductEvalInfoFragment;
import net.velvolio.dg_mall.fragment.details.ProductParameterFragment;
import net.velvolio.dg_mall.util.CalendarUtil;
import net.velvolio.dg_mall.util.ClickUtil;
import net.velvolio.dg_mall.util.CustomDatePicker;
import net.velvolio.dg_mall.util.DateFormatUtils;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;
import net.velvolio.dg_mall.util.ThreadPoolProxyFactoryUtil;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;
import net.velvolio.dg_mall.view.FlowLayout;
import net.velvolio.dg_mall.view.MyScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情界面
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener, OnBannerListener {
    static String TAG = "net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity";
    /**
     * Pages of the bottom pager in a fixed order: details at 0, parameters at 1, evaluations at 2.
     * The tab clicks in onClick and the cases in changeTextView use the same indices.
     */
    private ArrayList<Fragment> mDatas;

    /**
     * Form fields for the add-to-cart and order posts, rebuilt on each of those presses. The
     * free-deposit query also passes this field, so it sends whatever the last press left here,
     * which is nothing when onCreate runs it.
     */
    private HashMap<String, String> map;
    /**
     * Banner image URLs. It is cleared and refilled from subImages on each successful details
     * reply, then handed to the banner.
     */
    private List imgs = new ArrayList<>();

    private ImageView shareImg, moreImg, backImg, cursor;

    private OkHttpUtils okHttpUtils;
    private RelativeLayout toolbarLayout,includeSpecification,includeStaging,includePrice,includeOffer,cartNumTotle;
    private LinearLayout classifyLayout,config, shop_title;
    private TextView imgtextInfoTv;
    private TextView photoInfoTv;
    private TextView evalInfoTv;
    /**
     * Scroll offset at which the pager's top meets the underside of the toolbar plus the classify
     * bar. It is recomputed on every scroll event, and it stays 0 until the first one. The details
     * tab and the back-to-top button scroll to it.
     */
    private int vpagerTopDistance;
    /**
     * Height of the classify bar. It is read in a posted runnable after layout, because getHeight
     * returns 0 before the first layout pass.
     */
    private int classifyHeight;
    /**
     * Width of one tab slot, one third of the screen width, set by initImg. The cursor's left
     * margin moves in steps of this value.
     */
    private int bmpw = 0;
    /**
     * Page last reported by onPageSelected. During a swipe it still holds the starting page, which
     * lets onPageScrolled tell a forward swipe from a backward one.
     */
    private int mCurrentIndex = 0;
    /**
     * Left inset that centres the quarter-width cursor inside a third-width slot.
     */
    private int fixLeftMargin;
    /**
     * popupWindow is the top-right menu. pop is the coupon sheet, nulled again by
     * closePopupWindow.
     */
    private PopupWindow popupWindow,pop;
    private Intent intent;//意图
    private RadioButton rdshop, rddetails, rdeva,buttonStaging1,buttonStaging2;
    private RadioGroup radioGroup;
    private MyScrollView myScrollView;
    private ImageView backTopIv;
    private ChildAutoHeightViewPager bottomVPager;
    private LinearLayout.LayoutParams params;
    private VPagerFragmentAdapter bottomAdapter;
    //轮播图
    private Banner banner;

    private ProductDetailsFragment productDetailsFragment;
    private ProductParameterFragment productParameterFragment;
    private ProductEvalInfoFragment productEvalInfoFragment;

    private String detailsContent,parameter;
    /**
     * productskuId comes from the intent and is replaced when a spec tag is chosen. stock comes
     * from each details reply and is the upper bound for the quantity.
     */
    private Integer productskuId,stock;
    private ArrayList<Specification> specificationList;
    private TextView buttonService3;
    private FlowLayout specificationsChoiceFlowlayout;
    private TextView productName;
    private TextView rentDay,twoStagingPrice,threeStagingPrice,freight,deposit,oneStagingPrice,rentPrice,postagePrice,depositPrice,configurationText; // 租金 运费 押金
    private TextView detailsSelectSinglePrice,threeStaging,detailsSelectDeposit,detailsSelectStock,oneStagingPriceRent; //规格选择信息
    private TextView rentPay,configurationText1,leaseCarText; //提交订单
    /**
     * Quantity sent in every request. The text watcher and the plus and minus buttons keep it
     * between 1 and stock.
     */
    private Integer num = 1;//订单产品数量
    /**
     * days is the rental length the server returns in "number"; 90 or more unlocks installments.
     * stagingStatus is 1 for a single payment and 2 for installments. It stays null until the
     * first successful reply runs initData, and the cart and order buttons check it for that
     * reason.
     */
    private Integer days,stagingStatus;
    private Button btAdd,btReduce;
    private EditText edtNumber;
    private ListView listView;
    private Discountsdapter discountsdapter;
    private AppCompatTextView close,nightTextView;
    private TextView mDateStart,mDateEnd;
    private CustomDatePicker mDatePickerStart,mDatePickerEnd;
    /**
     * Start and end dates as yyyy-MM-dd text. Each details reply overwrites them, and a valid
     * picker choice replaces one of them before the next request.
     */
    private String rentalEndTimeStr, rentalStartTimeStr; // 选择产品的时间
    private ImageView details_select_image;


    /**
     * The translucent status bar and the no-title feature are requested before super.onCreate and
     * setContentView, because window features must be requested before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏透明
        StatusBarUtil.setStatusBarTranslucent(ProductDetailsActivity.this, true);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移布局
        // After the content is set, a loading dialog opens and initView runs before the three
        // requests, since every reply writes into views found there. Only the details request's
        // callbacks dismiss the dialog. A missing productskuId extra gives 0. The three replies
        // may arrive in any order, and only the details reply runs initData.
        setContentView(R.layout.activity_product_details);
        //显示加载等待的框,在jxDate()这个方法数据请求成功后，就取消这个dailog
        DialogUtil.showDialog(this, R.string.playing_load);
        //初始化布局
        initView();
        //接收产品的id，准备通过id获取一些产品数据给布局
        Intent intent1 = getIntent();
        //获取传过来的id值
        productskuId = intent1.getIntExtra("productskuId",0);
        //用id去请求服务器，获取到产品的数据给布局
        getParameter(InterfaceData.PRODUCT_DETAIL.getUrl() + "?productskuId="+productskuId);
        //判断是否可以申请免押金
        getParameterApplication(InterfaceData.FREE_DEPOSIT_APPLICATION.getUrl());
        //获取当前购物车商品总数量，并显示到布局上
        getParameterCartCount(InterfaceData.USER_CART_COUNT.getUrl());

    }
    //当其他页面跳转到此页面时，除了不调用onceate()方法，其他生命周期函数都会被调用，所以生命周期函数中添加一些网络请求合适
    @Override
    protected void onRestart() {
        // Returning from another screen refreshes only the cart badge, since the cart may have
        // changed there. The product data is not refetched.
        super.onRestart();
        getParameterCartCount(InterfaceData.USER_CART_COUNT.getUrl()); //加载购物车数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc is only a hint; the runtime may ignore it.
        System.gc();
    }

    // 初始化各种布局和id
    private void initView() {
        // Looks up views and wires their clicks, mostly to this activity's shared onClick switch.
        // No product data exists yet, so views that depend on it are filled later by jsonJXDate
        // and initData.
        findViewById(R.id.LinearLayoutConfiguration).setOnClickListener(this);
        findViewById(R.id.go_pay_order).setOnClickListener(this);
        includeSpecification = (RelativeLayout) findViewById(R.id.include_specification);
        includeSpecification.setOnClickListener(this);
        findViewById(R.id.details_select_confirm).setOnClickListener(this);
        specificationsChoiceFlowlayout = (FlowLayout) findViewById(R.id.flowlayout_specifications_choice);
        configurationText = (TextView)findViewById(R.id.configurationText);
        configurationText1 = (TextView)findViewById(R.id.configurationText1);
        config = (LinearLayout)findViewById(R.id.bottomLinearLayout);
        details_select_image = (ImageView)findViewById(R.id.details_select_image);
        btAdd = (Button) findViewById(R.id.plus);
        btReduce = (Button) findViewById(R.id.less);
        edtNumber = (EditText) findViewById(R.id.quantity);
        // The tags let one OnButtonClickListener class serve both buttons by checking "+" or "-".
        btAdd.setTag("+");
        btReduce.setTag("-");
        // Digits only, with no sign, so the watcher only ever sees empty text or unsigned digit
        // strings.
        edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型为整形
        // The text is set before the watcher is attached just below, so this initial "1" does not
        // run the watcher, which compares against stock, and stock is only set by the details
        // reply.
        edtNumber.setText(String.valueOf(num));
        btAdd.setOnClickListener(new OnButtonClickListener());
        btReduce.setOnClickListener(new OnButtonClickListener());
        edtNumber.addTextChangedListener(new OnTextChangeListener());
        mDateStart = (TextView)findViewById(R.id.lease_start);
        mDateEnd = (TextView)findViewById(R.id.lease_end);
        mDateStart.setOnClickListener(this);
        mDateEnd.setOnClickListener(this);
        includeStaging = (RelativeLayout) findViewById(R.id.include_staging);
        includeStaging.setOnClickListener(this);
        includePrice = (RelativeLayout) findViewById(R.id.include_price);
        includePrice.setOnClickListener(this);
        includeOffer = (RelativeLayout)findViewById(R.id.include_offer);
        includeOffer.setOnClickListener(this);
        findViewById(R.id.details_price).setOnClickListener(this);
        findViewById(R.id.details_price_close).setOnClickListener(this);
        findViewById(R.id.details_staging_close).setOnClickListener(this);

        // One dim overlay shared by the price, spec and staging panels. Each open method shows it
        // and each close method hides it, so closing one panel hides the overlay even if another
        // panel is still open.
        nightTextView = (AppCompatTextView)findViewById(R.id.nightTextView);
        nightTextView.setOnClickListener(this);
        // 轮播图
        banner = (Banner) findViewById(R.id.banner);
        backImg = (ImageView) findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        shareImg = (ImageView) findViewById(R.id.iv_share);
        shareImg.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.ic_more);
        moreImg.setOnClickListener(this);
        rdshop = (RadioButton) findViewById(R.id.rd_shop);
        rdshop.setOnClickListener(this);
        rddetails = (RadioButton) findViewById(R.id.rd_details);
        rddetails.setOnClickListener(this);
        rdeva = (RadioButton) findViewById(R.id.rd_eva);
        rdeva.setOnClickListener(this);
        shareImg = (ImageView) findViewById(R.id.iv_share);
        shareImg.setOnClickListener(this);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_toolbar);
        shop_title = (LinearLayout) findViewById(R.id.shop_title);
        classifyLayout = (LinearLayout) findViewById(R.id.layout_classify);
        // The classify bar stays invisible until the first scroll event, which places it and shows
        // it.
        classifyLayout.setVisibility(View.INVISIBLE);
        // A posted runnable runs after the pending layout pass, so the height read there is the
        // measured one.
        classifyLayout.post(new Runnable() {
            @Override
            public void run() {
                classifyHeight = classifyLayout.getHeight();
            }
        });
        //商品，评价，成交tab点击进入相应的页面
        imgtextInfoTv = (TextView) findViewById(R.id.tv_info_imgtext);
        imgtextInfoTv.setOnClickListener(this);
        photoInfoTv = (TextView) findViewById(R.id.tv_info_photo);
        photoInfoTv.setOnClickListener(this);
        evalInfoTv = (TextView) findViewById(R.id.tv_info_eval);
        evalInfoTv.setOnClickListener(this);
        //滑动导航指针
        cursor = (ImageView) findViewById(R.id.cursor);
        //内容填充的底部
        bottomVPager = (ChildAutoHeightViewPager) findViewById(R.id.bottomvpager);

        // initView runs once from onCreate, so the list is created here and filled with exactly
        // three fragments.
        if(mDatas == null){
            mDatas = new ArrayList<Fragment>();
        }
        //商品，评价，详情等具体的Fragment
        productDetailsFragment = ProductDetailsFragment.newInstance(new ViewBundle(bottomVPager));
        productParameterFragment = ProductParameterFragment.newInstance(new ViewBundle(bottomVPager));
        productEvalInfoFragment = ProductEvalInfoFragment.newInstance(new ViewBundle(bottomVPager));
        // The add order fixes the page indices that the tab clicks, changeTextView and the cursor
        // formulas all assume.
        mDatas.add(productDetailsFragment);
        mDatas.add(productParameterFragment);
        mDatas.add(productEvalInfoFragment);

        backTopIv = (ImageView)findViewById(R.id.iv_back_top);
        // Hidden at first. The scroll listener shows it once the offset reaches vpagerTopDistance.
        backTopIv.setVisibility(View.GONE);
        backTopIv.setOnClickListener(this);

        specificationsChoiceFlowlayout = (FlowLayout) findViewById(R.id.flowlayout_specifications_choice);
        productName = (TextView)  findViewById(R.id.product_name);
        rentDay = (TextView)  findViewById(R.id.iv_rent_day);
        freight= (TextView)  findViewById(R.id.iv_freight);
        deposit = (TextView)  findViewById(R.id.iv_deposit);
        oneStagingPrice = (TextView)  findViewById(R.id.iv_oneStagingPrice);
        twoStagingPrice = (TextView)  findViewById(R.id.iv_twoStagingPrice);
        threeStaging = (TextView)  findViewById(R.id.iv_threeStaging);
        threeStagingPrice = (TextView)  findViewById(R.id.iv_threeStagingPrice);
        rentPrice = (TextView)  findViewById(R.id.iv_rent_price);
        depositPrice = (TextView)  findViewById(R.id.iv_deposit_price);
        postagePrice = (TextView)  findViewById(R.id.iv_postage_price);
        oneStagingPriceRent = (TextView)  findViewById(R.id.iv_one_staging_price_rent);
        detailsSelectSinglePrice = (TextView)  findViewById(R.id.details_select_single_price);
        detailsSelectDeposit = (TextView)  findViewById(R.id.details_select_deposit);
        detailsSelectStock = (TextView)  findViewById(R.id.details_select_stock);
        leaseCarText = (TextView)  findViewById(R.id.iv_lease_car_text);
        rentPay = (TextView)  findViewById(R.id.iv_rent_pay);
        cartNumTotle = (RelativeLayout)findViewById(R.id.iv_cart_num_totle);
        radioGroup = (RadioGroup) findViewById(R.id.buttonStaging);
        buttonStaging1 = (RadioButton)findViewById(R.id.buttonStaging1);
        buttonStaging2 = (RadioButton)findViewById(R.id.buttonStaging2);
        buttonService3 = (TextView)findViewById(R.id.buttonService3);
        //优惠券区域更多
        findViewById(R.id.offer_more).setOnClickListener(this);
        //购物车，加入购物车，收藏
        findViewById(R.id.iv_go_cart).setOnClickListener(this);
        findViewById(R.id.iv_add_cart).setOnClickListener(this);
        findViewById(R.id.iv_collection).setOnClickListener(this);
    }

    //初始化一些数据
    private void initData() {
        // Runs on every successful details reply, not once. Each call resets the plan to single
        // payment and rebuilds the adapter and both date pickers with the latest rental dates.
        // stagingStatus is set directly because on the first call the group listener below is not
        // attached yet, so checking the button alone would leave it null.
        buttonStaging1.setChecked(true);
        stagingStatus = 1;
        //vp适配器
        bottomAdapter = new VPagerFragmentAdapter(getSupportFragmentManager(), mDatas);
        // With the offscreen limit equal to the page count (3), every page stays created, so
        // switching tabs never rebuilds a fragment.
        bottomVPager.setAdapter(bottomAdapter);
        //预加载所有页面
        bottomVPager.setOffscreenPageLimit(mDatas.size());
        //滑动监听
        bottomVPager.addOnPageChangeListener(new ProductDetailsActivity.BottomPageChangeListener());
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        //设置监听
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollchanged(int x, int y, int oldx, int oldy) {
                // Example: pager top 1200, classify bar 100 and toolbar 150 give 950.
                vpagerTopDistance = bottomVPager.getTop() - classifyHeight - toolbarLayout.getHeight();

                // The bar's translation never drops below vpagerTopDistance and follows y beyond
                // it. With the 950 above, y 500 keeps it at 950, while y 1100 moves it to 1100.
                int top = Math.max(y, vpagerTopDistance);
                classifyLayout.setTranslationY(top);
                classifyLayout.setVisibility(View.VISIBLE);
                // The back-to-top button appears once the scroll reaches the pager area and hides
                // above it.
                if (y >= vpagerTopDistance) {
                    backTopIv.setVisibility(View.VISIBLE);
                } else {
                    backTopIv.setVisibility(View.GONE);
                }
                // Three bands by scroll offset. Below 190, the shop tab is checked and gets a
                // white toolbar with dark icons. From 1440, the details tab is checked and gets a
                // gradient toolbar with white icons. In between only the shop tab is checked, so
                // the toolbar keeps whichever look the last band applied.
                if(y >= 0 && y < 190){
                    rdeva.setTextColor(getResources().getColor(R.color.title));
                    rddetails.setTextColor(getResources().getColor(R.color.title));
                    rdshop.setTextColor(getResources().getColor(R.color.maxBluePrimary));
                    rdshop.setChecked(true);
                    toolbarLayout.setBackground(getResources().getDrawable(R.drawable.bg_pure_white));
                    backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
                    shareImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_share));
                    moreImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_black_bg));
                }else if(y >= 1440){
                        rddetails.setChecked(true);
                        rdeva.setTextColor(getResources().getColor(R.color.white));
                        rddetails.setTextColor(getResources().getColor(R.color.white));
                        rdshop.setTextColor(getResources().getColor(R.color.white));
                        toolbarLayout.setBackground(getResources().getDrawable(R.drawable.login_bg_gradual));
                        // mutate gives this view its own drawable state, so the alpha of 229 out
                        // of 255 does not change other users of the same drawable resource.
                        toolbarLayout.getBackground().mutate().setAlpha(229);
                        backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                        shareImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_white));
                        moreImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_white));

                }else{
                    // Only the tab selection changes in the middle band; colours and icons are
                    // left as they were.
                    rdshop.setChecked(true);
                }
            }

            @Override
            public void onTouchDown() {
                //do nothing
            }

            @Override
            public void onTouchUp() {
                //do nothing
            }
        });
        //滚动到顶部
        myScrollView.smoothScrollTo(0, 0);
        /*
            选择分期状态
         */
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Installments need a rental of at least 90 days. With days 120, choosing option 2
                // sets status 2 and opens the staging panel. With days 60, option 1 is re-checked,
                // which runs this listener again with option 1 and sets status 1, and a toast
                // explains the rule.
                switch (checkedId){
                    case R.id.buttonStaging1:
                        stagingStatus = 1 ;
                        break;
                    case R.id.buttonStaging2:
                        if(days >= 90){
                            stagingStatus = 2 ;
                            openStaging();  //点击 “分期” 需要选择哪个月
                        }else {
                            buttonStaging1.setChecked(true);
                            Toast.makeText(ProductDetailsActivity.this, "分期需要三个月以上", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        // 时间选择
        startDatePicker();
        // Both pickers are built after the reply, so their text shows the rental dates that reply
        // just stored.
        endDatePicker();
    }



    //刷新界面数据
    private void refulashData() {
        // A handler created with no arguments uses the calling thread's looper. The zero delay
        // still defers this work until jsonJXDate returns, after the banner and texts are set. It
        // then builds the spec tags, gives the detail and spec content to the first two fragments,
        // refreshes the adapter and resets the pager height to page 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置规格
                setSpecificationsChoiceFlowlayoutData(specificationList);
                productDetailsFragment.setLinearLayoutData(detailsContent);
                productParameterFragment.setLinearLayoutData(parameter);
                bottomAdapter.reflashData(mDatas);
                bottomVPager.resetHeight(0);
            }
        }, 0);

    }

    @Override
    public void onClick(View view) {
        // One switch serves most clicks wired in initView. The cart and order branches hand work
        // to background threads and return at once.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                Toast.makeText(this, "分享功能",  Toast.LENGTH_SHORT).show();
                break;
            case R.id.ic_more:
                ShowPopupWindow();
                break;
            case R.id.rd_shop:
                // Jumps to the top. The next scroll events restyle the toolbar for the top band.
                myScrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                rdshop.setChecked(true);
                break;
            case R.id.rd_details:
                // Uses the offset last computed by the scroll listener, which is 0 if no scroll
                // event has happened yet.
                myScrollView.smoothScrollTo(0, vpagerTopDistance);
                rddetails.setChecked(true);
                break;
            case R.id.rd_eva:
                // This tab is only checked; no scroll is tied to it.
                rdeva.setChecked(true);
                break;
            //                回到详情区域顶部
            case R.id.iv_back_top:
                // Scrolls back to the pager's top rather than the page top, using the same offset
                // as the details tab.
                myScrollView.smoothScrollTo(0, vpagerTopDistance);
                break;
            case R.id.tv_info_imgtext:
                // Indices 0, 1 and 2 match the fragment order in mDatas; onPageSelected then
                // recolours the labels.
                bottomVPager.setCurrentItem(0);
                break;
            case R.id.tv_info_photo:
                bottomVPager.setCurrentItem(1);
                break;
            case R.id.tv_info_eval:
                bottomVPager.setCurrentItem(2);
                break;
//             放入购物车
            case R.id.iv_add_cart:
                // stagingStatus is null until a successful details reply has run initData, so this
                // stops adding before any product data has loaded.
                if (stagingStatus == null) {
                    Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The rental dates sent are those from the last reply or picker choice, and the
                // quantity is the one kept in range by the watcher and buttons.
                map = new HashMap<String, String>();
                map.put("productskuId",productskuId.toString());
                map.put("quantity", num.toString());
                map.put("rentalCreateTime", rentalStartTimeStr);
                map.put("rentalEndTime", rentalEndTimeStr);
                map.put("staging", stagingStatus.toString());
              new Thread(new Runnable() {
                  @Override
                  public void run() {

                      //请求后台服务器
                      final String  data = HttpUtil.postJSON(map, InterfaceData.CART_ADD.getUrl(), ProductDetailsActivity.this);
                      new Handler(Looper.getMainLooper()).post(new Runnable() {
                          @Override
                          public void run() {
                              if (data != null) {
                                  try {
                                      JSONObject jObject = new JSONObject(data);
                                      Integer status = jObject.getInt("status");
                                      // Only the success code updates the badge. A not-logged-in
                                      // code sends the user to log in, and any other code shows
                                      // the server's msg.
                                      if (status.equals(StatusCode.SUCCESS.getCode())) {
                                          // The badge is advanced locally by the entered quantity
                                          // instead of requesting the count again. For example,
                                          // badge 3 and quantity 2 give 5. A badge that is not a
                                          // number is refreshed from the server instead.
                                          try {
                                              int temp=Integer.parseInt(leaseCarText.getText().toString())+Integer.parseInt(edtNumber.getText().toString());
                                              leaseCarText.setText(String.valueOf(temp));
                                          } catch (NumberFormatException e) {
                                              getParameterCartCount(InterfaceData.USER_CART_COUNT.getUrl());
                                          }
                                          Toast.makeText(ProductDetailsActivity.this, R.string.success_add_cart,  Toast.LENGTH_SHORT).show();
                                      } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                          // Opens login with Code "2", where the order path passes
                                          // "1", and closes this screen. CLEAR_TOP removes
                                          // activities above an existing login screen in the task.
                                          intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
                                          intent.putExtra("Code", "2");
                                          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                          startActivity(intent);
                                          finish();
                                      } else {
                                          String msg = jObject.getString("msg");
                                          Toast.makeText(ProductDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                      }
                                  } catch (JSONException e) {
                                      // A reply that is not valid JSON, or lacks status or msg,
                                      // ends here with a generic toast.
                                      e.printStackTrace();
                                      Toast.makeText(ProductDetailsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                  }
                              } else {
                                  // A null reply from the post means no usable response; the badge
                                  // is left unchanged.
                                  Toast.makeText(ProductDetailsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                              }
                          }
                      });
                  }
              }).start();
                break;
//                收藏
            case R.id.iv_collection:
                 Toast.makeText(this, "敬请期待",  Toast.LENGTH_SHORT).show();
                break;
//               购物车
            case R.id.iv_go_cart:
                // Opens the main screen with fragid "2". CLEAR_TOP clears this screen and any
                // others above an existing main activity in the task.
                intent = new Intent(this,MainActivity.class);
                intent.putExtra("fragid","2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
//                更多优惠券
            case R.id.offer_more:
                openOffer();
                break;
//           选择开始结束时间
            case R.id.lease_start:
                // The picker opens on the date currently shown in the field.
                mDatePickerStart.show(mDateStart.getText().toString());
                break;
            case R.id.lease_end:
               mDatePickerEnd.show(mDateEnd.getText().toString());
                break;
//              打开选择产品配置弹出框
            case R.id.LinearLayoutConfiguration:
                    // Opens the spec panel. An empty quantity box is put back to 1 at the same
                    // time; that setText also runs the watcher, which sets num to 1 again.
                    openConfiguration();
                String stEdtNumber = edtNumber.getText().toString();
                if(stEdtNumber == null || stEdtNumber.equals("")){
                    edtNumber.setText(String.valueOf(1));
                    num = Integer.valueOf(1);
                }
                break;
//             已选择产品配置确认
            case R.id.details_select_confirm:
                // Closing the panel sends a new details request with the chosen SKU, quantity and
                // dates, for example productskuId 12 and quantity 2 give
                // ?productskuId=12&quantity=2&rentalCreateTime=... The reply then rebuilds prices,
                // stock and pickers. Tapping a spec tag alone sends nothing.
                closeConfiguration();
                // 获取数据
                getParameter(InterfaceData.PRODUCT_DETAIL.getUrl() + "?productskuId="+productskuId + "&quantity=" + num+"&rentalCreateTime="+rentalStartTimeStr+"&rentalEndTime="+rentalEndTimeStr);
                break;
            case R.id.details_price:
                openPrice();
                break;
//            产品价格信息 关闭框
            case R.id.details_price_close:
                closePrice();
                break;
            case R.id.details_staging_close:
                closeStaging();
                break;
            //提交租赁订单
            case R.id.go_pay_order:
                // The same guard as the cart branch: no order can start before the first
                // successful details reply.
                if (stagingStatus == null) {
                    Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                // number carries days from the last reply. The values sent do not come from the
                // page's coupon or deposit widgets.
                map = new HashMap<String, String>();
                map.put("productskuId",productskuId.toString());
                map.put("number",days.toString());
                map.put("quantity", num.toString());
                map.put("rentalCreateTime", rentalStartTimeStr);
                map.put("rentalEndTime", rentalEndTimeStr);
                map.put("staging", stagingStatus.toString());
                // Deposit, coupon and staging method are fixed here as "0", "" and "1", and the
                // same fixed values are passed on to the payment screen below.
                map.put("deposit", "0");
                map.put("couponId", "");
                map.put("stagingMethod", "1");
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                     final   String data = HttpUtil.postJSON(map, InterfaceData.GO_ORDER.getUrl(),ProductDetailsActivity.this);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null) {
                                    try {
                                        JSONObject jObject = new JSONObject(data);
                                        Integer status = jObject.getInt("status");
                                        // On success nothing is read from the reply's data. The
                                        // payment screen gets the same values that were posted,
                                        // and this screen stays in the back stack.
                                        if (status.equals(StatusCode.SUCCESS.getCode())) {
                                            intent = new Intent(ProductDetailsActivity.this,PayOrderActivity.class);
                                            intent.putExtra("productskuId",productskuId);
                                            intent.putExtra("number",days);
                                            intent.putExtra("quantity",num);
                                            intent.putExtra("rentalCreateTime",rentalStartTimeStr);
                                            intent.putExtra("rentalEndTime",rentalEndTimeStr);
                                            intent.putExtra("staging",stagingStatus);
                                            intent.putExtra("deposit", "0");
                                            intent.putExtra("couponId","");
                                            intent.putExtra("stagingMethod","1");
                                            // skip "1" is passed only on this path to the payment
                                            // screen.
                                            intent.putExtra("skip","1");
                                            startActivity(intent);

                                        } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                            // Same login handling as the cart path, with Code "1".
                                            intent = new Intent(ProductDetailsActivity.this, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("Code","1");
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // 其他返回状态，在页面上给省区提示选项
                                            String msg = jObject.getString("msg");
                                            Toast.makeText(ProductDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(ProductDetailsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ProductDetailsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                }).start();
        }
    }
    /**
     * 返回页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always closes this screen and returns true, so the default key handling never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //--------------------------------详情数据--------------------------------
    /**
     * 获取产品数据请求
     */
    public void getParameter(String data) {
        // Called from onCreate, from the spec-confirm button and from both date pickers, each with
        // its own query string. Both outcomes dismiss the loading dialog that onCreate opened, and
        // the body goes to jsonJXDate.
        okHttpUtils = OkHttpUtils.getInstance();
        okHttpUtils.doGet(data, new OkHttpUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                // A transport failure only shows a toast. Views and fields keep their previous
                // values, and initData does not run.
                DialogUtil.disimissDialog();
                Toast.makeText(ProductDetailsActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String data) {
                DialogUtil.disimissDialog();
                jsonJXDate(data);
            }
        });
    }

    private void jsonJXDate(String data) {
        /*
        判断服务器请求是否有数据返回
         */
        if(data != null){
            // Any missing key read with getString, getInt or getJSONArray throws JSONException and
            // lands in the catch below, leaving some fields updated and the views not.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                JSONObject jObject = new JSONObject(data);
                Integer status = Integer.valueOf(jObject.getInt("status"));
                // Only status 1 counts as success here; any other value shows the server's msg
                // instead.
                if(status.equals(1)) {
                    JSONObject productDetail = jObject.getJSONObject("data");
                    // 获取data 数据
                    String name = productDetail.getString("name"); // 产品名
                    String rent = productDetail.getString("rent"); // 租金
                    String postage = productDetail.getString("postage"); //运费
                    String price = productDetail.getString("price"); // 押金
                    String totalRent = productDetail.getString("totalRent"); // 总租金
                    String totalPrice = productDetail.getString("totalPrice"); // 总押金
                    // The new stock becomes the ceiling for later quantity edits. The current num
                    // is not re-checked against it here.
                    stock = productDetail.getInt("stock"); // 库存
                    detailsContent = productDetail.getString("detail"); // 详情图片
                    parameter = productDetail.getString("spec"); //规格参数图片
                    // The server's dates replace whatever the pickers stored. initData then
                    // rebuilds the pickers, whose text shows these values.
                    rentalStartTimeStr = productDetail.getString("rentalCreateTime");
                    rentalEndTimeStr = productDetail.getString("rentalEndTime");
                    // 加载详情图片
                    Glide.with(getApplicationContext())
                            .load(productDetail.getString("mainImage").toString())
                            .into(details_select_image);

                    // Defaults for short rentals. With days 30, every installment line shows
                    // "￥0.0元/期" and the third line reads "第3期：".
                    Integer periods= 3;
                    String onePrice = "0.0";
                    String twoPrice = "0.0";
                    String remainPrice = "0.0";
                    days = productDetail.getInt("number");
                    // From 90 days the reply must carry onePrice, twoPrice, remainPrice and
                    // mumberPeriods, or parsing fails into the catch.
                    if(days >= 90){
                        onePrice = productDetail.getString("onePrice");
                        twoPrice = productDetail.getString("twoPrice");
                        remainPrice = productDetail.getString("remainPrice");
                        periods = productDetail.getInt("mumberPeriods");
                    }
                    // 轮播图地址
                    JSONArray subImages = productDetail.getJSONArray("subImages");
                    // Cleared first, so a repeated reply replaces the banner list instead of
                    // appending to it.
                    imgs.clear();
                    for(int i = 0 ; i < subImages.length();i++){
                        imgs.add(subImages.get(i).toString());
                    }
                    // optJSONArray gives null when the key is missing or holds no array, which
                    // chooses between building spec tags and showing a placeholder.
                    if(productDetail.optJSONArray("productSKUVoList") != null){
                        JSONArray productSKUVoList = productDetail.getJSONArray("productSKUVoList");
                        // A fresh list on each reply. When the reply has no spec array,
                        // specificationList keeps whatever the previous reply built.
                        specificationList = new ArrayList<Specification>();

                        for(int i = 0 ; i < productSKUVoList.length();i++){
                            JSONObject product= productSKUVoList.getJSONObject(i);
                            // 规格
                            Integer id = product.getInt("id");
                            String text = product.getString("name");
                            Integer productskuId = product.getInt("id");
                            Integer productStock = null;
                            // 加到数据集合
                            Specification specification = new Specification(id,text,productskuId,productStock);
                            specificationList.add(specification);
                        }
                    }else{
                        // The placeholder text is shown and the label's own click listener is
                        // removed. Clicks on the surrounding configuration row are still wired.
                        configurationText.setText("暂无配置信息..");
                        configurationText.setOnClickListener(null);
                    }

                    // Order matters: initData builds the adapter and listeners that refulashData
                    // uses, and initImg sets the cursor size the page listener moves.
                    initData();
                    initImg();
                    /*
                    加载数据 到文本资源
                     */
                    refulashData();
                    //数据各部分显示
                    banner.setImageLoader(new ProductDetailsActivity.MyImageLoader());
                    banner.setImages(imgs);//把之前从服务器获取到的图片集赋值个轮播图显示
                    banner.setDelayTime(3000);//设置轮播图的时间
                    banner.isAutoPlay(true);
                    banner.setIndicatorGravity(6).start();

                    productName.setText(name);
                    // Prices are shown as the server sent them, for example rent "12.5" becomes
                    // "￥12.5元/天".
                    rentDay.setText("￥"+rent+"元/天");
                    freight.setText("运费：￥"+postage);
                    deposit.setText("押金：￥"+price);
                    rentPay.setText("￥"+totalRent);
                    detailsSelectSinglePrice.setText("￥"+rent+"元/天");
                    detailsSelectDeposit.setText("￥"+price);
                    detailsSelectStock.setText(stock+"件");
                    rentPrice.setText("￥"+totalRent);
                    depositPrice.setText("￥"+totalPrice);
                    postagePrice.setText("￥"+postage);
                    oneStagingPriceRent.setText("￥"+onePrice);
                    oneStagingPrice.setText("￥"+onePrice+"元/期");
                    twoStagingPrice.setText("￥"+twoPrice+"元/期");
                    threeStagingPrice.setText("￥"+remainPrice+"元/期");
                    // The first two periods have their own lines and the third line covers the
                    // rest. periods 6 gives "第3~6期：", and 3 or fewer gives "第3期：".
                    if(periods > 3){
                        threeStaging.setText("第3~"+periods+"期：");
                    }else {
                        threeStaging.setText("第3期：");
                    }
                }else{
                    // A non-success status leaves every view and field as it was. If this is the
                    // first reply, stagingStatus stays null and the cart and order buttons keep
                    // refusing.
                    String msg = jObject.getString("msg");
                    Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this,R.string.an_internal_exception,Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,R.string.request_error,Toast.LENGTH_SHORT).show();
        }
    }

    //--------------------------------免押金--------------------------------------
    /**
     * 是否可以申请免押金
     */
    public void getParameterApplication(String data) {
        //提交任务
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(new Runnable() {
            @Override
            public void run() {
                // The pool receives a Thread object but uses it only as a Runnable, so run
                // executes on a pool thread and the Thread itself is never started.
                final String datas = HttpUtil.requestGetBySyn(map, data, ProductDetailsActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                //post 闭包中重写 方法
                    @Override
                    public void run() {
                        /*
                            此处是对数据的处理
                         */
                        if(datas != null){
                            try {
                                JSONObject jObject = new JSONObject(datas);
                                Integer status = Integer.valueOf(jObject.getInt("status"));
                                // Only the success code changes the button, marking free deposit
                                // as applied. Any other status leaves it untouched and shows
                                // nothing.
                                if(status.equals(StatusCode.SUCCESS.getCode())){
                                   buttonService3.setText("已申请免押金");
                                    buttonService3.setTextColor(getResources().getColor(R.color.white));
                                    buttonService3.setBackground(getResources().getDrawable(R.drawable.service_checked));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ProductDetailsActivity.this,R.string.an_internal_exception,Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // A null body gives a generic request-error toast; the button keeps
                            // its initial look.
                            Toast.makeText(ProductDetailsActivity.this,R.string.request_error,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }));

    }


    //-------------------------------购物车总数量--------------------------------------

    public void getParameterCartCount(String data) {
        //提交任务
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(new Runnable() {
            @Override
            public void run() {
                // This local map shadows the shared field, so the count query always sends an
                // empty parameter map.
                HashMap<String, String> map = new HashMap<String, String>();
                final String datas = HttpUtil.requestGetBySyn(map, data, ProductDetailsActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    //post 闭包中重写 方法
                    @Override
                    public void run() {
                        /*
                            此处是对数据的处理
                         */
                        if (datas != null) {
                            try {
                                // Runs on the main looper because it updates the badge views.
                                JSONObject jObject = new JSONObject(datas);
                                Integer status = Integer.valueOf(jObject.getInt("status"));
                                if (status.equals(StatusCode.SUCCESS.getCode())) {
                                    Integer data = 0;
                                    //data为空指针异常？
                                    Log.e("daaaaaaaaaaa", jObject.optString("data"));
                                    // A JSON null comes back from optString as the text "null",
                                    // which keeps the count at 0. Any other value must parse as an
                                    // int, or the catch below shows an error.
                                    if(!"null".equals(jObject.optString("data"))){
                                        data = jObject.getInt("data");
                                    }
                                    // Counts from 1 to 99 are shown as they are. 150 shows "99*",
                                    // and 0 or a negative number hides the badge.
                                    if (data > 0 && data <= 99) {
                                        leaseCarText.setText(data.toString());
                                        cartNumTotle.setVisibility(View.VISIBLE);
                                    } else if (data > 99) {
                                        // "99*" is not a number, so the add-to-cart success path
                                        // cannot add to it and requests a fresh count instead.
                                        leaseCarText.setText("99*"); //TODO 数量更多，图标的大小
                                        cartNumTotle.setVisibility(View.VISIBLE);
                                    } else {
                                         cartNumTotle.setVisibility(View.GONE);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ProductDetailsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ProductDetailsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }));

    }

    /**
     * 更新已选配置及数量的提示文字
     */
    public void context(){

        // Builds the summary from the chosen spec name and num. Spec "8G" with num 2 gives
        // "已选：8G，2件". With no spec name it shows "已选：2件（请选择配置）", and only an empty label falls
        // back to "请选择规格".
        if(configurationText.getText() != null && !configurationText.getText().equals("")){
            if(configurationText1.getText() != null && !configurationText1.getText().equals("")){
                configurationText.setText("");
                configurationText.setText("已选："+configurationText1.getText()+"，"+num+"件");
            }else {
                configurationText.setText("已选："+num+"件（请选择配置）");
            }

        }else{
            configurationText.setText("请选择规格");
        }
    }
    /*
        --打开产品信息全显示
     */
    public void openPrice(){
         // Each open step acts only on GONE views, so a panel left INVISIBLE would stay hidden.
         if(nightTextView.getVisibility() == View.GONE){
             nightTextView.setVisibility(View.VISIBLE);
         }
         if(includePrice.getVisibility() == View.GONE){
             includePrice.setVisibility(View.VISIBLE);
         }
    }
    /*
        关闭产品信息显示
     */
    public void closePrice(){
        // Hides the shared overlay too, which also hides it behind any other panel that is still
        // open.
        if(nightTextView.getVisibility() == View.VISIBLE){
            nightTextView.setVisibility(View.GONE);
        }
        if(includePrice.getVisibility() == View.VISIBLE){
            includePrice.setVisibility(View.GONE);
        }
    }

    // 产品配置 打开框
    public  void  openConfiguration(){
        // The same overlay-plus-panel pairing as the price panel, here for the spec picker opened
        // from the configuration row.
        if(nightTextView.getVisibility() == View.GONE){
            nightTextView.setVisibility(View.VISIBLE);
        }
        if(includeSpecification.getVisibility() == View.GONE){
            includeSpecification.setVisibility(View.VISIBLE);
        }
    }
    //    产品配置 关闭框
    public void closeConfiguration(){
        // Called by the confirm button before the new details request.
        if(nightTextView.getVisibility() == View.VISIBLE){
            nightTextView.setVisibility(View.GONE);
        }
        if(includeSpecification.getVisibility() == View.VISIBLE){
            includeSpecification.setVisibility(View.GONE);
        }
    }
    //    分期计划 打开框
    public  void openStaging(){

        // Opened from the staging radio listener only when days is at least 90.
        if(nightTextView.getVisibility() == View.GONE){
            nightTextView.setVisibility(View.VISIBLE);
        }
        if(includeStaging.getVisibility() == View.GONE){
            includeStaging.setVisibility(View.VISIBLE);
        }

    }
    //    分期计划 关闭框
    public void closeStaging(){
        // Closing the staging panel leaves the chosen plan as it is.
        if(nightTextView.getVisibility() == View.VISIBLE){
            nightTextView.setVisibility(View.GONE);
        }
        if(includeStaging.getVisibility() == View.VISIBLE){
            includeStaging.setVisibility(View.GONE);
        }

    }
    //    优惠劵 打开框
    public  void openOffer(){
        // The coupon sheet is a PopupWindow, separate from the include_offer panel that closeOffer
        // hides.
        View popView = View.inflate(getApplication(), R.layout.product_details_offer, null);
        // 添加 数据适配器  测试
        listView = (ListView) popView.findViewById(R.id.list_dis);
        close = (AppCompatTextView)popView.findViewById(R.id.offer_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        // Full width and content height, shown at the bottom of the decor view further down.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击其他地方消失
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        // Dims the whole activity window to alpha 0.5 while the sheet is open; the dismiss
        // listener puts it back to 1.
        WindowManager.LayoutParams lp3 = getWindow().getAttributes();
        //设置屏幕透明度
        lp3.alpha = 0.5f;
        getWindow().setAttributes(lp3);
        //在dismiss中恢复透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });
        //设置所点击按钮的位置
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // The list holds ten locally built coupons whose fields all come from the loop index; the
        // third row, for example, has time "2" and money 2.
        List<Coupon> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Coupon bean = new Coupon();
            bean.setTime(i + "");
            bean.setMoney(i);
            bean.setType(i + "");
            bean.setCondition(i + "");
            list.add(bean);
        }
        discountsdapter = new Discountsdapter(list,getApplication());
        listView.setAdapter(discountsdapter);
        // A tap on a row only shows a toast; no coupon is applied to the order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplication(),"22222",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*
  PopupWindow消失
   */
    public void closePopupWindow() {
        // Dismissing runs the listener that restores the window alpha. Nulling pop makes a second
        // call do nothing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    //    优惠劵 关闭框
    public  void closeOffer(){
        // Hides the include_offer panel and the shared overlay; the coupon popup is closed
        // separately by closePopupWindow.
        if(nightTextView.getVisibility() == View.VISIBLE){
            nightTextView.setVisibility(View.GONE);
        }
        if(includeOffer.getVisibility() == View.VISIBLE){
            includeOffer.setVisibility(View.GONE);
        }
    }

    //------------------------自定义右上角下拉框---------------------------
    private void ShowPopupWindow(){
        //加载弹出框的布局
        View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.product_details_more, null, false);
        // The third argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The menu hangs under the more icon, shifted left by twice the icon's width. Below
        // Android N the call without a gravity argument is used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAsDropDown(moreImg,-moreImg.getWidth()*2,0);
        }else{
            popupWindow.showAsDropDown(moreImg,-moreImg.getWidth()*2,0, Gravity.LEFT);
        }

        //弹出框上的按钮事件监听
        contentview.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(contentview.getContext(),"敬请期待",Toast.LENGTH_SHORT).show();
            }
        });

        // Home opens the main screen and closes this one, while search opens on top and keeps this
        // screen.
        contentview.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(contentview.getContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        contentview.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(contentview.getContext(),SearchActivity.class);
                startActivity(intent);
            }
        });

        contentview.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(contentview.getContext(),"敬请期待",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置规格数据布局及给每个条目设置点击事件
     */
    private void setSpecificationsChoiceFlowlayoutData(List<Specification> datas) {
        // A null or empty list hides the tag area entirely. Otherwise the old tags are removed
        // first, so repeated replies do not stack tags.
        if(datas != null && datas.size() > 0){
            /*
                布局注入
             */
            final LayoutInflater mInflater = LayoutInflater.from(this);
            specificationsChoiceFlowlayout.removeAllViews();
            /*
            遍历集合 添加到布局
             */
            for (Specification specification : datas) {
                // Inflated with the flow layout as parent for layout params but not attached;
                // addView below attaches it.
                final TextView tv = (TextView) mInflater.inflate(R.layout.product_details_tag_gray, specificationsChoiceFlowlayout, false);
                // The tag holds the spec id, which the click handler reads back and which
                // findViewWithTag uses to reach the other tags.
                tv.setTag(specification.getId());
                tv.setText(specification.getText());
                tv.setBackgroundResource(R.drawable.bg_white);
                //判断 如果是该产品给选中状态
                if(specification.getProductskuId().equals(productskuId)){
                    // The tag for the current SKU starts red and fills the summary. Since id and
                    // SKU are equal, this matches the spec the last request asked for.
                    tv.setBackgroundResource(R.drawable.bg_red);
                    configurationText1.setText("");
                    configurationText1.setText(specification.getText());
                    productskuId = specification.getProductskuId();
                    context();
                }

                // Tapping a tag only restyles the tags and updates productskuId and the summary;
                // prices change when the confirm button sends a new request.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped before any state changes.
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        // Unboxes the Integer tag set when the tag was built.
                        int checkedTagId = (int) v.getTag();//获取点击的自定义索引值
                        /*
                            遍历 如果选中的点击是点击者  给选中的样式 反之为未选中样式
                         */
                        for (int i = 0; i < datas.size(); i++) {
                            Specification specification = datas.get(i);
                            if (specification.getId() == checkedTagId) {
                                tv.setBackgroundResource(R.drawable.bg_red);
                                configurationText1.setText("");
                                configurationText1.setText(specification.getText());
                                productskuId = specification.getProductskuId();
                                context();
                            } else {
                                int tagId = specification.getId();
                                // findViewWithTag returns the first view whose tag equals the id,
                                // so each spec id must be unique for the right tag to be cleared.
                                TextView otherTv = (TextView) specificationsChoiceFlowlayout.findViewWithTag(tagId);
                                otherTv.setBackgroundResource(R.drawable.bg_white);
                                otherTv.setTextColor(getResources().getColor(R.color.colorSomber));
                            }
                        }
                    }
                });
                specificationsChoiceFlowlayout.addView(tv);
            }
            specificationsChoiceFlowlayout.setVisibility(View.VISIBLE);
        }else{
            // Hiding the tag area leaves configurationText1 as the last reply set it.
            specificationsChoiceFlowlayout.setVisibility(View.GONE);
        }
    }


    // ------------   时间  ----------
    private void startDatePicker() {
        //获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //获取50年后的日期
        Date dateEnd = CalendarUtil.getFewYear(50);
        // The range runs from now to 50 years ahead, so earlier dates cannot be picked.
        long beginTime = DateFormatUtils.str2Long(sdf.format(new Date()), false);
        long endTime = dateEnd.getTime();

        // Shows the start date from the last reply before any choice is made.
        mDateStart.setText(rentalStartTimeStr);
        // The callback checks the pick against the stored end date. Only a valid pair stores the
        // new start and requests details with the new dates; otherwise the message from time is
        // shown as a toast.
        mDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                // time parses only the leading yyyy-MM-dd part, since SimpleDateFormat.parse
                // ignores any trailing text in the string.
                String setManaRegisterTime = time(DateFormatUtils.long2Str(timestamp, false),rentalEndTimeStr);
                if (setManaRegisterTime.equals("SUCCESS")) {
                    rentalStartTimeStr = sdf1.format(new Date(timestamp));
                    mDateStart.setText(DateFormatUtils.long2Str(timestamp, false));

                    getParameter(InterfaceData.PRODUCT_DETAIL.getUrl() + "?productskuId="+String.valueOf(productskuId) + "&quantity=" + String.valueOf(num)+"&rentalCreateTime="+rentalStartTimeStr+"&rentalEndTime="+rentalEndTimeStr);
            } else {
                Toast.makeText(ProductDetailsActivity.this,setManaRegisterTime,Toast.LENGTH_SHORT).show();
            }
            }
        }, beginTime, endTime);
        // 不允许点击屏幕或物理返回键关闭
        mDatePickerStart.setCancelable(false);
        // 不显示时和分
        mDatePickerStart.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePickerStart.setScrollLoop(false);
        // 不允许滚动动画
        mDatePickerStart.setCanShowAnim(false);
    }


    private void endDatePicker() {
        //获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //获取50年后的日期
        Date dateEnd = CalendarUtil.getFewYear(50);
        // Same range as the start picker: now to 50 years ahead.
        long beginTime = DateFormatUtils.str2Long(sdf.format(new Date()), false);
        long endTime = dateEnd.getTime();
        try {
            mDateEnd.setText(rentalEndTimeStr);

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(ProductDetailsActivity.this,R.string.an_internal_exception,Toast.LENGTH_SHORT).show();

        }
        // Mirrors the start picker: the stored start and the picked end must form a valid pair
        // before the end date is stored and details are fetched again.
        mDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                final String setManaRegisterTime = time(rentalStartTimeStr, DateFormatUtils.long2Str(timestamp, false));
                if (setManaRegisterTime.equals("SUCCESS")) {
                    rentalEndTimeStr = sdf1.format(new Date(timestamp));
                    mDateEnd.setText(DateFormatUtils.long2Str(timestamp, false));
                    getParameter(InterfaceData.PRODUCT_DETAIL.getUrl() + "?productskuId="+String.valueOf(productskuId) + "&quantity=" + String.valueOf(num)+"&rentalCreateTime="+rentalStartTimeStr+"&rentalEndTime="+rentalEndTimeStr);
              } else {
                    Toast.makeText(ProductDetailsActivity.this,setManaRegisterTime,Toast.LENGTH_SHORT).show();
                }
            }



        }, beginTime, endTime);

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
     * Returns "SUCCESS" or a user-facing message, and both pickers compare against that exact
     * text. A rental must have start before end and a difference greater than 0 and at most 366 as
     * given by CalendarUtil.subtraction.
     */
    protected String time(String start,String end) {
        String  data = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // The difference is taken end minus start, and the same value decides both the accept
            // case and the too-long case.
            long setManaReavi = CalendarUtil.subtraction(sdf.parse(end), sdf.parse(start));
            System.out.println(setManaReavi);
            // A difference of 400 gives the one-year message. If start is not before end,
            // compareTo is not -1, so unless the difference exceeds 366 the generic message comes
            // back.
            if (sdf.parse(start).compareTo(sdf.parse(end)) == -1 && setManaReavi > 0 && setManaReavi <= 366) {
                data = "SUCCESS";
            } else if (setManaReavi > 366) {
                data = "租期不能大于1年";
            } else {
                data = "时间不正确，请重新选择";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable or missing date returns the generic message and also shows an error
            // toast, so the picker shows two toasts.
            data = "时间不正确，请重新选择";
            Toast.makeText(ProductDetailsActivity.this,R.string.an_internal_exception,Toast.LENGTH_SHORT).show();
        }

        return data;

    }
    //-------------------动态导航指针--------------------

    private void initImg() {
        // Sizes the cursor under the three tabs from the screen width; it runs on every successful
        // reply.
        Display currDisplay = getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        int displayWidth = dm.widthPixels;
        // Example with a 1080-pixel width: slot 360, cursor 270, inset (360 - 270) / 2 = 45.
        bmpw = displayWidth / 3;

        int cursorWidth = displayWidth / 4;//设置图片宽度为屏幕的1/4
        fixLeftMargin = (bmpw - cursorWidth) / 2;
        ViewGroup.LayoutParams para;
        para = cursor.getLayoutParams();
        para.width = cursorWidth;//设置游标宽度
        cursor.setLayoutParams(para);
        // The cast assumes the cursor sits in a LinearLayout. The same params object is kept and
        // changed by the page listener.
        params = (LinearLayout.LayoutParams) cursor.getLayoutParams();

        params.leftMargin = fixLeftMargin;
        cursor.setLayoutParams(params);
    }

    /**
     * 修改bottomvpager时，指针以及imageview也要跟着移动
     */
    private class BottomPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Moves the cursor with the swipe and matches the pager height to the page in view.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //positionOffset:当前页面偏移的百分比        positionOffsetpixels:当前页面偏移的像素位置
            if (mCurrentIndex == 0 && position == 0) { // 0->1
                // Forward swipe: margin = index × slot + slot × offset + inset. With the 1080
                // example, leaving page 0 at offset 0.5 gives 0 + 180 + 45 = 225.
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * positionOffset) + fixLeftMargin;

            } else if (mCurrentIndex == 1 && position == 0) { // 1->0
                // Backward swipe reports the lower page, so offset - 1 counts back from the
                // current slot. From page 1 at offset 0.25 this gives 360 - 270 + 45 = 135.
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * (positionOffset - 1)) + fixLeftMargin;

            } else if (mCurrentIndex == 1 && position == 1) { // 1->2
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * positionOffset) + fixLeftMargin;

            } else if (mCurrentIndex == 2 && position == 1) { //2->1
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * (positionOffset - 1)) + fixLeftMargin;

            } else if (mCurrentIndex == 3 && position == 2) { //3->2
                params.leftMargin = (int) (mCurrentIndex * bmpw + bmpw * (positionOffset - 1)) + fixLeftMargin;
            }
            // Applied on every callback, including offsets that match no case, which leave the
            // margin as last set.
            cursor.setLayoutParams(params);
            // The pager height follows the page the scroll reports, so pages of different heights
            // fit as they come into view.
            bottomVPager.resetHeight(position);
        }

        @Override
        public void onPageSelected(int position) {
            // Updates the tab colours and mCurrentIndex once a page settles, which the next
            // swipe's formulas then read.
            changeTextView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 实现当选择顶部标签时改变商品信息、评价、成交三者字体颜色以及当vpager滑动时改变三者颜色
     */
    private void changeTextView(int mCurrentIndex) {
        // All three labels get the same base colour first, so only the selected one keeps the
        // highlight.
        imgtextInfoTv.setTextColor(Color.parseColor("#666666"));
        photoInfoTv.setTextColor(Color.parseColor("#666666"));
        evalInfoTv.setTextColor(Color.parseColor("#666666"));

        switch (mCurrentIndex) {
            case 0:
                imgtextInfoTv.setTextColor(Color.parseColor("#1ba4e8"));
                break;
            case 1:
                photoInfoTv.setTextColor(Color.parseColor("#1ba4e8"));
                break;
            case 2:
                evalInfoTv.setTextColor(Color.parseColor("#1ba4e8"));
                break;
        }
        // The parameter shadows the field, so the explicit this stores the new index for the
        // cursor logic.
        this.mCurrentIndex = mCurrentIndex;
    }

    //------------------------轮播图--------------------------

    @Override
    public void OnBannerClick(int position) {
    }

    //继承ImageLoader 属于图片加载类
    private class MyImageLoader extends ImageLoader {
        //loader 的加载方法显示图片
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //用glide来加载图片，
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * 文本框变化监听
     */
    class OnTextChangeListener implements TextWatcher {

        /**
         * Each setText below runs this watcher again, and context runs at the end of every pass.
         * With stock 5, typing 8 sets "5" and num 5, and the nested pass accepts 5. Typing 0
         * becomes 1. With stock 0, typing 0 is accepted as num 0, because the reset to 1 needs
         * stock above 0.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Clearing the box restores "1", which runs the watcher again with a valid value.
            if (str == null || str.equals("")) {
                //输入框无数字显示为1
                num = 1;
                edtNumber.setText("1");
                Toast.makeText(ProductDetailsActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // TYPE_CLASS_NUMBER limits input to digits; a digit string beyond int range puts
                // back the last valid quantity.
                int number;
                try {
                    number = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    edtNumber.setText(String.valueOf(num));
                    return;
                }
                if (number < 1 && stock > 0) {
                    //输入小于1时重置为1，并弹出提示
                    Toast.makeText(ProductDetailsActivity.this, "请输入大于0的数字", Toast.LENGTH_SHORT).show();
                    edtNumber.setText("1");
                    num = 1;
                } else if (number <= stock) {
                    // The cursor moves to the end so typing continues after the last digit.
                    edtNumber.setSelection(edtNumber.getText().toString().length());
                    num = number;
                } else {
                    // The clamp rewrites the box to the stock value, and the nested pass then sets
                    // num to stock again through the accept branch.
                    edtNumber.setText(stock.toString());
                    num = stock;
                    Toast.makeText(ProductDetailsActivity.this, "数量不能大于库存", Toast.LENGTH_SHORT).show();
                }

            }
            // The summary is rebuilt on every pass, nested ones included, so it always shows the
            // latest num.
            context();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    /**
     * The local text named num shadows the field, so the count is changed through
     * ProductDetailsActivity.this. Each setText here runs the watcher, which has the final say on
     * num.
     */
    class OnButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty box resets both the field and the text to 1 without applying the pressed
            // step.
            String num = edtNumber.getText().toString();
            if (num == null || num.equals("")) {
                ProductDetailsActivity.this.num = 1;
                edtNumber.setText("1");
            } else {
                // Plus raises the field first. With stock 3 and num 3, the field becomes 4 and the
                // box is set to "3", then the watcher brings num back to 3.
                if (v.getTag().equals("+")) {
                    //自增
                    ProductDetailsActivity.this.num = ProductDetailsActivity.this.num + 1;
                    // This branch is reached only when the field was 0 or below before the step;
                    // the step is undone.
                    if (ProductDetailsActivity.this.num < 1) {
                        ProductDetailsActivity.this.num = ProductDetailsActivity.this.num - 1;
                        Toast.makeText(ProductDetailsActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    } else if (ProductDetailsActivity.this.num <= stock) {
                        edtNumber.setText(String.valueOf(ProductDetailsActivity.this.num));
                    } else {
                        edtNumber.setText(String.valueOf(stock));
                        Toast.makeText(ProductDetailsActivity.this, "数量不能大于库存", Toast.LENGTH_SHORT).show();
                    }
                } else if (v.getTag().equals("-")) {
                    //自减
                    ProductDetailsActivity.this.num = ProductDetailsActivity.this.num - 1;
                    // Minus below 1 is undone. num 1 becomes 0, is put back to 1, and the box is
                    // not rewritten.
                    if (ProductDetailsActivity.this.num < 1) {
                        ProductDetailsActivity.this.num = ProductDetailsActivity.this.num + 1;
                        Toast.makeText(ProductDetailsActivity.this, "数量不能小于1", Toast.LENGTH_SHORT).show();
                    } else if (ProductDetailsActivity.this.num <= stock) {
                        edtNumber.setText(String.valueOf(ProductDetailsActivity.this.num));
                    } else {
                        edtNumber.setText(String.valueOf(stock));
                        Toast.makeText(ProductDetailsActivity.this, "数量不能大于库存", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Refreshes the summary even when a toast refused the step.
            context();
        }

    }

}
