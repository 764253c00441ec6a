/*
 * Fills a grid with one cell per brand from Model.brand(), pairing each name with the icon at the
 * same index of Model.icon and binding both through a SimpleAdapter to item_grid_kind.
 */
package net.velvolio.dg_mall.fragment.valuation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.Model;

/**
 * 估价分类中的一页：可估价的品牌网格，图标和名称来自 Model
 */
public class ValuationProTypeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort_type, container, false);
        // The shared fragment_sort_type layout is reused, with its top type bar hidden because
        // this page shows only the brand grid.
        view.findViewById(R.id.toptype).setVisibility(View.GONE);
        GridView gridView = view.findViewById(R.id.listView);
        List<String> brands = Model.brand();
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < brands.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            // Icons are matched by position, so Model.icon needs at least as many entries as there
            // are brands, or this throws ArrayIndexOutOfBoundsException.
            item.put("icon", Model.icon[i]);
            item.put("name", brands.get(i));
            data.add(item);
        }
        // SimpleAdapter binds each key to the view id at the same index of the two arrays.
        gridView.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_grid_kind,
                new String[]{"icon", "name"}, new int[]{R.id.kind_icon, R.id.kind_name}));
        return view;
    }
}
