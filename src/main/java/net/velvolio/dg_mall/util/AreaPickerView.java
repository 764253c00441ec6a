/*
 * Lets the user pick a province, city and district in a dialog at the bottom of the screen, built
 * over addressBeans. Each click goes through selectProvince, selectCity or selectArea, which move
 * the status flag used for the green highlight, refill the next level's list and reset the deeper
 * selection. showLevel then swaps the one RecyclerView to that level's adapter and redraws the
 * tabs, so the select methods must run before it. setSelect replays a saved selection, and finish
 * passes the indices to the callback and closes the dialog.
 */
package net.velvolio.dg_mall.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.adapter.AreaAdapter;
import net.velvolio.dg_mall.adapter.CityAdapter;
import net.velvolio.dg_mall.bean.AddressFreeBean;

/**
 * 省市区选择对话框：依次选省、市、区，选完回调选中项的下标（市下没有区时只回调省、市两个下标）。
 * 顶部三个标签显示已选的名称，点它回到那一级重选。
 */
public class AreaPickerView extends Dialog {
    /**
     * Used as given and mutated: selections change the status flags on these beans.
     */
    private final List<AddressFreeBean> addressBeans;
    /**
     * Filled in place, never replaced, because cityAdapter and areaAdapter were built over these
     * exact list objects.
     */
    private final List<AddressFreeBean.CityBean> cityBeans = new ArrayList<>();
    private final List<AddressFreeBean.CityBean.AreaBean> areaBeans = new ArrayList<>();
    private final TextView[] tabs = new TextView[3];
    private final RecyclerView recyclerView;
    private final ProvinceAdapter provinceAdapter;
    private final CityAdapter cityAdapter;
    private final AreaAdapter areaAdapter;
    /**
     * -1 means nothing is chosen at that level; otherwise each is an index into addressBeans,
     * cityBeans and areaBeans respectively.
     */
    private int provinceSelected = -1, citySelected = -1, areaSelected = -1;
    private AreaPickerViewCallback areaPickerViewCallback;

