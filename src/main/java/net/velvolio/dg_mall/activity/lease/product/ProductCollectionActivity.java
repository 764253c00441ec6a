/*
 * Shows a list of products fetched from the product-list endpoint, with drop-down category and
 * search popups above it. initView ties the adapter to the shared list and wires the popup
 * triggers. initData registers pull-to-refresh, starts the fetch on a new thread and shows the
 * header on scroll. A successful reply goes through jsonJXDate to initProductData, which appends
 * rows to the list and queues handler message 1 for each row, so the adapter redraws on the
 * handler's thread. Both popups dim the window to half opacity on opening, and
 * poponDismissListener restores it when they close.
 */
package net.velvolio.dg_mall.activity.lease.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.ProductCollectionAdapter;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.RefreshableView;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCollectionActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout header;
    private RefreshableView refreshableView;
    private ListView listView;
    /**
     * Shared with the adapter as the same instance; each row maps "mainImage", "name" and "price"
     * to strings. initProductData adds rows, and handler message 1 makes the list show them.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private ProductCollectionAdapter adapter;
    private OkHttpUtils okHttpUtils;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Message
     * 1 is the only case handled, and it only tells the adapter the list has changed.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private TextView classify;  //全部分类
    private TextView inventory;
    private ImageView go_search; //搜索
    private TextView manage; //管理
    private GridView gridView;  //弹出框中的GridView
    private PopupWindow mPopWindow;
    private CheckBox delete_select; //全选
    /**
     * names and num are paired by index in getAdapter, which loops over names.length, so num must
     * be at least as long.
     */
    private String[] names = {"搜索", "文件管理", "下载管理", "全屏", "网址", "书签", "加入书签", "分享页面"};
    private String[] num = {"1", "2", "3", "4", "5", "6", "7", "8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before setContentView, on the activity itself.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_collection);
        initView();
        initData();
    }

    private void initView() {
        // Empties any rows before the adapter is created, so the list starts blank.
        list.clear();
        header = (RelativeLayout) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.collect_list);
        classify = (TextView) findViewById(R.id.classify);
        inventory = (TextView) findViewById(R.id.inventory);
        go_search = (ImageView) findViewById(R.id.go_search);
        manage = (TextView) findViewById(R.id.manage);

        // The search icon opens the top-anchored search popup, and classify and inventory both
        // open the same category popup below classify.
        go_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPopWindow();  //搜索条件弹出框
            }
        });
        classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initmPopWindow();
            }
        });
        inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initmPopWindow();
            }
        });
        // Because the adapter holds this very list, later list.add calls plus notifyDataSetChanged
        // are enough to show new rows.
        adapter = new ProductCollectionAdapter(this, getLayoutInflater(), list);
        listView.setAdapter(adapter);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        findViewById(R.id.ic_back).setOnClickListener(this);
    }

    private void initData() {
        // The refresh callback only waits three seconds and then ends the refresh; it does not
        // fetch products again.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshableView.finishRefreshing();
            }
        }, 0);
        // The fetch is started from a new thread; a successful reply is parsed by jsonJXDate, and
        // a failure shows the network-error toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new HashMap<String, String>();
                    okHttpUtils = OkHttpUtils.getInstance();
                    okHttpUtils.doGet(InterfaceData.PRODUCT_LIST.getUrl(), new OkHttpUtils.OkHttpCallBackLinener() {
                        @Override
                        public void success(final String result) {
                            Log.i("成功", result);
                            jsonJXDate(result);
                        }

                        @Override
                        public void failure(final Exception e) {
                            Toast.makeText(ProductCollectionActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll callback forces the header visible, so it reappears after any
                // scrolling.
                header.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * optInt returns 0 when "status" is missing, so only an explicit 1 counts as success; any
     * other status shows the server's "msg". A null reply shows request_error, and malformed JSON
     * only prints a stack trace.
     */
    private void jsonJXDate(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int status = jsonObject.optInt("status");
                String msg = jsonObject.optString("msg");
                JSONObject data = jsonObject.optJSONObject("data");

                if (status == 1) {
                    initProductData(data);
                } else {
                    Toast.makeText(ProductCollectionActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ProductCollectionActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void initProductData(JSONObject data) {
        if (data != null) {
            try {
                // optJSONArray returns null when "list" is absent; the call to length() then
                // throws, the outer catch swallows it, and no rows are added.
                JSONArray jsonArray = data.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<>();
                    try {
                        // optString yields "" for a missing key, so every row still carries all
                        // three keys the adapter reads.
                        String mainImage = jsonObject.optString("mainImage");  //商品图
                        String name = jsonObject.optString("name");  //名称
                        String price = jsonObject.optString("price");       //价格
                        map.put("mainImage", mainImage);
                        map.put("name", name);
                        map.put("price", price);
                        list.add(map);
                    } catch (Exception e) {
                    }
                    // One delayed message is queued per row, so 3 products queue 3 redraws, each
                    // about 100 ms later on the handler's thread.
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 准备弹出框中的内容控件
     */
    public void initmPopWindow() {
        // A new view and PopupWindow are built on every open, and mPopWindow always points to the
        // newest popup.
        View contentView = getLayoutInflater().inflate(R.layout.poplayout, null);
        //设置GridView的内容和点击事件
        gridView = (GridView) contentView.findViewById(R.id.collect_grids);
        gridView.setAdapter(getAdapter());
        gridView.setOnItemClickListener(new ItemClickListener());
        // The window is dimmed before the popup appears; poponDismissListener undoes this when the
        // popup closes.
        backgroundAlpha(0.5f);  //设置屏幕透明度
        //创建出popWindow，设置高和宽
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取焦点事件
        mPopWindow.setFocusable(true);
        //弹出时的背景
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_collect));
        //点击外面关闭
        mPopWindow.setOutsideTouchable(true);
        //给popWidow设置监听器，当pop.dismiss时背景恢复
        mPopWindow.setOnDismissListener(new poponDismissListener());
        //设置位置，以某个控件为参照
        mPopWindow.showAsDropDown(classify);
    }

    /**
     * 点击搜索后弹出的搜索框
     */
    public void searchPopWindow() {
        //初始化控件，是个布局文件
        View contentView = getLayoutInflater().inflate(R.layout.product_search_poplayout, null);
        backgroundAlpha(0.5f);
        //创建出popWindow，设置高和宽
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取焦点事件
        mPopWindow.setFocusable(true);
        //弹出时的背景
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_collect));
        //点击外面关闭
        mPopWindow.setOutsideTouchable(true);
        //给popWidow设置监听器，当pop.dismiss时背景恢复
        mPopWindow.setOnDismissListener(new poponDismissListener());
        // Unlike the category popup, this one is pinned to the top of the window; classify only
        // supplies the window token.
        mPopWindow.showAtLocation(classify, Gravity.TOP, 0, 0);
    }

    /**
     * 表示GridView中的所有内容，从names和num数组中来
     */
    private ListAdapter getAdapter() {
        // The rows are rebuilt on every call, with "name" and "num" bound to category_name and
        // category_num in each grid cell.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < names.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", names[i]);
            map.put("num", num[i]);
            list.add(map);
        }
        //创建adapter
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.product_collect_poplayout, new String[]{"name", "num"}, new int[]{R.id.category_name, R.id.category_num});
        return adapter;
    }

    //设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.5f gives half opacity and 1f gives full
        // opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every kind of dismissal, whether a tap outside or an item click, so the dimming
     * never outlasts the popup.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            //设置屏幕透明度
            backgroundAlpha(1f);
        }
    }

    //弹出框条目点击事件
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The guard skips clicks once the popup is closed. getAdapter rebuilds identical rows,
            // so position picks the same pair, and the toast shows that row's map as text.
            if (mPopWindow.isShowing()) {
                Toast.makeText(ProductCollectionActivity.this, getAdapter().getItem(position).toString(), Toast.LENGTH_LONG).show();
                //隐藏弹出窗口
                mPopWindow.dismiss();
            }
        }
    }
}
