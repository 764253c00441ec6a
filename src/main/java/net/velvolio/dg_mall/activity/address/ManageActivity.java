/*
 * Shows the user's shipping addresses in a list and lets the user delete one, make one the
 * default, open one for editing, or go on to add a new one. Each server call runs on a new
 * background thread through HttpUtil. Results reach the main thread through a main-looper Handler
 * or runOnUiThread before the list or the screen is touched. The list field is what addoryAdapter
 * displays, and the handler field redraws it when a message with what 1 arrives. Editing copies
 * the chosen address into the "regData" SharedPreferences before opening Updateshippin; setting a
 * default fetches the record, posts it back with receiverDefault "1" and reloads the list.
 */
package net.velvolio.dg_mall.activity.address;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.SharedPreferencesUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:“地址管理” activity
 */
public class ManageActivity extends AppCompatActivity  implements View.OnClickListener {
    /**
     * Log tag used by approv and initOrderData.
     */
    static String TAG = "net.velvolio.dg_mall.activity.address.ManageActivity";
    private LinearLayout tv_add;
    private ListView listView;
    /**
     * Built in onCreate over list; its item listener routes the delete, edit and default actions
     * by row position.
     */
    private addoryAdapter historyAdapter;
    private TextView dz_back;
    //存放地址列表信息
    private ArrayList<Map<String,Object>> list = new ArrayList<>();
    private HashMap<String, String> updateshippingMap;
    private HashMap<String, String> stringHashMap;
    /**
     * Address maps built by selectdate; saveData writes their fields into the "regData"
     * preferences.
     */
    private ArrayList<Map<String,Object>> selectlist = new ArrayList<>();
    private LinearLayout linearLayout;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        tv_add = (LinearLayout) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        dz_back = (TextView) findViewById(R.id.dz_back);
        dz_back.setOnClickListener(this);
        // getData runs before historyAdapter exists. This works because its reply is posted to the
        // main looper and its refresh message is delayed, and neither can run until onCreate
        // returns, by which time the adapter below is assigned.
        getData();
        listView = (ListView) findViewById(R.id.tv_list);
        historyAdapter = new addoryAdapter(this, this, getLayoutInflater(), list);
        // Each callback opens a confirm dialog or a request for the tapped position.
        historyAdapter.setOnItemClickListener(new addoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击删除
                onBackPressed(position);
            }
            @Override
            public void onItemselect(int position) {
                //点击编辑
                selectShipping(position);
            }
            @Override
            public void onItedefault(int position) {
                //点击默认地址
                onBackPresseddefault(position);
            }
        });
        //设置延迟加载列表
        handler.sendEmptyMessageDelayed(1, 100);
        //加载列表
        listView.setAdapter(historyAdapter);
    }

    /**
     *删除地址时弹框
     * @param position
     */
    public void onBackPressed(final int position) {
        // This overload is not the system back action; it asks for confirmation, only the "确定"
        // button calls delete, and "取消" just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("是否确认删除该地址？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delete(position);
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .show();
        // getButton gives the buttons only once the dialog is shown, so the colours are set after
        // show(): red for confirm, grey for cancel.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#e60012"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#c1c1c1"));
    }

    /**
     *设置默认地址时弹框
     * @param position
     */
    public void onBackPresseddefault(final int position) {
        // Same confirm pattern as the delete dialog, with the confirm button leading to approv.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("是否设置为默认地址")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        approv(position);

                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#e60012"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#c1c1c1"));
    }

    /**
     *物理后退键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back finishes this screen without calling super; returning true marks the key as
        // consumed.
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 保存用户地址信息
     */
    private void saveData(){
        // Each pass writes the same eight keys, so with several maps in selectlist the last one's
        // values are what stay stored. Values come from toString, so a map missing any key throws
        // NullPointerException, which selectdate's catch absorbs.
        SharedPreferencesUtils regData = new SharedPreferencesUtils(ManageActivity.this,
                "regData");
        for (int i = 0; i <selectlist.size() ; i++) {
            regData.putValues(new SharedPreferencesUtils.ContentValue("id", selectlist.get(i).get("id").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("receiverName", selectlist.get(i).get("receiverName").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("receiverPhone", selectlist.get(i).get("receiverPhone").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("fill_vince", selectlist.get(i).get("fill_vince").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("fill_city", selectlist.get(i).get("fill_city").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("fill_region", selectlist.get(i).get("fill_region").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("receiverDefault", selectlist.get(i).get("receiverDefault").toString()));
            regData.putValues(new SharedPreferencesUtils.ContentValue("receiverAddress", selectlist.get(i).get("receiverAddress").toString()));

        }

    }
    /**
     *删除用户地址
     * @param position
     */
    public void delete(final int position){
        // The id is read on the main thread before the worker starts, so the request uses the row
        // that was tapped.
        final Object shippingId = list.get(position).get("id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //接口参数
                    HashMap mapData = new HashMap<>();
                    mapData.put("shippingId", shippingId);
                    // Blocking GET on the worker thread; a null result is taken as a failed
                    // request and shown as internet_request_error.
                    final String result = HttpUtil.requestGetBySyn(mapData, InterfaceData.DELETE_SHIPPING.getUrl(), ManageActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject jsonObj = new JSONObject(result);
                                    // optInt gives 0 when status is absent, so such a reply takes
                                    // the failure branch and shows msg, which is empty if absent.
                                    int state = jsonObj.optInt("status");
                                    String msg = jsonObj.optString("msg");
                                    if (state == 1) {
                                        // The row is looked up again by position after the reply,
                                        // on the main thread, then removed and the adapter
                                        // redrawn.
                                        list.remove(list.get(position));
                                        historyAdapter.notifyDataSetChanged();
                                        showToast(msg);
                                    } else {
                                        showToast(msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ManageActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ManageActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Errors thrown before the post, such as by the request itself, go through
                    // showToast, which moves the toast onto the UI thread.
                    showToast(getString(R.string.an_internal_exception));

                }
            }
        }).start();
    }

    /**
     *编辑用户地址
     * @param position
     */
    public void selectShipping(int position) {
        final Object shippingId = list.get(position).get("id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //接口参数
                    HashMap mapData = new HashMap<>();
                    mapData.put("shippingId", shippingId);
                    // Fetches the full record of the chosen address for the edit screen.
                    final String result = HttpUtil.requestGetBySyn(mapData, InterfaceData.SELECT_SHIPPING.getUrl(), ManageActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject jsonObj = new JSONObject(result);
                                    // Read before status, so a reply without a data object throws
                                    // here and shows an_internal_exception whatever its status is.
                                    JSONObject data = jsonObj.getJSONObject("data");
                                    int state = jsonObj.optInt("status");
                                    if (state == 1) {
                                        // The record is stored in preferences before Updateshippin
                                        // starts, and this screen then finishes; any status other
                                        // than 1 shows nothing.
                                        selectdate(data);
                                        Intent intent = new Intent(ManageActivity.this, Updateshippin.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ManageActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ManageActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    showToast(getString(R.string.an_internal_exception));

                }
            }
        }).start();
        // Sent as soon as the thread starts, without waiting for the reply.
        handler.sendEmptyMessageDelayed(1, 100);
    }




    /**
     * 设置用户的默认收货地址
     */
    public void approv(int position){
        Log.e("点击按钮默认选中","点击按钮默认选中id>>" + list.get(position).get("id"));
        // Id captured on the main thread before the worker thread reads it.
        final Object shippingId = list.get(position).get("id");
        new Thread(new Runnable() {
            public void run() {
                try {
                    //接口参数
                    HashMap params = new HashMap<>();
                    params.put("shippingId", shippingId);
                    // Posts to the same SELECT_SHIPPING URL that editing uses, to get the current
                    // record before changing it.
                    String json = HttpUtil.postJSON(params, InterfaceData.SELECT_SHIPPING.getUrl(),
                     ManageActivity.this);
                    //解析json数据
                    JSONObject jsonObj = new JSONObject(json);
                    // A missing data object, a bad reply or a failed request all end in the empty
                    // catch below, so the user sees no message.
                    JSONObject data = jsonObj.getJSONObject("data");
                    Log.e(TAG,"点击按钮默认选中" + data);
                    int state = jsonObj.optInt("status");
                    if (state == 1) {
                        // approvedate runs on this same worker thread, so its own request also
                        // stays off the main thread.
                        approvedate(data);

                    }
                } catch (Exception e) {
                }
            }
        }).start();
        // Sent at once; the list showing the new default comes later, from the getData call in
        // approvedate.
        handler.sendEmptyMessage(1);
    }
    /**
     * 把数据上传到后台
     */
    public void approvedate(JSONObject data){
        // A null record does nothing.
        if (data != null) {
            try {
                // Rebuilds the record from the fetched data with receiverDefault forced to "1";
                // receiverRegion and receiverZip are fixed strings, and receiverArea is sent
                // whole, not split.
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("id", data.optString("id"));
                map.put("receiverName", data.optString("receiverName"));
                map.put("receiverPhone",data.optString("receiverPhone"));
                map.put("receiverArea",data.optString("receiverArea"));
                map.put("receiverDefault","1");
                map.put("receiverAddress",data.optString("receiverAddress"));
                map.put("receiverRegion","中国大陆");
                map.put("receiverZip","000000");

                try {
                    // Blocking POST, which needs a worker thread; approv provides it.
                    String json = HttpUtil.postJSON(map, InterfaceData.UPDATE_SHIPPING.getUrl(), ManageActivity.this);
                    JSONObject jsonObj = new JSONObject(json);
                    int state = jsonObj.optInt("status");
                    String msg = jsonObj.optString("msg");
                    if (state == 1) {
                        // getData empties the list that the screen shows, so it starts on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        });
                        // showToast also posts to the UI thread, so the toast can appear before
                        // the reload begins.
                        showToast(msg);
                    } else {
                        showToast(msg);
                    }
                }catch (Exception e){

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * 保存选中的地址信息到本地
     */
    public void selectdate(JSONObject data){
        // A null record leaves selectlist and the preferences untouched.
        if (data != null) {
            try {
                Map<String,Object> map=new HashMap<String, Object>();
                map.put("id", data.optString("id"));
                map.put("receiverName", data.optString("receiverName"));
                map.put("receiverPhone",data.optString("receiverPhone"));
                String areaStr = data.optString("receiverArea");
                // Splits receiverArea on "-": "A-B-C" gives fill_vince A, fill_city B, fill_region
                // C. Parts past the third are dropped; with fewer than three parts the index
                // throws, the catch prints it, and nothing is added or saved.
                String areas[] = areaStr.split("-");
                String fillVince = areas[0];
                String fillCity = areas[1];
                String fillRegion = areas[2];
                map.put("fill_vince",fillVince);
                map.put("fill_city",fillCity);
                map.put("fill_region",fillRegion);
                map.put("receiverDefault",data.optString("receiverDefault"));
                map.put("receiverAddress",data.optString("receiverAddress"));
                selectlist.add(map);

                // selectlist always has at least one entry here, since add has just run.
                if (selectlist != null && selectlist.size() > 0) {
                    saveData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     *获取用户的地址
     */
    public void getData() {
        // Cleared at once on the calling thread, so the list has no rows until the reply is
        // handled; approvedate therefore calls this through runOnUiThread.
        list.clear();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //接口参数
                    HashMap params = new HashMap<>();
                    // Blocking GET with no parameters, run on the worker thread.
                    String result = HttpUtil.requestGetBySyn(params, InterfaceData.LIST_SHIPPING.getUrl(),
                            ManageActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // A null result is dropped here without any message.
                            if (result != null) {
                                try {
                                    //解析json数据
                                    JSONObject jsonObj = new JSONObject(result);
                                    JSONArray data = jsonObj.optJSONArray("data");
                                    // optInt gives 0 when status is absent, so such a reply falls
                                    // to the last branch and shows an_internal_exception.
                                    Integer status = jsonObj.optInt("status");
                                    if (status == 1) {
                                        initOrderData(data);
                                    } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                        // On the not-logged-in code the login screen is opened
                                        // while this activity stays open beneath it.
                                        Intent intent = new Intent(ManageActivity.this,
                                                LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(ManageActivity.this,
                                                R.string.an_internal_exception ,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ManageActivity.this,
                                            R.string.request_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });
                } catch (Exception e) {
                    // Errors from the request itself show internet_request_error through
                    // showToast.
                    e.printStackTrace();
                    showToast(getString(R.string.internet_request_error));
                }
            }
        }).start();
        // Redraws the cleared list after 100 ms; rows from the reply schedule their own refreshes
        // in initOrderData.
        handler.sendEmptyMessageDelayed(1, 100);
    }
    /**
     *处理地址列表的数据
     */
    private void initOrderData(JSONArray data) {
        // A null array leaves list empty.
        if (data != null) {
            JSONObject orders;
            try {
                for (int i = 0; i < data.length(); i++) {
                    //获取json对象
                    orders = data.getJSONObject(i);
                    Log.e(TAG,orders.toString());

                    // Each element becomes a map of six strings; optString gives "" for any
                    // missing key.
                    Map<String, Object> map = new HashMap<>();
                    try {
                        map.put("id", orders.optString("id"));
                        map.put("receiverName", orders.optString("receiverName"));
                        map.put("receiverPhone",orders.optString("receiverPhone"));
                        map.put("receiverArea",orders.optString("receiverArea"));
                        map.put("receiverAddress",orders.optString("receiverAddress"));
                        map.put("receiverDefault",orders.optString("receiverDefault"));
                        //添加到LIST集合
                        list.add(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // One delayed refresh per element, so five addresses queue five redraws about
                    // 100 ms later.
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            } catch (Exception e) {
                // getJSONObject throws on an element that is not an object, which ends the loop;
                // rows added before it stay in list.
                e.printStackTrace();
            }
        }
    }

    /**
     * 封装 Toast 提示操作 常用提示弹出
     */
    public void showToast(final String msg) {
        // Can be called from any thread, which is why the worker threads above use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ManageActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dz_back: {
                this.finish();
            }
            break;
            // Opens LocationActivity to add an address and closes this screen.
            case R.id.tv_add: {
                Intent intent = new Intent(ManageActivity.this, LocationActivity.class);
                startActivity(intent);
                finish();
            }
            break;

        }
    }
}
