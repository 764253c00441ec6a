/*
 * Turns each product map of the order into one row, loading the image with Picasso and building
 * the text fields from the map values. The row's ViewHolder is stored as the view's tag, so
 * recycled rows skip the view lookups.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.R;

/**
 * 确认订单页的商品列表：每行一件商品的图片、名称、配置、租金、押金、数量和租期。
 * 行数据的键是 mainImage、name、subtitle、totalRent、totalPrice、quantity、rentalCreateTime、rentalEndTime。
 */
public class PayOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> list;

    public PayOrderAdapter(Context context, LayoutInflater inflater, ArrayList<Map<String, Object>> list) {
        this.context = context;
        this.inflater = inflater;
        this.list = list;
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
        return position;
    }

    /**
     * Caches the seven child views of item_pay_order for one row view.
     */
    private static class ViewHolder {
        ImageView product_image;
        TextView product_name;
        TextView product_sku;
        TextView rent;
        TextView pledge;
        TextView quantity;
        TextView lease_term;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its holder is attached with setTag, while a recycled row
        // gets the same holder back through getTag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_pay_order, null);
            holder = new ViewHolder();
            holder.product_image = contentView.findViewById(R.id.product_image);
            holder.product_name = contentView.findViewById(R.id.product_name);
            holder.product_sku = contentView.findViewById(R.id.product_item);
            holder.rent = contentView.findViewById(R.id.rent);
            holder.pledge = contentView.findViewById(R.id.cash_pledge);
            holder.quantity = contentView.findViewById(R.id.quantity);
            holder.lease_term = contentView.findViewById(R.id.lease_term);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        Map<String, Object> item = list.get(position);
        // Each key is read with toString, so any missing key in a row map throws
        // NullPointerException during binding.
        Picasso.with(context).load(item.get("mainImage").toString()).into(holder.product_image);
        holder.product_name.setText(item.get("name").toString());
        holder.product_sku.setText(item.get("subtitle").toString());
        // Amounts are shown exactly as stored, with no formatting: a totalRent of 120.0 shows as
        // "租金：¥120.0".
        holder.rent.setText("租金：¥" + item.get("totalRent").toString());
        holder.pledge.setText("押金：¥" + item.get("totalPrice").toString());
        holder.quantity.setText("×" + item.get("quantity").toString());
        // The lease term joins the two stored times with " 至 ", and the time strings are not
        // reformatted.
        holder.lease_term.setText("租期：" + item.get("rentalCreateTime").toString() + " 至 " + item.get("rentalEndTime").toString());
        return contentView;
    }
}
