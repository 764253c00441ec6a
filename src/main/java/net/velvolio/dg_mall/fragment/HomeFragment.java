/*
 * Builds the home screen of a rental shop: it inflates the layout, wires click handlers for
 * shortcut tiles, category links and a more-menu popup, and fills five product lists from the
 * server. getdata starts five background requests. Each request parses its JSON rows into a fresh
 * list and sends that list to handler under its own message code. handler then copies the rows
 * into the field list its adapter was built over and refreshes that adapter. initview must run
 * before getdata, because handler dereferences the adapters that initview creates. The
 * free-deposit tile first asks the server for user info, then opens either the deposit flow or the
 * login screen.
 */
package net.velvolio.dg_mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.afterSale.AfterSaleOrderActivity;
import net.velvolio.dg_mall.activity.freeDeposit.FreeDepositOneActivity;
import net.velvolio.dg_mall.activity.helpCenter.HelpCenterActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.RentalguideActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RentpaymentActivity;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.GridviewAdapterHome;
import net.velvolio.dg_mall.adapter.HomeFragmentAdapter;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.ThreadPoolProxyFactoryUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private EditText editText;
    private ImageView moreImg;
    /**
     * Replaced by a new PopupWindow each time the more icon is tapped, so it only ever refers to
     * the most recently shown popup.
     */
    private PopupWindow popupWindow;
    private ImageView code_scanning;
    private LinearLayout staging, no_deposit, after_sale, outsourcing, guang_features, platform_introduction, help_center,
            equipment,office_equipment,video;
    private ListView listView, routerview;
    private GridView mGvView, mGvwork, mGvaudio;
    private Button equipment_button,office_equipment_button,video_button;
    private PopupWindow pop;
    /**
     * The five row lists are each handed to an adapter in initview and are never reassigned.
     * handler only clears and refills them in place, so each adapter keeps seeing the same object.
     * Assigning a new list here would leave its adapter showing the old rows.
     */
    private ArrayList<Map<String, Object>> recommendList = new ArrayList<>();
    private ArrayList<Map<String, Object>> facilitylist = new ArrayList<>();
    private ArrayList<Map<String, Object>> worklist = new ArrayList<>();
    private ArrayList<Map<String, Object>> audiolist = new ArrayList<>();
    private ArrayList<Map<String, Object>> routerlist = new ArrayList<>();
    /**
     * homeFragmentAdapter and routerFragmentAdapter back the two ListViews, while the three
     * GridviewAdapterHome fields back the three grids. Each adapter is paired with exactly one row
     * list and one message code in handler.
     */
    private HomeFragmentAdapter homeFragmentAdapter;
    private GridviewAdapterHome gridviewAdapterhome;
    private GridviewAdapterHome workgridviewAdapterhome;
    private GridviewAdapterHome audiogridviewAdapterhome;
    private HomeFragmentAdapter routerFragmentAdapter;
    /**
     * intent1 is shared by every product-detail click path and intent by every other navigation.
     * Each click overwrites the field before it starts the activity, so neither keeps a value that
     * matters between clicks.
     */
    private Intent intent1;
    private Intent intent;
    /**
     * The five parameter maps are built on the calling thread by init, facility, work, audio and
     * router, then read by the matching worker method. Each map is written before its task is
     * submitted and is not changed afterwards.
     */
    private HashMap<String, String> recommendMap;
    private HashMap<String, String> facilityMap;
    private HashMap<String, String> workMap;
    private HashMap<String, String> audioMap;
    private HashMap<String, String> routerMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the fragment returns the view and the
        // container attaches it.
        View view = inflater.inflate(R.layout.main_home, container, false);
        // Adapters and listeners are set up here, before any request starts, so that a fast reply
        // cannot reach handler while an adapter field is still null.
        initview(view);
        getdata();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime for a collection; it does not force one, and the
        // fragment's state is already released by super.onDestroy.
        System.gc();
    }

    /**
     * Fires five independent background requests in this order, but they may finish in any order.
     * Each reply touches only its own list and adapter, so arrival order does not change the
     * result.
     */
    public void getdata() {
        init();
        facility();
        work();
        audio();
        router();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Dispatches every click registered with this listener in initview. An id with no matching
        // case does nothing.
        switch (view.getId()) {
            case R.id.ic_more:
                ShowPopupWindow();
                break;
            case R.id.code_scanning:
                Toast.makeText(getActivity(), "正在开发中..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.staging:
                intent = new Intent(getActivity(), RentpaymentActivity.class);
                startActivity(intent);
                break;
            // getuser decides where the tap leads, so it starts no activity here. The choice is
            // made later on the main thread, once the user-info reply arrives.
            case R.id.no_deposit:
                getuser();

                break;
            case R.id.after_sale:
                intent = new Intent(getActivity(), AfterSaleOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.outsourcing:
                Toast.makeText(getActivity(), "敬请期待!", Toast.LENGTH_SHORT).show();
                break;
            // The tile and its button further down send the same two extras. fragid "1" goes with
            // every category link, and the second extra's key and value differ for each of the
            // three categories.
            case R.id.equipment:
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragid", "1");
                intent.putExtra("equipment", "电脑设备");
                startActivity(intent);
                break;
            case R.id.office_equipment:
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragid", "1");
                intent.putExtra("office_equipment", "办公设备");
                startActivity(intent);
                break;
            case R.id.video:
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragid", "1");
                intent.putExtra("Video", "影音设备");
                startActivity(intent);
                break;
            case R.id.equipment_button:
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragid", "1");
                intent.putExtra("equipment", "电脑设备");
                startActivity(intent);
                break;
            case R.id.office_equipment_button:
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragid", "1");
                intent.putExtra("office_equipment", "办公设备");
                startActivity(intent);
                break;
            case R.id.video_button:
                intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("fragid", "1");
                intent.putExtra("Video", "影音设备");
                startActivity(intent);
                break;
            // The two rental-guide links open the same activity and differ only in which extra key
            // they set, features or platform.
            case R.id.guang_features:
                intent = new Intent(getActivity(), RentalguideActivity.class);
                intent.putExtra("features", "广租特色服务");
                startActivity(intent);
                break;
            case R.id.platform_introduction:
                intent = new Intent(getActivity(), RentalguideActivity.class);
                intent.putExtra("platform", "平台介绍");
                startActivity(intent);
                break;

            case R.id.help_center:
                intent = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void getuser() {
        // The Thread object is passed to the pool only as a Runnable. The pool calls its run
        // method on one of its own threads, and the Thread itself is never started.
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                // The blocking request runs here on the worker thread with an empty parameter map.
                // getActivity is read at this point too, before the reply comes back.
                String data = HttpUtil.requestGetBySyn(params, InterfaceData.USER_GETUSERINFO.getUrl(), getActivity());
                Handler handler;
                handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment that has left its activity while the request ran opens nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        if (data != null) {
                            try {
                                JSONObject jsonObject=new JSONObject(data);
                                // Reads status as an int and compares it with the success code
                                // through Integer.valueOf. For example, a status equal to
                                // StatusCode.SUCCESS opens FreeDepositOneActivity, and any other
                                // value goes to LoginActivity.
                                @SuppressLint("WrongConstant") Object status = jsonObject.getInt("status");
                                if (Integer.valueOf(status.toString()).equals(StatusCode.SUCCESS.getCode())) {
                                    intent = new Intent(getActivity(), FreeDepositOneActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity in
                                    // the task come to the top, closing the activities above it,
                                    // instead of stacking a new one. The extra Code "5" goes to
                                    // that screen as is.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("Code", "5");
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A reply that is not JSON, or that has no int status, ends here
                                // with a toast. A null reply goes to the request_error toast below
                                // instead.
                                Toast.makeText(getActivity(), R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }));
    }

    /**
     * Looks up every view in the inflated layout and registers this fragment as the click listener
     * for the tiles, icons and buttons. It then builds the five adapters over the field lists and
     * gives each list or grid an item-click handler that opens product details.
     */
    public void initview(View view) {
        editText = (EditText) view.findViewById(R.id.edit_search);
        // The search box opens SearchActivity on tap through its own listener rather than the
        // shared onClick switch.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        moreImg = (ImageView) view.findViewById(R.id.ic_more);
        moreImg.setOnClickListener(this);
        code_scanning = (ImageView) view.findViewById(R.id.code_scanning);
        code_scanning.setOnClickListener(this);
        staging = (LinearLayout) view.findViewById(R.id.staging);
        staging.setOnClickListener(this);
        no_deposit = (LinearLayout) view.findViewById(R.id.no_deposit);
        no_deposit.setOnClickListener(this);
        after_sale = (LinearLayout) view.findViewById(R.id.after_sale);
        after_sale.setOnClickListener(this);
        outsourcing = (LinearLayout) view.findViewById(R.id.outsourcing);
        outsourcing.setOnClickListener(this);
        guang_features = (LinearLayout) view.findViewById(R.id.guang_features);
        guang_features.setOnClickListener(this);
        platform_introduction = (LinearLayout) view.findViewById(R.id.platform_introduction);
        platform_introduction.setOnClickListener(this);
        help_center = (LinearLayout) view.findViewById(R.id.help_center);
        help_center.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.home_list);
        routerview = (ListView) view.findViewById(R.id.router_list);
        mGvView = (GridView) view.findViewById(R.id.main_gr);
        mGvwork = (GridView) view.findViewById(R.id.main_grwork);
        mGvaudio = (GridView) view.findViewById(R.id.main_graudio);
        equipment = (LinearLayout) view.findViewById(R.id.equipment);
        equipment.setOnClickListener(this);
        office_equipment = (LinearLayout) view.findViewById(R.id.office_equipment);
        office_equipment.setOnClickListener(this);
        video = (LinearLayout) view.findViewById(R.id.video);
        video.setOnClickListener(this);

        equipment_button=(Button)view.findViewById(R.id.equipment_button);
        equipment_button.setOnClickListener(this);
        office_equipment_button=(Button)view.findViewById(R.id.office_equipment_button);
        office_equipment_button.setOnClickListener(this);
        video_button=(Button)view.findViewById(R.id.video_button);
        video_button.setOnClickListener(this);
        // HomeFragmentAdapter gets the same recommendList object that handler later refills, which
        // is what lets notifyDataSetChanged show new rows.
        homeFragmentAdapter = new HomeFragmentAdapter(view.getContext(), getLayoutInflater(), recommendList);
        // The adapter reports a position through this Callback, and the handler opens the same
        // product-detail screen as a plain item click, with the same two extras.
        homeFragmentAdapter.getonklie(new HomeFragmentAdapter.Callback() {
            @Override
            public void oncklie(int position) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                // Integer.decode turns the stored strings into ints, for example "100001" into
                // 100001. decode also reads a leading 0 as octal and 0x as hex, so "017" would
                // become 15.
                intent1.putExtra("productskuId", Integer.decode(recommendList.get(position).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(recommendList.get(position).get("categoryId").toString()));
                startActivity(intent1);
            }
        });
        listView.setAdapter(homeFragmentAdapter);
        // Row positions index straight into recommendList, so they hold only while the adapter and
        // the list agree. handler keeps that true by changing the list only on its own thread,
        // right before notifying.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                intent1.putExtra("productskuId", Integer.decode(recommendList.get(i).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(recommendList.get(i).get("categoryId").toString()));
                startActivity(intent1);
            }
        });

        // Setting the list as not focusable keeps it from taking focus from the views around it in
        // the layout.
        listView.setFocusable(false);
        // A ColorDrawable of color 0 is fully transparent, so a tapped row shows no selection
        // highlight.
        listView.setSelector(new ColorDrawable(0));

        //开始填充
        gridviewAdapterhome = new GridviewAdapterHome(view.getContext(), getLayoutInflater(), facilitylist);
        // The facility grid, like the two grids after it, is backed by a list that stays empty
        // until its message arrives, so it first draws with no cells.
        mGvView.setAdapter(gridviewAdapterhome);
        mGvView.setSelector(new ColorDrawable(0));

        mGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                intent1.putExtra("productskuId", Integer.decode(facilitylist.get(i).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(facilitylist.get(i).get("categoryId").toString()));
                startActivity(intent1);
            }
        });

        // The work grid is refreshed by message code 3 and reads worklist by position on click.
        workgridviewAdapterhome = new GridviewAdapterHome(view.getContext(), getLayoutInflater(), worklist);
        mGvwork.setAdapter(workgridviewAdapterhome);
        mGvwork.setSelector(new ColorDrawable(0));

        mGvwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                intent1.putExtra("productskuId", Integer.decode(worklist.get(i).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(worklist.get(i).get("categoryId").toString()));
                startActivity(intent1);
            }
        });


        // The audio grid is refreshed by message code 4 and reads audiolist by position on click.
        audiogridviewAdapterhome = new GridviewAdapterHome(view.getContext(), getLayoutInflater(), audiolist);
        mGvaudio.setAdapter(audiogridviewAdapterhome);
        mGvaudio.setSelector(new ColorDrawable(0));

        mGvaudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                intent1.putExtra("productskuId", Integer.decode(audiolist.get(i).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(audiolist.get(i).get("categoryId").toString()));
                startActivity(intent1);
            }
        });

        //路由器设备
        routerFragmentAdapter = new HomeFragmentAdapter(view.getContext(), getLayoutInflater(), routerlist);
        // The router list is wired the same way as the recommend list, with an adapter callback
        // and an item click that both open product details from routerlist.
        routerFragmentAdapter.getonklie(new HomeFragmentAdapter.Callback() {
            @Override
            public void oncklie(int position) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                intent1.putExtra("productskuId", Integer.decode(routerlist.get(position).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(routerlist.get(position).get("categoryId").toString()));
                startActivity(intent1);
            }
        });
        // routerview is refreshed by message code 5.
        routerview.setAdapter(routerFragmentAdapter);
        routerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                intent1 = new Intent(getActivity(), ProductDetailsActivity.class);
                intent1.putExtra("productskuId", Integer.decode(routerlist.get(i).get("id").toString()));
                intent1.putExtra("categoryId", Integer.decode(routerlist.get(i).get("categoryId").toString()));
                startActivity(intent1);
            }
        });
        // Like the recommend list, the router list does not take focus and shows no highlight when
        // tapped.
        routerview.setFocusable(false);
        routerview.setSelector(new ColorDrawable(0));

    }


    /**
     * Each of these five starters fills its parameter map and then submits its Runnable to the
     * shared pool. The map must be assigned before execute, because the worker reads the field
     * when it runs.
     */
    public void init() {
        recommendMap = new HashMap<>();
        // The category id is sent as the string "100001". recommendMap carries no limit parameter,
        // so the request sends the category alone.
        recommendMap.put("categoryId", "100001");
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(RepostRun));
    }

    public void facility() {
        facilityMap = new HashMap<>();
        facilityMap.put("categoryId", "100007");
        // facility asks for category "100007" with limitCount "6".
        facilityMap.put("limitCount", "6");
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(postfaRun));
    }


    public void work() {
        workMap = new HashMap<>();
        workMap.put("categoryId", "100002");
        // work uses the key limitNum instead of limitCount, and sends it as given.
        workMap.put("limitNum", "6");
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(workpostRun));
    }

    public void audio() {
        audioMap = new HashMap<>();
        audioMap.put("categoryId", "100003");
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(audiopostRun));
    }

    /**
     * router asks for category "100005" with limitCount "3".
     */
    public void router() {
        routerMap = new HashMap<>();
        routerMap.put("categoryId", "100005");
        routerMap.put("limitCount", "3");
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(routerpostRun));
    }

    //多线程
    Runnable routerpostRun = new Runnable() {
        // Each of these Runnable fields simply calls its list method. They are created when the
        // fragment is constructed, so they exist before getdata submits them.
        @Override
        public void run() {
            routerList();
        }
    };

    //多线程
    Runnable audiopostRun = new Runnable() {
        @Override
        public void run() {
            audioList();
        }
    };

    //多线程
    Runnable workpostRun = new Runnable() {
        @Override
        public void run() {
            workList();
        }
    };

    //多线程
    Runnable RepostRun = new Runnable() {
        @Override
        public void run() {
            RecommendList();
        }
    };

    //多线程
    Runnable postfaRun = new Runnable() {
        @Override
        public void run() {
            facilityList();
        }
    };


    /**
     * Each of these five list methods runs on a pool thread. It makes a blocking GET with its map,
     * reads the "data" array, and copies six string fields per element into a map. The rows are
     * then sent to handler under the method's own code, and the methods differ only in map,
     * endpoint and code.
     */
    public void RecommendList() {
        // The rows are read on the worker thread into a list of their own. The handler message
        // puts them into recommendList and tells the adapter, both on the main thread.
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
        try {
            String data;
            // requestGetBySyn blocks this pool thread until the reply arrives. It also uses
            // getActivity, read here off the main thread.
            data = HttpUtil.requestGetBySyn(recommendMap, InterfaceData.INDEX_RECOMMEND_LIST.getUrl(), getActivity());
            // A reply that cannot be parsed, including a null one, throws here. Control then goes
            // to the catch, no message is sent, and the list keeps whatever rows it already had.
            JSONObject jsonObject = new JSONObject(data);
            // optJSONArray returns null when "data" is missing or is not an array. The length call
            // below then throws and lands in the catch as well.
            JSONArray arrayproduct = jsonObject.optJSONArray("data");
            // An empty "data" array still sends a message, with no rows, which clears the list on
            // screen.
            for (int i = 0; i < arrayproduct.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = arrayproduct.getJSONObject(i);
                // optString returns "" for a missing key, so every row map has all six keys, and
                // each value is a String.
                map.put("id", jsonObject1.optString("id"));
                map.put("categoryId", jsonObject1.optString("categoryId"));
                map.put("name", jsonObject1.optString("name"));
                map.put("mainImage", jsonObject1.optString("mainImage"));
                map.put("rent", jsonObject1.optString("rent"));
                map.put("unit", jsonObject1.optString("unit"));
                rows.add(map);
            }
            // Code 1 puts the rows into recommendList and refreshes homeFragmentAdapter, which was
            // built over that same list object.
            handler.sendMessageDelayed(handler.obtainMessage(1, rows), 100);
        } catch (Exception e) {
            // Failures are only printed to the stack trace. The user sees no toast, and the list
            // is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * facilityList queries INDEX_SALESLISTlist with facilityMap and sends its rows under code 2.
     */
    public void facilityList() {
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
        try {
            String data;
            // The call blocks this pool thread, like the recommend request.
            data = HttpUtil.requestGetBySyn(facilityMap, InterfaceData.INDEX_SALESLISTlist.getUrl(), getActivity());
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrayproduct = jsonObject.optJSONArray("data");
            for (int i = 0; i < arrayproduct.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = arrayproduct.getJSONObject(i);
                map.put("id", jsonObject1.optString("id"));
                map.put("categoryId", jsonObject1.optString("categoryId"));
                map.put("name", jsonObject1.optString("name"));
                map.put("mainImage", jsonObject1.optString("mainImage"));
                map.put("rent", jsonObject1.optString("rent"));
                map.put("unit", jsonObject1.optString("unit"));
                rows.add(map);
            }
            // Code 2 puts the rows into facilitylist and refreshes gridviewAdapterhome.
            handler.sendMessageDelayed(handler.obtainMessage(2, rows), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * workList queries INDEX_ROUTER with workMap, the same endpoint routerList uses, but with
     * different parameters and message code 3.
     */
    public void workList() {
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
        try {
            String data;
            // The work request also runs on the pool thread and blocks it until the reply arrives.
            data = HttpUtil.requestGetBySyn(workMap, InterfaceData.INDEX_ROUTER.getUrl(), getActivity());
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrayproduct = jsonObject.optJSONArray("data");
            for (int i = 0; i < arrayproduct.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = arrayproduct.getJSONObject(i);
                map.put("id", jsonObject1.optString("id"));
                map.put("categoryId", jsonObject1.optString("categoryId"));
                map.put("name", jsonObject1.optString("name"));
                map.put("mainImage", jsonObject1.optString("mainImage"));
                map.put("rent", jsonObject1.optString("rent"));
                map.put("unit", jsonObject1.optString("unit"));
                rows.add(map);
            }
            // Code 3 puts the rows into worklist and refreshes the work grid.
            handler.sendMessageDelayed(handler.obtainMessage(3, rows), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * audioList queries INDEX_RECOMMEND_LIST with audioMap and sends its rows under code 4.
     */
    public void audioList() {
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
        try {
            String data;
            // Apart from the map and the message code, this request is the same as the recommend
            // one.
            data = HttpUtil.requestGetBySyn(audioMap, InterfaceData.INDEX_RECOMMEND_LIST.getUrl(), getActivity());
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrayproduct = jsonObject.optJSONArray("data");
            for (int i = 0; i < arrayproduct.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = arrayproduct.getJSONObject(i);
                map.put("id", jsonObject1.optString("id"));
                map.put("categoryId", jsonObject1.optString("categoryId"));
                map.put("name", jsonObject1.optString("name"));
                map.put("mainImage", jsonObject1.optString("mainImage"));
                map.put("rent", jsonObject1.optString("rent"));
                map.put("unit", jsonObject1.optString("unit"));
                rows.add(map);
            }
            // Code 4 puts the rows into audiolist and refreshes audiogridviewAdapterhome.
            handler.sendMessageDelayed(handler.obtainMessage(4, rows), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * routerList queries INDEX_ROUTER with routerMap and sends its rows under code 5.
     */
    public void routerList() {
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
        try {
            String data;
            // Failures of the router request are handled as in the other four methods.
            data = HttpUtil.requestGetBySyn(routerMap, InterfaceData.INDEX_ROUTER.getUrl(), getActivity());
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrayproduct = jsonObject.optJSONArray("data");
            for (int i = 0; i < arrayproduct.length(); i++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = arrayproduct.getJSONObject(i);
                map.put("id", jsonObject1.optString("id"));
                map.put("categoryId", jsonObject1.optString("categoryId"));
                map.put("name", jsonObject1.optString("name"));
                map.put("mainImage", jsonObject1.optString("mainImage"));
                map.put("rent", jsonObject1.optString("rent"));
                map.put("unit", jsonObject1.optString("unit"));
                rows.add(map);
            }
            // Code 5 puts the rows into routerlist and refreshes routerFragmentAdapter.
            handler.sendMessageDelayed(handler.obtainMessage(5, rows), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, and handleMessage runs on that thread. Every list change and adapter notify
     * happens here, one message at a time.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // msg.what picks the list and adapter to update, and msg.obj carries the rows built by
            // the worker. A code outside 1 to 5 is ignored.
            switch (msg.what) {
                case 1:
                    // The list is cleared and refilled in place rather than replaced, so the
                    // adapter's reference stays valid. Calling notifyDataSetChanged right after
                    // keeps the adapter's count equal to the list size.
                    recommendList.clear();
                    // The unchecked cast holds because each worker method only ever sends an
                    // ArrayList of row maps under its code.
                    recommendList.addAll((List<Map<String, Object>>) msg.obj);
                    homeFragmentAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    facilitylist.clear();
                    facilitylist.addAll((List<Map<String, Object>>) msg.obj);
                    gridviewAdapterhome.notifyDataSetChanged();
                    break;
                case 3:
                    worklist.clear();
                    worklist.addAll((List<Map<String, Object>>) msg.obj);
                    workgridviewAdapterhome.notifyDataSetChanged();
                    break;
                case 4:
                    audiolist.clear();
                    audiolist.addAll((List<Map<String, Object>>) msg.obj);
                    audiogridviewAdapterhome.notifyDataSetChanged();
                    break;
                case 5:
                    routerlist.clear();
                    routerlist.addAll((List<Map<String, Object>>) msg.obj);
                    routerFragmentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Posts the toast with runOnUiThread, so it can be called from a worker thread. getActivity
     * must be non-null when it is called and when the toast runs.
     */
    public void showToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 弹出窗口
     */
    @SuppressLint("InflateParams")
    private void ShowPopupWindow() {
        // The inflater comes from the host activity, so the popup needs the fragment to be
        // attached.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater.inflate(R.layout.product_details_more, null, false);
        // The popup wraps its content, and the last argument makes it focusable, so it takes input
        // focus while shown.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The gravity overload of showAsDropDown is used only from API 24. Older versions get the
        // three-argument call, which has no gravity.
        if (Build.VERSION.SDK_INT < 24) {
            // The x offset is minus twice the icon width. For example, a 48 px wide icon puts the
            // popup's left edge 96 px left of the icon, level with its bottom.
            popupWindow.showAsDropDown(moreImg, -moreImg.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(moreImg, -moreImg.getWidth() * 2, 0, Gravity.LEFT);
        }

        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(popupWindowView.getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });

        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回首页
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                // Going home starts MainActivity without extras and then finishes the activity
                // hosting this fragment.
                startActivity(intent);
                // finish runs after startActivity has been issued, so the new screen is already on
                // its way when the host closes.
                getActivity().finish();
            }
        });

        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转搜索
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //访客足迹
                Toast.makeText(popupWindowView.getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*重新测量ListView的高度*/
    public static void setListViewHeightBasedOnChildren(ListView lv) {
        // Sets the list's height to the measured height of every row plus the dividers between
        // them, so the list lays out at full height. It returns early when the list has no
        // adapter.
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is created fresh with no recycled view, so this builds a row view for every
        // item on each call.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, lv);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports the
            // size it wants with no width limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Only count minus one dividers sit between rows. For example, 3 rows of 120 px with a 2
        // px divider give 360 + 4 = 364 px. An empty adapter gives zero minus one divider height.
        params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }

}