    public AreaPickerView(Context context, int themeResId, List<AddressFreeBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
        setContentView(R.layout.area_picker_view);
        // Full width and pinned to the bottom edge of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        findViewById(R.id.area_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tabs[0] = findViewById(R.id.area_tab_province);
        tabs[1] = findViewById(R.id.area_tab_city);
        tabs[2] = findViewById(R.id.area_tab_area);
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i for the listener: tab 0 is province, 1 city, 2 district.
            final int level = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }
        recyclerView = findViewById(R.id.area_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        provinceAdapter = new ProvinceAdapter(addressBeans);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectProvince(position);
                // Choosing a province always moves on to the city list, even when that province
                // has no cities.
                showLevel(1);
            }
        });
        cityAdapter = new CityAdapter(R.layout.item_address, cityBeans);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCity(position);
                // 市下没有区（如东莞市）时选到市就结束
                if (areaBeans.isEmpty()) {
                    // Only two indices reach the callback in this case, so callers must accept
                    // both lengths.
                    finish(provinceSelected, citySelected);
                } else {
                    showLevel(2);
                }
            }
        });
        areaAdapter = new AreaAdapter(R.layout.item_address, areaBeans);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectArea(position);
                finish(provinceSelected, citySelected, areaSelected);
            }
        });
        // Starts on the province list with nothing chosen.
        showLevel(0);
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    /**
     * 打开前回到上次选定的省市区；value 为 null（还没选过）时保持原样
     */
    public void setSelect(int... value) {
        // A null array returns before anything changes; otherwise value must hold two or three
        // valid indices, as finish produces.
        if (value == null) {
            return;
        }
        // Order matters: selectProvince refills cityBeans before selectCity indexes into it, and
        // selectCity refills areaBeans before selectArea does.
        selectProvince(value[0]);
        selectCity(value[1]);
        if (value.length == 3) {
            selectArea(value[2]);
        }
        // Example: {4, 2, 7} opens on the district list, {4, 2} on the city list.
        showLevel(value.length - 1);
    }

    /**
     * The callback is optional; without one the dialog still closes.
     */
    private void finish(int... value) {
        if (areaPickerViewCallback != null) {
            areaPickerViewCallback.callback(value);
        }
        dismiss();
    }

    private void selectProvince(int position) {
        // The old highlight is cleared first so only one province is green; cities and districts
        // follow the same pattern.
        if (provinceSelected >= 0) {
            addressBeans.get(provinceSelected).setStatus(false);
        }
        provinceSelected = position;
        addressBeans.get(position).setStatus(true);
        cityBeans.clear();
        // A province without children leaves the city list empty.
        if (addressBeans.get(position).getChildren() != null) {
            cityBeans.addAll(addressBeans.get(position).getChildren());
        }
        // Flags left on these shared beans by an earlier visit are cleared so no stale city shows
        // green.
        for (AddressFreeBean.CityBean city : cityBeans) {
            city.setStatus(false);
        }
        // Changing province discards the city and district choice.
        citySelected = -1;
        areaBeans.clear();
        areaSelected = -1;
    }

    private void selectCity(int position) {
        if (citySelected >= 0) {
            cityBeans.get(citySelected).setStatus(false);
        }
        citySelected = position;
        // A city without children leaves areaBeans empty, which the click handler treats as the
        // end of the selection.
        cityBeans.get(position).setStatus(true);
        areaBeans.clear();
        if (cityBeans.get(position).getChildren() != null) {
            areaBeans.addAll(cityBeans.get(position).getChildren());
        }
        for (AddressFreeBean.CityBean.AreaBean area : areaBeans) {
            area.setStatus(false);
        }
        // Changing city discards the district choice.
        areaSelected = -1;
    }

    private void selectArea(int position) {
        if (areaSelected >= 0) {
            areaBeans.get(areaSelected).setStatus(false);
        }
        areaSelected = position;
        // No deeper level exists, so nothing is refilled or reset.
        areaBeans.get(position).setStatus(true);
    }

    /**
     * 列表换成第 level 级（0 省、1 市、2 区），标签显示已选名称，未选的一级显示“请选择”
     */
    private void showLevel(int level) {
        // Labels are read from the current lists; null marks a level that has no choice yet.
        String[] labels = {
                provinceSelected >= 0 ? addressBeans.get(provinceSelected).getLabel() : null,
                citySelected >= 0 ? cityBeans.get(citySelected).getLabel() : null,
                areaSelected >= 0 ? areaBeans.get(areaSelected).getLabel() : null};
        // The city tab appears once a province is chosen, the district tab only when the chosen
        // city has districts; a city without districts hides tab 2.
        boolean[] reachable = {true, provinceSelected >= 0, !areaBeans.isEmpty()};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setVisibility(reachable[i] ? View.VISIBLE : View.GONE);
            tabs[i].setText(labels[i] != null ? labels[i] : "请选择");
            tabs[i].setTextColor(Color.parseColor(i == level ? "#65C15C" : "#444444"));
        }
        // Any level above 1 falls through to the district adapter.
        RecyclerView.Adapter<?> adapter = level == 0 ? provinceAdapter : level == 1 ? cityAdapter : areaAdapter;
        recyclerView.setAdapter(adapter);
        // Needed because the backing lists and status flags were changed in place without
        // item-level notifications.
        adapter.notifyDataSetChanged();
    }

    public interface AreaPickerViewCallback {
        void callback(int... value);
    }

    /**
     * 省一级的列表，和 CityAdapter、AreaAdapter 一样选中项显示绿色
     */
    private static class ProvinceAdapter extends BaseQuickAdapter<AddressFreeBean, BaseViewHolder> {
        ProvinceAdapter(List<AddressFreeBean> data) {
            super(R.layout.item_address, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressFreeBean data) {
            helper.setText(R.id.textview, data.getLabel());
            // The colour follows the status flag set by selectProvince, so the
            // notifyDataSetChanged in showLevel is what repaints it.
            helper.setTextColor(R.id.textview, Color.parseColor(data.isStatus() ? "#65C15C" : "#444444"));
        }
    }
}
