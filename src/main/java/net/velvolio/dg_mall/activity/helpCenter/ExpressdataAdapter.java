/*
 * Binds a list of express product rows to list item views, where each row is a map from string
 * keys to values. getView inflates a fresh item layout for the position and reads that map's
 * product value. It uses the product to choose which time and price keys to show, while product
 * name and weight come from the same keys in every case. getCount treats a null list as empty.
 */
package net.velvolio.dg_mall.activity.helpCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.invoice.InvoiceParticularsAdapter;

/*
    用于列表形式展示快递产品的信息
 */
public class ExpressdataAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private InvoiceParticularsAdapter.Callback mCallback;
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * field null and getCount returns 0.
     */
    private ArrayList<Map<String, Object>> selectlist = new ArrayList<>();//快递产品数据

    public ExpressdataAdapter(ArrayList<Map<String, Object>> selectlist, Context context) {
        this.selectlist = selectlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return selectlist == null ? 0 : selectlist.size();
    }

    @Override
    public Object getItem(int position) {
        return selectlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay tied to rows only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View inflate = inflater.inflate(R.layout.activity_help_expressitem, null);
        TextView express_name = inflate.findViewById(R.id.express_name);//产品名称
        TextView weight = inflate.findViewById(R.id.weight);//重量
        TextView tv_time = inflate.findViewById(R.id.tv_time);//时效
        TextView money_price = inflate.findViewById(R.id.money_price);//标准价格
        // Each map needs a non-null product value, since equals is called on it; a product
        // matching none of the four names leaves the text views as the layout defines them. The
        // product also decides which keys must be present. For example, the second branch reads
        // secondTime and secondPrice rather than normalTime and normalPrice, and a missing key
        // makes toString throw.
        if (selectlist.get(position).get("product").equals("顺丰标快")) {
            express_name.setText(selectlist.get(position).get("product").toString());
            weight.setText(selectlist.get(position).get("weight").toString());
            tv_time.setText(selectlist.get(position).get("normalTime").toString());
            money_price.setText(selectlist.get(position).get("normalPrice").toString());
        } else if (selectlist.get(position).get("product").equals("顺丰次晨")) {
            express_name.setText(selectlist.get(position).get("product").toString());
            weight.setText(selectlist.get(position).get("weight").toString());
            tv_time.setText(selectlist.get(position).get("secondTime").toString());
            money_price.setText(selectlist.get(position).get("secondPrice").toString());
        } else if (selectlist.get(position).get("product").equals("顺丰即日")) {
            express_name.setText(selectlist.get(position).get("product").toString());
            weight.setText(selectlist.get(position).get("weight").toString());
            tv_time.setText(selectlist.get(position).get("todayTime").toString());
            money_price.setText(selectlist.get(position).get("todayPrice").toString());
        } else if (selectlist.get(position).get("product").equals("重货包裹")) {
            express_name.setText(selectlist.get(position).get("product").toString());
            weight.setText(selectlist.get(position).get("weight").toString());
            tv_time.setText(selectlist.get(position).get("majorTime").toString());
            money_price.setText(selectlist.get(position).get("majorPrice").toString());
        }
        return inflate;
    }
}
