/*
 * Binds a list of address maps to rows that show name, phone, area plus detail address, and a
 * default checkbox. Taps on the checkbox, edit and delete are forwarded to OnItemClickListener
 * with the row position. The caller keeps the list, changes it in place and refreshes the adapter.
 * A listener must be set before any row is tapped.
 */
package net.velvolio.dg_mall.activity.address;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;

/**
 * 地址列表：每行显示收货人、电话和地址，"默认"勾选框、编辑和删除由 OnItemClickListener 交给页面处理
 */
public class addoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Map<String, Object>> list;
    private OnItemClickListener onItemClickListener;

    /**
     * All three callbacks receive the adapter position, which is also the index into the list
     * passed to the constructor.
     */
    public interface OnItemClickListener {
        //删除
        void onItemClick(int position);

        //编辑
        void onItemselect(int position);

        //设为默认地址
        void onItedefault(int position);
    }

    /**
     * Only the inflater and the list are kept; the context and activity arguments are not stored.
     */
    public addoryAdapter(Context context, Activity activity, LayoutInflater inflater, List<Map<String, Object>> list) {
        this.inflater = inflater;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when the list is reordered or reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, so every text, check state and listener below is set again on
        // each call; otherwise a row would keep the previous item's values.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_shipping_address, parent, false);
        Map<String, Object> item = list.get(position);
        ((TextView) view.findViewById(R.id.receiver_name)).setText(String.valueOf(item.get("receiverName")));
        ((TextView) view.findViewById(R.id.receiver_phone)).setText(String.valueOf(item.get("receiverPhone")));
        ((TextView) view.findViewById(R.id.receiver_address)).setText(item.get("receiverArea") + " " + item.get("receiverAddress"));
        CheckBox isDefault = view.findViewById(R.id.receiver_default);
        // 默认地址只能换成另一条，不能在这里取消
        isDefault.setChecked("1".equals(item.get("receiverDefault")));
        isDefault.setEnabled(!isDefault.isChecked());
        // A new listener is created on each bind so that it captures this call's position and not
        // the one the recycled view first showed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.receiver_default:
                        // 勾选要等页面确认并重新加载列表后才显示
                        isDefault.setChecked(false);
                        // Calls the listener set through setOnItemClickListener; it has to be
                        // non-null by the time a row is tapped.
                        onItemClickListener.onItedefault(position);
                        break;
                    case R.id.tv_edit:
                        onItemClickListener.onItemselect(position);
                        break;
                    case R.id.tv_delete:
                        onItemClickListener.onItemClick(position);
                        break;
                }
            }
        };
        isDefault.setOnClickListener(listener);
        view.findViewById(R.id.tv_edit).setOnClickListener(listener);
        view.findViewById(R.id.tv_delete).setOnClickListener(listener);
        return view;
    }
}
