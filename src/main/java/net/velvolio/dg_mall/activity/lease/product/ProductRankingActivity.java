/*
 * Shows the products of one category in a grid, loaded ten per page from the product list
 * endpoint, with tabs to sort by default order, by sales ascending, or by price in a direction
 * that flips on each tap. Every load goes through getParameter, whose callback passes the response
 * to jsonJXDate; that method appends the parsed items to listProductRanking and then calls
 * initData to rebuild the adapter. The fields status (sort mode 1 to 4), pageNum and displayIcon
 * (price arrow state) are shared between the tab handler, the pull-to-refresh callbacks and
 * request, which rebuilds the URL from status. Tapping a tab or pulling down swaps in a new list,
 * and responses that belong to a replaced list are dropped.
 */
package net.velvolio.dg_mall.activity.lease.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.ProductRankingAdapter;
import net.velvolio.dg_mall.bean.ProductRanking;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.PullToRefreshView;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *
 *     desc   : 产品列表
 *
 * </pre>
 */
public class ProductRankingActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * 控件准备
     */
    private TextView complex, sales, price, noData;
    private AppCompatImageView superscript, subscript;
    private GridView gridView;
    private Dialog progressDialog;
    private PullToRefreshView mPullToRefreshView;

    /**
     * displayIcon is 1 when the next price tap sorts ascending and 2 when it sorts descending;
     * displayIcon() in onCreate sets it to 1 before any tap.
     */
    private Integer displayIcon = 0, categoryId;
    private List<ProductRanking> listProductRanking = new ArrayList<>();
    private ProductRankingAdapter adapter;
    private OkHttpUtils okHttpUtils;
    /**
     * status selects the sort in request: 1 default, 2 sales ascending, 3 price ascending, 4 price
     * descending. pageNum is the last page requested.
     */
    private Integer pageNum = 1, status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_product_ranking);
        //显示进度条动画
        DialogUtil.showDialog(this, R.string.playing_load);
        initView();//初始化控件
        displayIcon();//初始化：图标
        Intent intent = getIntent();
        // Falls back to 0 when the launching intent carries no categoryId extra.
        categoryId = intent.getIntExtra("categoryId", 0);
        getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=1&pageSize=10&categoryId=" + categoryId);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.iv_feedback).setOnClickListener(this);
        complex = findViewById(R.id.complex);
        complex.setOnClickListener(this);
        sales = findViewById(R.id.sales);
        sales.setOnClickListener(this);
        price = findViewById(R.id.price);
        price.setOnClickListener(this);
        findViewById(R.id.edit_search).setOnClickListener(this);
        gridView = findViewById(R.id.iv_gridView);
        superscript = findViewById(R.id.superscript);
        subscript = findViewById(R.id.subscript);
        //下拉刷新
        mPullToRefreshView = findViewById(R.id.iv_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        //没有数据时显示
        noData = findViewById(R.id.iv_no_data);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        //下拉刷新数据反馈效果
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        // "HH" is the 24-hour clock. For example, 14:05:09 on 3 July shows as "07-03 14:05:09".
        Date date = new Date();
        String strDate = format.format(date);
        mPullToRefreshView.onHeaderRefreshComplete("更新于：" + strDate);
        // The listeners are registered again after every load, matching the registration in
        // initView.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // An empty result, for example a first page whose list array has no items, shows the
        // no-data view above the empty grid.
        if(listProductRanking.size() > 0){
            noData.setVisibility(View.GONE);
        }else {
            noData.setVisibility(View.VISIBLE);
        }
        // The scroll position must be read before setAdapter replaces the adapter. When page 2
        // arrives while item 6 is first visible, the new adapter is set and the grid is returned
        // to item 6. For page 1 it goes to the top.
        int position = pageNum > 1 ? gridView.getFirstVisiblePosition() : 0;
        adapter = new ProductRankingAdapter(listProductRanking, this);
        gridView.setAdapter(adapter);
        gridView.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.ic_back:
                finish();
                break;
            //意见反馈
            case R.id.iv_feedback:
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            //综合
            case R.id.complex:
                status = 1;
                pageNum = 1;
                mentBar(complex);
                displayIcon();
                // A new list is assigned rather than the old one cleared, so getParameter can tell
                // that responses still in flight belong to the old list and discard them.
                listProductRanking = new ArrayList<>();
                getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=1&pageSize=10&categoryId=" + categoryId);
                break;
            //销量
            case R.id.sales:
                status = 2;
                pageNum = 1;
                mentBar(sales);
                displayIcon();
                listProductRanking = new ArrayList<>();
                // The sales tab calls displayIcon(), which greys both price arrows and resets the
                // next price tap to ascending.
                getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=1&pageSize=10&categoryId=" + categoryId + "&orderBy=salesVolume_asc");
                break;
            //价格
            case R.id.price:
                mentBar(price);
                listProductRanking = new ArrayList<>();
                pageNum = 1;
                // The first price tap after load or after another tab sorts ascending, because
                // displayIcon() left the value at 1. Each later tap flips between price_asc
                // (status 3) and price_desc (status 4) and tints the arrow for that direction.
                if (displayIcon.equals(1)) {
                    status = 3;
                    displayIcon = 2;
                    VectorDrawableCompat create = VectorDrawableCompat.create(getResources(), R.drawable.ic_superscript, getTheme());
                    create.setTint(getResources().getColor(R.color.colorPrimary));
                    superscript.setImageDrawable(create);
                    VectorDrawableCompat create1 = VectorDrawableCompat.create(getResources(), R.drawable.ic_subscript, getTheme());
                    create1.setTint(getResources().getColor(R.color.price_icon_bg));
                    subscript.setImageDrawable(create1);
                    getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=1&pageSize=10&categoryId=" + categoryId + "&orderBy=price_asc");
                } else if (displayIcon.equals(2)) {
                    status = 4;
                    displayIcon = 1;
                    VectorDrawableCompat create = VectorDrawableCompat.create(getResources(), R.drawable.ic_superscript, getTheme());
                    create.setTint(getResources().getColor(R.color.price_icon_bg));
                    superscript.setImageDrawable(create);
                    VectorDrawableCompat create1 = VectorDrawableCompat.create(getResources(), R.drawable.ic_subscript, getTheme());
                    create1.setTint(getResources().getColor(R.color.colorPrimary));
                    subscript.setImageDrawable(create1);
                    getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=1&pageSize=10&categoryId=" + categoryId + "&orderBy=price_desc");
                }
                break;
            //搜索按钮
            case R.id.edit_search:
                startActivity(new Intent(ProductRankingActivity.this, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen. Returning true marks the event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取网络请求
     */
    public void getParameter(String url) {
        // Captures the list that is current when the request is sent. A tab tap or pull-down
        // assigns a new list before the reply comes back, and the callbacks compare against this
        // reference to spot that.
        final List<ProductRanking> target = listProductRanking;
        okHttpUtils = OkHttpUtils.getInstance();
        okHttpUtils.doGet(url, new OkHttpUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                DialogUtil.disimissDialog();
                // The pageNum check undoes the increment from onFooterRefresh, so the next pull-up
                // asks for the same page again. Example: a failed page-3 request puts pageNum back
                // to 2.
                if (target == listProductRanking && pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                Toast.makeText(ProductRankingActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String Str) {
                Log.i("成功", Str);
                // A reply for a list that has since been replaced is ignored, so items from an old
                // sort or page never mix into the new list.
                if (target != listProductRanking) {
                    return;
                }
                DialogUtil.disimissDialog();
                // The parsed items are appended to listProductRanking, which is the same list as
                // target because of the check above.
                jsonJXDate(Str);
            }
        });
    }

    /**
     * 解析数据
     */
    private void jsonJXDate(String Str) {
        if (Str != null) {
            try {
                JSONObject jsonObject = new JSONObject(Str);
                // This local status is the response status code, where 1 means success. It hides
                // the sort-mode field of the same name.
                Integer status = Integer.valueOf(jsonObject.getInt("status"));
                if (status.equals(1)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonOne = jsonArray.getJSONObject(i);
                        String name = jsonOne.getString("name");
                        String mainImage = jsonOne.getString("mainImage");
                        Integer id = jsonOne.getInt("id");
                        // This local categoryId comes from the item and hides the field used to
                        // build request URLs.
                        Integer categoryId = jsonOne.getInt("categoryId");
                        String price = jsonOne.getString("rent");
                        ProductRanking productRanking = new ProductRanking();
                        productRanking.setId(id);
                        productRanking.setCategoryId(categoryId);
                        productRanking.setImage(mainImage);
                        productRanking.setTitle(name);
                        // The rent string is parsed as a BigDecimal and turned back into a string
                        // before it is stored as the price.
                        productRanking.setPrice(new BigDecimal(price).toString());
                        listProductRanking.add(productRanking);
                    }
                    // initData runs only after a successful parse. Error replies only show the
                    // server message, and the grid keeps its current contents.
                    initData();
                } else {
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload starts one second after the pull. The header is marked complete, then the
        // list is replaced and page 1 is requested in the current sort mode.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
                Date date = new Date();
                String strDate = format.format(date);
                mPullToRefreshView.onHeaderRefreshComplete("更新于：" + strDate);
                listProductRanking = new ArrayList<>();
                pageNum = 1;
                request(pageNum);
            }
        }, 1000);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                // pageNum is raised before the request is sent. If the request fails, getParameter
                // rolls it back.
                pageNum = pageNum + 1;
                request(pageNum);
            }
        }, 1000);
    }

    /**
     * 下拉、上拉刷新请求网络
     */
    private void request(Integer pageNum) {
        // Builds the same query the matching sort tab sends, but with the given page number. A
        // status outside 1 to 4 sends no request.
        if (status.equals(1)) {
            getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=" + pageNum + "&pageSize=10&categoryId=" + categoryId);
        } else if (status.equals(2)) {
            getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=" + pageNum + "&pageSize=10&categoryId=" + categoryId + "&orderBy=salesVolume_asc");
        } else if (status.equals(3)) {
            getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=" + pageNum + "&pageSize=10&categoryId=" + categoryId + "&orderBy=price_asc");
        } else if (status.equals(4)) {
            getParameter(InterfaceData.PRODUCT_LIST.getUrl()+ "?pageNum=" + pageNum + "&pageSize=10&categoryId=" + categoryId + "&orderBy=price_desc");
        }
    }

    //设置销量、价格图标
    private void displayIcon() {
        // Resets the price toggle so the next price tap sorts ascending, and tints both arrows
        // with the neutral price colour.
        displayIcon = 1;
        VectorDrawableCompat superscriptDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_superscript, getTheme());
        superscriptDrawable.setTint(getResources().getColor(R.color.price_icon_bg));
        superscript.setImageDrawable(superscriptDrawable);
        VectorDrawableCompat subscriptDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_subscript, getTheme());
        subscriptDrawable.setTint(getResources().getColor(R.color.price_icon_bg));
        subscript.setImageDrawable(subscriptDrawable);
    }

    private void mentBar(TextView textView) {
        // All three tabs are set back to the default text colour first, so only the tab passed in
        // ends up highlighted.
        complex.setTextColor(getResources().getColor(R.color.black_48));
        sales.setTextColor(getResources().getColor(R.color.black_48));
        price.setTextColor(getResources().getColor(R.color.black_48));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}
