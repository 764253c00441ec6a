/*
 * Turns a JSON array of parameter groups into two parallel lists: group names, and for each group
 * a list of key/value ParameterBeans. It shows them in a CustomExpandableListView through
 * ProductParameterAdapter, expands every group and keeps the groups from collapsing. The root view
 * is inflated once and registered with the pager from the ViewBundle argument at position 1. Each
 * call to setLinearLayoutData rebuilds the lists and the adapter from scratch.
 */
package net.velvolio.dg_mall.fragment.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.adapter.ProductParameterAdapter;
import net.velvolio.dg_mall.bean.ParameterBean;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品参数
 */
public class ProductParameterFragment extends Fragment {
    private View view;
    private CustomExpandableListView expandableListView;
    private ProductParameterAdapter adapter;
    /**
     * allList.get(i) is the name of the group whose parameters are list.get(i). Both lists are
     * added to at the same step, so their sizes stay equal.
     */
    private List<String> allList = new ArrayList<>();
    private List<List<ParameterBean>> list = new ArrayList<>();
    private String datas;
    private ChildAutoHeightViewPager viewPager;


    public static ProductParameterFragment newInstance(ViewBundle viewBundle) {
        Bundle args = new Bundle();
        args.putParcelable("viewBundle", viewBundle);

        ProductParameterFragment fragment = new ProductParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        ViewBundle viewBundle = arguments.getParcelable("viewBundle");
        viewPager = viewBundle != null ? viewBundle.getViewPager() : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager takes touch focus before the first inflated view is registered as its page 1.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_product_parameter, container, false);
            if (viewPager != null) {
                viewPager.requestFocusFromTouch();
                viewPager.setObjectForPosition(view, 1);
            }
        }
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除内存
        System.gc();
    }

    private void initView() {
        // findViewById needs the inflated view, so the list is looked up only once view exists.
        if (view != null) {
            expandableListView = (CustomExpandableListView) view.findViewById(R.id.iv_expandableListView);
        }
    }

    /**
     * Expects [{"group":…, "params":[{"key":…, "value":…}]}]. Call only after onCreateView. A
     * second call replaces the groups.
     */
    public void setLinearLayoutData(String datas) {
        this.datas = datas;
        if (this.datas != null) {
            // Both lists are emptied together so the index pairing starts fresh.
            allList.clear();
            list.clear();
            // A JSONException stops parsing but keeps the groups already added. For example, if
            // the third group lacks "params", two groups are still shown. The group name is added
            // only after its params parse, so the two lists still match.
            try {
                //解析参数分组数据,这里没有防空
                JSONArray array = new JSONArray(this.datas);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned to a string and parsed again, so an element that is
                    // not an object throws a JSONException.
                    String jsonString = array.get(i).toString();
                    JSONObject object = new JSONObject(jsonString);
                    String group = object.getString("group");
                    List<ParameterBean> smallList = new ArrayList<>();        //小项
                    JSONArray jsonArray = object.getJSONArray("params");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String s = jsonArray.get(j).toString();
                        JSONObject jsonObject = new JSONObject(s);
                        String key = jsonObject.getString("key");
                        String value = jsonObject.getString("value");
                        smallList.add(new ParameterBean(key, value));
                    }
                    allList.add(group);
                    list.add(smallList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is built from the shared lists every time this method is called.
            adapter = new ProductParameterAdapter(allList, list, getContext());
            expandableListView.setAdapter(adapter);
            // Expanding every group, together with the full-height measuring of
            // CustomExpandableListView, lays out every parameter row at once.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click, so the list never toggles a group and all
                    // groups stay expanded.
                    return true;
                }
            });
        }

    }
}
