/*
 * Binds a list of order rows, each a map with orderNo, productName, quantity, createTime,
 * productImage and invoiceType, into item_invoice_order_apply rows and loads the product image
 * with Glide. The right button depends on invoiceType: "1" offers viewing the invoice and "null"
 * offers applying for one. Both report a click through the Callback given to the constructor,
 * passing the row position and a flag. The left button only shows a coming-soon toast.
 */
package net.velvolio.dg_mall.activity.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;

public class InvoiceParticularsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, so rows come from whatever
     * the caller holds.
     */
    private ArrayList<Map<String, Object>> selectlist = new ArrayList<Map<String, Object>>();
    private LayoutInflater inflater = null;

    public InvoiceParticularsAdapter(ArrayList<Map<String, Object>> selectlist, Context context,Callback mCallback) {
        this.selectlist = selectlist;
        inflater = LayoutInflater.from(context);//实例化过程
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return selectlist == null ? 0 : selectlist.size();
    }

    @Override
    public Object getItem(int position) {
        return selectlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each call builds
        // fresh views and listeners.
        convertView = inflater.inflate(R.layout.item_invoice_order_apply, null);//重新加载item_invoice_order_apply布局

        TextView order_no = (TextView)convertView.findViewById(R.id.iv_refund_number);
        ImageView productImage = (ImageView) convertView.findViewById(R.id.product_image);
        TextView product_name = (TextView) convertView.findViewById(R.id.product_name);
        TextView quantity = (TextView) convertView.findViewById(R.id.quantity);
        TextView endDate = (TextView) convertView.findViewById(R.id.endDate);

        Button button_right = (Button) convertView.findViewById(R.id.right_button);
        Button button_left = (Button)convertView.findViewById(R.id.left_button);

        // 为视图上的各个控件赋值
        order_no.setText(selectlist.get(position).get("orderNo").toString());
        product_name.setText(selectlist.get(position).get("productName").toString());
        // The quantity is prefixed with X, so a quantity of 3 displays as X3.
        quantity.setText("X"+selectlist.get(position).get("quantity").toString());
        endDate.setText(selectlist.get(position).get("createTime").toString());
        Glide.with(convertView.getContext()).load(selectlist.get(position).get("productImage").toString()).into(productImage);

        // An invoiceType of "1" means an invoice exists, and the click reports flag 2 for viewing
        // it.
        if(selectlist.get(position).get("invoiceType").toString().equals("1")){
            button_right.setVisibility(View.VISIBLE);
            button_right.setText("查看发票");
            button_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.buttonClick(v, position,2);

                }
            });
        }else if("null".equals(selectlist.get(position).get("invoiceType").toString())) {
            button_right.setVisibility(View.VISIBLE);
            button_right.setText("发票申请");
            button_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.buttonClick(v, position,1);
                }
            });
        }
        button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "敬请期待..", Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    /*
    * 设置回调
    * */
    private InvoiceParticularsAdapter.Callback mCallback;
    public interface Callback {


        /**
         * flag is 1 for an invoice application and 2 for viewing an invoice. position is the row
         * index in the list.
         */
        void buttonClick(View v, int position, int flag);
    }
}
