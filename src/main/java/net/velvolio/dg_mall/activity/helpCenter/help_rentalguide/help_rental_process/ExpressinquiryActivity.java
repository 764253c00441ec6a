/*
 * Looks up return-shipping options for an origin city and weight. A tap on query validates both
 * inputs, posts them on a worker thread and handles the reply on the main thread. Each product
 * object in the reply's "data" array is copied field by field into a map in selectlist.
 * ExpressdataAdapter shares selectlist by reference, so the list is changed in place and the
 * adapter is then notified.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.helpCenter.ExpressdataAdapter;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    租赁指南：寄回快递查询。按寄件城市和重量查询寄回设备的各快递产品的时效和价格
 */
public class ExpressinquiryActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText origin; // 寄件城市
    private EditText weight; // 重量(kg)
    /**
     * The same list instance is handed to the adapter in onCreate, so it must be cleared and
     * refilled, never reassigned.
     */
    private ArrayList<Map<String, Object>> selectlist = new ArrayList<>(); // 快递产品数据
    private ExpressdataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_express_inquiry);
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        origin = findViewById(R.id.origin);
        weight = findViewById(R.id.express_weight);
        adapter = new ExpressdataAdapter(selectlist, this);
        ListView express_list = findViewById(R.id.express_list);
        express_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.btn_query:
                HashMap<String, String> params = new HashMap<>();
                params.put("origin", origin.getText().toString().trim());
                params.put("weight", weight.getText().toString().trim());
                // After trimming, either input being empty makes containsValue("") true and stops
                // the query, e.g. a city with a blank weight.
                if (params.containsValue("")) {
                    Toast.makeText(this, "请输入寄件城市和重量", Toast.LENGTH_SHORT).show();
                } else {
                    query(params);
                }
                break;
        }
    }

    /**
     * 查询快递费，返回的每个快递产品的全部字段放进一行数据
     */
    private void query(HashMap<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postJSON runs on this worker thread; a null result is handled below as a failed
                // request.
                String result = HttpUtil.postJSON(params, InterfaceData.SELECT_EXPRESS_DELIVERY.getUrl(), ExpressinquiryActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            Toast.makeText(ExpressinquiryActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A non-1 status returns before the list is touched, so the previous
                            // results stay visible beside the error message.
                            if (jsonObject.optInt("status") != 1) {
                                Toast.makeText(ExpressinquiryActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Clearing happens only after a status of 1, so a new query replaces
                            // the old rows and does not add to them.
                            selectlist.clear();
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject product = data.getJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                // Every key is copied with its JSON value as-is, so numbers stay
                                // numeric objects and nested objects stay JSONObject; the adapter
                                // decides which keys it shows.
                                for (Iterator<String> keys = product.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    map.put(key, product.get(key));
                                }
                                selectlist.add(map);
                            }
                            // Safe to notify here because this runnable runs on the main looper.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ExpressinquiryActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
