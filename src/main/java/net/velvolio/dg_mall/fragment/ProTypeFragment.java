/*
 * Shows one group of product categories as a grid, picked by the "index" argument; tapping a cell
 * opens ProductRankingActivity for that category's id. onCreateView binds the views and calls
 * threadData, which fetches the whole category list through OkHttpUtils from a new thread. On
 * success, jsonJXDate selects the group at the index and fills typename and listType1, then a post
 * to the grid sets the title and a new GridViewAdapterKind. typename, listType1 and categoryId are
 * the state shared between these steps.
 */
package net.velvolio.dg_mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.lease.product.ProductRankingActivity;
import net.velvolio.dg_mall.adapter.GridViewAdapterKind;
import net.velvolio.dg_mall.bean.Type;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 * */
public class ProTypeFragment extends Fragment {
    private List<Type> listType1;
    private String typename;
    private TextView toptype;
    private GridView gridView;
    private GridViewAdapterKind adapter;
    private OkHttpUtils okHttpUtils;
    private Integer categoryId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes of the inflated root are not applied.
        View view = inflater.inflate(R.layout.fragment_sort_type,null);
        gridView = view.findViewById(R.id.listView);
        toptype = view.findViewById(R.id.toptype);
        threadData(inflater);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the entry whose index equals the tapped position; for position 2 it takes
                // the third entry's categoryId. With no match, categoryId keeps the value from the
                // previous tap.
                for (Integer i = 0; i < listType1.size(); i++) {
                    if (i.equals(position)) {
                        categoryId = listType1.get(i).getCategoryId(); // 分类Id
                    }
                }
                Intent intent = new Intent(view.getContext(), ProductRankingActivity.class);
                // Integer matches putExtra's Serializable overload without unboxing, so the id is
                // stored as a Serializable extra.
                intent.putExtra("categoryId", categoryId);
                startActivity(intent);
            }
        });

        return view;
    }

    private void threadData(final LayoutInflater inflater){
        // getInt returns 0 when "index" is absent. getArguments() must be non-null, so the
        // fragment has to be created with arguments.
        final Integer  position = getArguments().getInt("index");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    okHttpUtils = OkHttpUtils.getInstance();
                    okHttpUtils.doGet(InterfaceData.CATEGORY_GETLIST.getUrl(), new OkHttpUtils.OkHttpCallBackLinener() {
                        @Override
                        public void failure(Exception e) {
                            Toast.makeText(getActivity(), R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void success(final String json) {
                            // Parsing finishes before the post, so typename and listType1 are set
                            // by the time the runnable reads them.
                            jsonJXDate(json,position);
                            // Runs on the main thread, where the adapter may be set.
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    toptype.setText(typename);
                                    adapter = new GridViewAdapterKind(getActivity(), listType1);
                                    gridView.setAdapter(adapter);

                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void jsonJXDate(final String json, Integer position) {
        if(json != null) {

            try {
                JSONObject object = new JSONObject(json);
                Integer status = object.getInt("status");

                // Success is the literal status 1 here.
                if(status.equals(1)){
                    // Picks one group from the "data" array by position. An out-of-range index
                    // throws JSONException, and listType1 is left as it was.
                    JSONObject data = object.getJSONArray("data").getJSONObject(position);
                    typename = data.getString("name");
                    JSONArray array = data.getJSONArray("categoryList");
                    // Each successful parse replaces the list instead of appending to it.
                    listType1 = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject typelist = array.getJSONObject(i);
                        String type = typelist.getString("name");
                        String icon = typelist.getString("image");
                        Integer icategoryId = typelist.getInt("id");
                        Type types = new Type();
                        // id is the index within this list, while categoryId is the server's id
                        // sent on tap.
                        types.setId(i);
                        types.setTypename(type);
                        types.setIcon(icon);
                        types.setCategoryId(icategoryId);
                        listType1.add(types);
                    }

                }else{
                    String msg = object.getString("msg");
                    Toast.makeText(getContext(),  msg,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
        }
    }

}
