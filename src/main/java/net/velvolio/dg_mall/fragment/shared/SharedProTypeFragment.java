/*
 * Shows a grid of products for the brand given in the fragment arguments and opens a ranking
 * screen for the tapped item. onCreateView inflates the layout and calls threadData, which builds
 * the list URL and sends a GET from a new thread. The success callback passes the body to
 * jsonJXDate, which replaces listType1, and then posts to the grid to bind a
 * SharedProductSortAdapter over that list. The click listener reads the same listType1, so a grid
 * position and a list index refer to the same item. A null body, a non-success status or a failed
 * request is shown as a toast posted through the grid view.
 */
package net.velvolio.dg_mall.fragment.shared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.lease.product.ProductRankingActivity;
import net.velvolio.dg_mall.adapter.SharedProductSortAdapter;
import net.velvolio.dg_mall.bean.ProductRanking;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.common.StatusCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//产品分类中的分类
public class SharedProTypeFragment extends Fragment {
    /**
     * Replaced with a new list only when a response's status matches the success code; the adapter
     * is built over whichever list is present when the success callback posts.
     */
    private List<ProductRanking> listType1;
    private SharedProductSortAdapter adapter;
    private GridView gridView;
    private TextView toptype;
    /**
     * Holds the id from the last tapped item and keeps it between taps; it stays null until a tap
     * matches a list index.
     */
    private Integer categoryId;
    private OkHttpUtils okHttpUtils;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort_type, null);
        gridView = view.findViewById(R.id.listView);
        toptype = view.findViewById(R.id.toptype);
        // The heading view in this layout is hidden on this screen.
        toptype.setVisibility(View.GONE);
        threadData(inflater);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击gridivew 获取id传值到跳转页面
                for (Integer i = 0; i < listType1.size(); i++) {
                    // Scans for the index equal to the tapped position; with position 2, only i ==
                    // 2 matches and that item's category id is taken.
                    if (i.equals(position)) {
                        categoryId = listType1.get(i).getCategoryId();
                    }
                }
                // If no index matched, the intent carries the categoryId left over from an earlier
                // tap.
                Intent intent = new Intent(view.getContext(), ProductRankingActivity.class);
                intent.putExtra("categoryId", categoryId);
                startActivity(intent);

            }
        });
        return view;

    }

    //网络请求数据
    private void threadData(final LayoutInflater inflater) {
       // The arguments must hold a "brand" entry; its value is encoded into the query string.
       String brand = Uri.encode(getArguments().getString("brand"));

        // Asks for up to 1000 items in a single page, so the brand's whole list comes back in one
        // response; a brand of "A B" is sent as brand=A%20B.
        final String url = InterfaceData.SHARE_LIST.getUrl() + "?pageSize=1000&brand=" + brand;
        // The request starts off the main thread; every later view change goes through
        // gridView.post so that it runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    okHttpUtils = OkHttpUtils.getInstance();
                    okHttpUtils.doGet(url, new OkHttpUtils.OkHttpCallBackLinener() {
                        @Override
                        public void success(String json) {
                            // Parsing finishes before the post is queued, so listType1 is already
                            // set when the posted runnable builds the adapter.
                            jsonJXDate(json);//解析json
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                        adapter = new SharedProductSortAdapter(getActivity(), listType1);//创建适配器
                                    gridView.setAdapter(adapter);//赋值适配器
                                }
                            });
                        }

                        @Override
                        public void failure(Exception e) {//请求失败情况
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may be detached by the time the post runs, so
                                    // the toast is skipped when there is no activity.
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    // Only exceptions thrown while starting the request land here; request
                    // failures arrive through failure instead.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //解析json
    private void jsonJXDate(String jsonDate) {
        try {
            // A null body is reported as a request error and leaves listType1 unchanged.
            if (null == jsonDate) {
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                JSONObject object = new JSONObject(jsonDate);
                Integer status = object.getInt("status");
                // Only a matching status rebuilds the list; any other status shows the server's
                // msg text instead.
                if (status.equals(StatusCode.SUCCESS.getCode())) {
                    JSONObject data = object.getJSONObject("pageInfo");
                    JSONArray jarray = data.getJSONArray("list");
                    listType1 = new ArrayList<ProductRanking>();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject storeid = jarray.getJSONObject(i);

                        // Each item must carry id, title, image, saleAmount and from; a missing
                        // key stops parsing, and the new list keeps only the items added before
                        // it.
                        Integer id = storeid.getInt("id");
                        String title = storeid.getString("title");
                        String image = storeid.getString("image");
                        String productMoney = storeid.getString("saleAmount");
                        String from = storeid.getString("from");
                        ProductRanking p = new ProductRanking();
                        p.setId(id);
                        p.setImage(image);
                        p.setTitle(title);
                        // saleAmount must be a plain decimal string, e.g. "199.00" gives
                        // "￥199.00". A non-numeric value throws NumberFormatException, which
                        // ends parsing as a JSON error does.
                        p.setPrice("￥" +new BigDecimal(productMoney).toString());
                        // The item's from value is stored as its address.
                        p.setAddress(from);
                        listType1.add(p);
                    }
                } else {
                    final String msg = object.getString("msg");
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null) {
                                Toast.makeText( getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // Any missing key, wrong type or non-numeric amount in the response ends parsing here.
            e.printStackTrace();
        }
    }
}
