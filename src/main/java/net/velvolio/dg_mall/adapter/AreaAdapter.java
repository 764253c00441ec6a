/*
 * Binds area entries to list rows: each row shows its label, in green when its status flag is set
 * and in dark gray otherwise.
 */
package net.velvolio.dg_mall.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.AddressFreeBean;

public class AreaAdapter extends BaseQuickAdapter<AddressFreeBean.CityBean.AreaBean, BaseViewHolder> {
    public AreaAdapter(int layoutResId, @Nullable List<AddressFreeBean.CityBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressFreeBean.CityBean.AreaBean data) {
        helper.setText(R.id.textview, data.getLabel());
        // The colour comes only from the bean's status flag, so a caller must change that flag and
        // have the row rebound to recolour it.
        helper.setTextColor(R.id.textview, Color.parseColor(data.isStatus() ? "#65C15C" : "#444444"));
    }
}
