/*
 * Lists option strings in single-line rows and reports the tapped option to a Callback, together
 * with the conType given at construction. Because the type travels with each result, one Callback
 * can serve several lists and tell them apart. The listener is set again on each bind so that a
 * recycled row reports the option it now shows.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 配置选择列表：每行一个选项，点击后把配置类型和选中的文字交给回调
 */
public class SharedConfigurationAdapter extends BaseAdapter {

    /**
     * 选中一项配置后的回调，conType 是创建适配器时传入的类型
     */
    public interface Callback {
        void callResult(Integer conType, String result);
    }

    private List<String> list;
    private Integer conType;
    private LayoutInflater inflater;
    /**
     * Must be non-null, because every tap calls it without a check.
     */
    private Callback callback;

    public SharedConfigurationAdapter(List<String> list, Integer conType, Context context, Callback callback) {
        this.list = list;
        this.conType = conType;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Captured by the listener below, so a tap reports this row's text rather than looking up
        // a position later.
        final String item = getItem(position);
        ((TextView) convertView).setText(item);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with conType 2, tapping the row "8GB" calls callResult(2, "8GB").
                callback.callResult(conType, item);
            }
        });
        return convertView;
    }
}
