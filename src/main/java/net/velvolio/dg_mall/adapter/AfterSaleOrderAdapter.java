/*
 * Binds after-sale order records to list rows that show the refund number, product image, title,
 * configuration, quantity and a service-type label with its icon. Each getView call inflates a
 * fresh row and attaches two listeners. Tapping the product area opens the product details screen
 * for the row's SKU. Tapping the details button is forwarded to the Callback given to the
 * constructor, with the row position and code 1.
 */
package net.velvolio.dg_mall.adapter;

import android.annotation.SuppressLint;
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

import com.bumptech.glide.Glide;

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.bean.AfterSaleOrder;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.common.Switch;

public class AfterSaleOrderAdapter extends BaseAdapter {
    private List<AfterSaleOrder> stuList;
    private LayoutInflater inflater;
    /**
     * Receives details-button taps; it must be non-null by the time a button is pressed.
     */
    private Callback callback = null;

    /**
     * Lets the host screen handle row buttons; code tells which button was pressed, and only 1 is
     * sent here.
     */
    public interface Callback {
        void buttonClick(View v, int position, int code);
    }

    public AfterSaleOrderAdapter(List<AfterSaleOrder> stuList, Context context, Callback callback) {
        this.stuList = stuList;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return stuList == null ? 0 : stuList.size();
    }

    @Override
    public AfterSaleOrder getItem(int position) {
        return stuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no view state from
        // another position can carry into this row.
        View view = inflater.inflate(R.layout.item_after_sale_order_product, null);
        final AfterSaleOrder afterSaleOrder = getItem(position);
        TextView ivRefundNumber = view.findViewById(R.id.iv_refund_number);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView ivTitle = view.findViewById(R.id.iv_title);
        TextView ivConfiguration = view.findViewById(R.id.iv_configuration);
        TextView ivQuantity = view.findViewById(R.id.iv_quantity);
        ImageView ivStatusIcon = view.findViewById(R.id.iv_status_icon);
        TextView ivStatusTitle = view.findViewById(R.id.iv_status_title);
        TextView ivStatusContent = view.findViewById(R.id.iv_status_content);
        // The refund number and the quantity are converted with toString, so both must be
        // non-null; a quantity of 2 shows as X2.
        ivRefundNumber.setText(afterSaleOrder.getRefundNumber().toString());
        ivTitle.setText(afterSaleOrder.getTitle());
        ivConfiguration.setText(afterSaleOrder.getConfiguration());
        ivQuantity.setText("X" + afterSaleOrder.getQuantity().toString());
        Glide.with(view.getContext()).load(afterSaleOrder.getImage()).into(ivImage);
        // The refund code picks one of four labels and a matching icon, whose URL is the service
        // domain plus a fixed path. A code that matches none leaves the label and icon as the
        // layout defines them, and getRefund() must be non-null.
        if (afterSaleOrder.getRefund().equals(StatusCode.REFUND_ONE.getCode())) {
            ivStatusTitle.setText("仅退款");
            Glide.with(view.getContext()).load(InterfaceData.DOMAIN.getUrl() + "AppletIcon/售后退款.png").into(ivStatusIcon);
        } else if (afterSaleOrder.getRefund().equals(StatusCode.REFUND_TWO.getCode())) {
            ivStatusTitle.setText("退货退款");
            Glide.with(view.getContext()).load(InterfaceData.DOMAIN.getUrl() + "AppletIcon/退货退款.png").into(ivStatusIcon);
        } else if (afterSaleOrder.getRefund().equals(StatusCode.REFUND_THREE.getCode())) {
            ivStatusTitle.setText("换货");
            Glide.with(view.getContext()).load(InterfaceData.DOMAIN.getUrl() + "AppletIcon/换货.png").into(ivStatusIcon);
        } else if (afterSaleOrder.getRefund().equals(StatusCode.REFUND_FOUR.getCode())) {
            ivStatusTitle.setText("维修");
            Glide.with(view.getContext()).load(InterfaceData.DOMAIN.getUrl() + "AppletIcon/维修.png").into(ivStatusIcon);
        }
        // The status line depends on both the refund kind and the status, and is worked out by
        // Switch.
        ivStatusContent.setText(Switch.afterSaleStatus(afterSaleOrder.getRefund(), afterSaleOrder.getStatus()));
        LinearLayout ivGoProductDetails = view.findViewById(R.id.iv_go_product_details);
        Button btnGoDetails = view.findViewById(R.id.go_details);
        ivGoProductDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row's view context to start the details screen, passing the SKU under
                // the productskuId key.
                Intent intent = new Intent(view.getContext(), ProductDetailsActivity.class);
                intent.putExtra("productskuId", afterSaleOrder.getProductSkuId());
                view.getContext().startActivity(intent);
            }
        });
        btnGoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.buttonClick(v, position, 1);
            }
        });
        return view;
    }
}
