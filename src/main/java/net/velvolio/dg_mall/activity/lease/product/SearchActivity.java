/*
 * Keyword search over the product list endpoint. The search button and the keyboard's search
 * action both call search, which checks the keyword and issues a GET through OkHttpUtils. The
 * success callback passes the body to jsonJXDate, which refills listProductRanking, the list the
 * grid's ProductRankingAdapter holds, and shows the no-data view when the result is empty.
 */
package net.velvolio.dg_mall.activity.lease.product;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.ProductRankingAdapter;
import net.velvolio.dg_mall.bean.ProductRanking;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索：按关键字查找产品，点击结果进入产品详情
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editSearch;
    private TextView noData;
    /**
     * Shared with ProductRankingAdapter by reference, so it is cleared and refilled in place
     * before notifyDataSetChanged.
     */
    private List<ProductRanking> listProductRanking = new ArrayList<>();
    private ProductRankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        editSearch = findViewById(R.id.edit_search);
        // 软键盘上的“搜索”键同样开始搜索
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other editor actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        noData = findViewById(R.id.iv_no_data);
        GridView gridView = findViewById(R.id.iv_gridView);
        adapter = new ProductRankingAdapter(listProductRanking, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * 用产品列表接口按关键字查询
     */
    private void search() {
        String keyword = editSearch.getText().toString().trim();
        // An empty or whitespace-only keyword stops here, and no request is sent.
        if (keyword.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String url;
        try {
            // Only the first page of up to 50 products is requested. The keyword is URL-encoded,
            // so for example "a b" is sent as "a+b" and Chinese characters as UTF-8 percent
            // sequences.
            url = InterfaceData.PRODUCT_LIST.getUrl() + "?pageNum=1&pageSize=50&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        OkHttpUtils.getInstance().doGet(url, new OkHttpUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                Toast.makeText(SearchActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String Str) {
                // The body goes to jsonJXDate, which also handles a null body with the
                // request-error toast.
                jsonJXDate(Str);
            }
        });
    }

    /**
     * 解析数据，结果替换上一次搜索的结果
     */
    private void jsonJXDate(String Str) {
        if (Str == null) {
            Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(Str);
            // getInt throws if "status" is missing, and that is handled by the JSONException catch
            // below.
            if (jsonObject.getInt("status") == 1) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                // The list is cleared only on status 1, so a failed search leaves the previous
                // results on screen.
                listProductRanking.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonOne = jsonArray.getJSONObject(i);
                    ProductRanking productRanking = new ProductRanking();
                    productRanking.setId(jsonOne.getInt("id"));
                    productRanking.setCategoryId(jsonOne.getInt("categoryId"));
                    productRanking.setImage(jsonOne.getString("mainImage"));
                    productRanking.setTitle(jsonOne.getString("name"));
                    // rent goes through BigDecimal and back to a string, so a value such as
                    // "99.00" keeps its scale.
                    productRanking.setPrice(new BigDecimal(jsonOne.getString("rent")).toString());
                    listProductRanking.add(productRanking);
                }
                adapter.notifyDataSetChanged();
                // The no-data view shows only when a successful search returned zero products and
                // is hidden otherwise.
                noData.setVisibility(listProductRanking.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // On a non-1 status the server's "msg" is shown and the grid is left unchanged.
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
