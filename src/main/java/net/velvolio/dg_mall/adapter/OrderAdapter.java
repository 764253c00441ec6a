/*
 * Renders order maps as rows whose status label and two action buttons depend on the status,
 * giveBack, payStatus and staging values. Each button click goes to the Callback with the row
 * position and an action code. getView applies its rules in a fixed order: the status branch
 * first, then a pay-again override of the right button, then an after-sale override of the left
 * button for status codes above 10 up to 60, so later steps win. It also binds product details,
 * rental dates and a delete icon, and opens ProductDetailsActivity when the product area is
 * tapped.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;

public class OrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * Set in the constructor and called without a null check in every click listener, so a null
     * callback makes any button click throw.
     */
    private Callback mCallback;

    public OrderAdapter(Context context, LayoutInflater inflater,
                        ArrayList<Map<String, Object>> list, Callback mCallback) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.list = list;
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    /**
     * Holds every child view looked up once per inflated row and kept in the row's tag.
     */
    private static class ViewHolder {
        LinearLayout commodity_particulars;
        TextView order_no;
        TextView status;
        Button left_button;
        Button right_button;
        Button after_button;
        ImageView delete_order;
        ImageView product_image;
        TextView product_name;
        TextView product_sku;
        TextView rent;
        TextView pledge;
        TextView quantity;
        TextView start_date;
        TextView end_date;

    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        ViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_order_list, null);
            holder = new ViewHolder();
            holder.order_no = contentView.findViewById(R.id.order_no);
            holder.status = contentView.findViewById(R.id.order_status);
            holder.left_button = contentView.findViewById(R.id.left_button);
            holder.right_button = contentView.findViewById(R.id.right_button);
            holder.delete_order = contentView.findViewById(R.id.order_delete);
            holder.product_image = contentView.findViewById(R.id.product_image);
            holder.product_name = contentView.findViewById(R.id.product_name);
            holder.product_sku = contentView.findViewById(R.id.product_item);
            holder.rent = contentView.findViewById(R.id.rent);
            holder.pledge = contentView.findViewById(R.id.cash_pledge);
            holder.quantity = contentView.findViewById(R.id.quantity);
            holder.start_date = contentView.findViewById(R.id.startDate);
            holder.end_date = contentView.findViewById(R.id.endDate);
            holder.commodity_particulars = contentView.findViewById(R.id.commodity_particulars);
            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Opens the product detail screen with productskuId parsed as an int, using the inflater's
        // context. A non-numeric value throws NumberFormatException on tap.
        holder.commodity_particulars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inflater.getContext(), ProductDetailsActivity.class);
                intent.putExtra("productskuId", Integer.parseInt(list.get(position).get("productskuId").toString()));
                inflater.getContext().startActivity(intent);
            }
        });

        holder.order_no.setText("订单号：" + list.get(position).get("orderNo").toString());


        // status is compared with String.equals, so it must be stored as a String for any branch
        // to match; the later Integer.decode step reads it through toString. Codes 0 and 60 both
        // show the closed label and send action 100000.
        if (list.get(position).get("status").equals("0") || list.get(position).get("status").equals("60")) {
            holder.status.setText("交易关闭");
            holder.left_button.setVisibility(View.GONE);
            holder.right_button.setVisibility(View.VISIBLE);
            holder.right_button.setBackgroundResource(R.color.grayText);
            holder.right_button.setText("交易关闭");
            holder.right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.buttonClick(view, position, 100000);
                }
            });

        } else {
            // Awaiting payment: the right button sends action 1 (pay) and the left sends 4
            // (cancel). Status 10 falls outside the later after-sale range (above 10 up to 60), so
            // its cancel button survives.
            if (list.get(position).get("status").equals("10")) {
                holder.status.setText("待付款");
                holder.left_button.setVisibility(View.VISIBLE);
                holder.left_button.setBackgroundResource(R.color.red);
                holder.right_button.setVisibility(View.VISIBLE);
                holder.right_button.setBackgroundResource(R.color.red);
                holder.left_button.setText("取消订单");
                holder.right_button.setText("立即付款");
                holder.right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.buttonClick(v, position, 1);
                    }
                });

                holder.left_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.buttonClick(v, position, 4);
                    }
                });
            } else if (list.get(position).get("status").equals("20")) {
                // Awaiting shipment: the left button is hidden and the right button sends action
                // 2.
                holder.status.setText("待发货");
                holder.left_button.setVisibility(View.GONE);
                holder.right_button.setVisibility(View.VISIBLE);
                holder.right_button.setText("提醒发货");
                holder.right_button.setBackgroundResource(R.color.maxBluePrimary);
                holder.right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.buttonClick(v, position, 2);
                    }
                });

            } else if (list.get(position).get("status").equals("30")) {
                // Shipped: the right button sends action 5. The left button's text set here is
                // replaced by the after-sale step below, which also gives it action 3.
                holder.status.setText("已发货");
                holder.left_button.setVisibility(View.VISIBLE);
                holder.right_button.setVisibility(View.VISIBLE);


                holder.left_button.setText("查看物流");
                holder.right_button.setText("确认收货");
                holder.right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.buttonClick(v, position, 5);
                    }
                });


            } else if (list.get(position).get("status").equals("40") && !"2".equals(list.get(position).get("giveBack"))) {
                // Status 40 with giveBack other than "2": after-sale on the left. The return
                // button (action 6) appears unless giveBack is "0", and a null giveBack counts as
                // neither value, so it gets the return button.
                holder.status.setText("租赁中");
                holder.left_button.setVisibility(View.VISIBLE);
                holder.left_button.setBackgroundResource(R.color.red);
                holder.left_button.setText("申请售后");

                if(!"0".equals(list.get(position).get("giveBack"))){
                    holder.right_button.setVisibility(View.VISIBLE);
                    holder.right_button.setText("归还");
                    holder.right_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.buttonClick(v, position, 6);
                        }
                    });
                }else {
                    holder.right_button.setVisibility(View.GONE);
                }


            } else if ("2".equals(list.get(position).get("giveBack")) && list.get(position).get("status").equals("40")) {
                // giveBack "2" under status 40 shows a returning label on the right, still sending
                // action 6. The left button's text set here is overwritten by the after-sale step.
                holder.status.setText("租赁中");
                holder.left_button.setVisibility(View.VISIBLE);
                holder.right_button.setVisibility(View.VISIBLE);
                holder.left_button.setText("评价");

                holder.right_button.setText("归还中");
                holder.right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.buttonClick(v, position, 6);
                    }
                });
            } else if (list.get(position).get("status").equals("50")) {
                // Completed: the right button is grey and has its listener removed, so it does
                // nothing. Status 50 is inside the after-sale range, so the left button ends up as
                // after-sale.
                holder.status.setText("交易完成");
                holder.left_button.setVisibility(View.VISIBLE);
                holder.right_button.setVisibility(View.VISIBLE);
                holder.right_button.setBackgroundResource(R.color.grayText);
                holder.left_button.setText("评价");
                holder.right_button.setText("交易完成");
                holder.right_button.setOnClickListener(null);
            } else if (list.get(position).get("status").equals("70")) {
                // Status 70 only changes the label and clears the right listener; this branch does
                // not set button visibility or text.
                holder.status.setText("归还中");
                holder.right_button.setOnClickListener(null);
            }
        }

        // Needs both payStatus and staging to be present. payStatus "2" with staging other than
        // "1" turns the right button into a red pay-again button sending action 1, overriding
        // whatever the status branch set, even for a closed order.
        if (null != list.get(position).get("payStatus") && null != list.get(position).get("staging")) {
            if (list.get(position).get("payStatus").toString().equals("2") && !list.get(position).get("staging").toString().equals("1")) {
                holder.right_button.setVisibility(View.VISIBLE);
                holder.right_button.setBackgroundResource(R.color.red);
                holder.right_button.setText("再次付款");
                holder.right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.buttonClick(v, position, 1);
                    }
                });

            }
        }

        // Integer.decode reads the status text, so it must be an integer string. For 20, 30, 40,
        // 50 and 60 the left button is forced visible as after-sale with action 3, replacing
        // earlier text and listeners; status "30" ends with left action 3 and right action 5.
        if (Integer.decode(list.get(position).get("status").toString()) > 10 &
                Integer.decode(list.get(position).get("status").toString()) <= 60) {
            holder.left_button.setVisibility(View.VISIBLE);
            holder.left_button.setBackgroundResource(R.color.red);
            holder.left_button.setText("申请售后");
            holder.left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.buttonClick(v, position, 3);
                }
            });
        }

        // productImage, productName, productSubtitle, totalRent, totalPrice and quantity must all
        // be non-null, because toString is called on each.
        Picasso.with(context).load(list.get(position).get("productImage").toString()).into(holder.product_image);
        holder.product_name.setText(list.get(position).get("productName").toString());
        holder.product_sku.setText(list.get(position).get("productSubtitle").toString());

        holder.rent.setText("租金：" + list.get(position).get("totalRent").toString());
        holder.pledge.setText("押金：" + list.get(position).get("totalPrice").toString());

        holder.quantity.setText("×" + list.get(position).get("quantity").toString());
        // Both dates start as the current time. If parsing rentalCreateTime fails, neither date is
        // parsed and both show now; if only rentalEndTime fails, the parsed start is kept. A null
        // value throws from toString, which the catch here does not handle.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
        Date date_start = new Date();
        Date date_end = new Date();
        try {
            date_start = formatter.parse(list.get(position).get("rentalCreateTime").toString());
            date_end = formatter.parse(list.get(position).get("rentalEndTime").toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String start_date = formatter.format(date_start);
        String end_date = formatter.format(date_end);
        holder.start_date.setText(start_date);
        holder.end_date.setText(end_date);

        // The delete icon always sends action 0, whatever the status.
        holder.delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.buttonClick(v, position, 0);
            }
        });

        return contentView;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * item is the action code: 0 delete, 1 pay or pay again, 2 shipment reminder, 3 after-sale, 4
     * cancel, 5 confirm receipt, 6 return, 100000 closed order.
     */
    public interface Callback {
        void buttonClick(View v, int position, int item);
    }
}
