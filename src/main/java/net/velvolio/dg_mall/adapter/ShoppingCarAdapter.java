/*
 * Feeds a two-level cart list: each group is a cart entry with its product list, and each child
 * row shows one product with its price, deposit, rental dates, quantity and check box. Click
 * handlers change the product objects in data in place, tell the registered listeners, then ask
 * for a redraw through refresh(), which posts to a Handler so notifyDataSetChanged runs on the
 * thread that built the adapter. Drawing a group recomputes that group's all-checked flag from its
 * products and the shared isSelectAll flag from every product, and wires the host's bottom bar for
 * select all, order and delete. The two date pickers share selectedDate, so the end date starts
 * after the chosen start date.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;
import net.velvolio.dg_mall.bean.Cart;
import net.velvolio.dg_mall.util.ToastUtil;

public class ShoppingCarAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * This is the caller's list itself, not a copy: checked flags, quantities and rental dates are
     * written straight into its items.
     */
    private List<Cart.CartVoBean> data;
    private OnDeleteListener mDeleteListener;
    private OnChangeCountListener mChangeCountListener;
    private OnItemClickListener mItemClickListener;
    /**
     * Created in the constructor on that thread's Looper; refresh() posts to it so that redraws
     * run there.
     */
    private Handler handler;
    /**
     * Bottom-bar views owned by the host screen; the adapter only sets their click listeners and
     * the select-all icon.
     */
    private final LinearLayout llSelectAll;
    private final ImageView ivSelectAll;
    private final Button btnOrder;
    private final Button btnDelete;
    private final RelativeLayout rlTotalPrice;
    private final TextView tvTotalPrice;
    /**
     * True when every product in every group is checked. It is rewritten on each group draw and
     * flipped by both select-all controls.
     */
    private boolean isSelectAll = false;
    private List<Cart.CartVoBean.CartProductVoListBean> list;
    /**
     * startDate is the time the adapter was built and is the earliest start-date choice. endDate,
     * set in getChildView, caps both pickers. selectedDate becomes the day after the last chosen
     * start date and is the lower bound of the end picker, shared by all rows.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    Calendar selectedDate = Calendar.getInstance();
    /**
     * Holds only the most recently built picker; its custom finish and cancel buttons act through
     * this field.
     */
    private TimePickerView pvCustomTime;


    /**
     * Construct on the main thread: the Handler created here belongs to the current thread's
     * Looper, and notifyDataSetChanged must run on the main thread.
     */
    public ShoppingCarAdapter(Context context, LinearLayout llSelectAll, ImageView ivSelectAll, Button btnOrder,
                              Button btnDelete, RelativeLayout rlTotalPrice, TextView tvTotalPrice) {
        this.context = context;
        this.llSelectAll = llSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.btnOrder = btnOrder;
        this.btnDelete = btnDelete;
        this.rlTotalPrice = rlTotalPrice;
        this.tvTotalPrice = tvTotalPrice;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();//这个方法要写在主线程中
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Posts an empty message. The redraw happens later in handleMessage, after the current click
     * handler returns, not inside this call.
     */
    public void refresh() {
        handler.sendMessage(new Message());
    }

    /**
     * Stores the list and schedules a redraw; a null list gives zero groups.
     */
    public void setData(List<Cart.CartVoBean> data) {
        this.data = data;
        refresh();
    }

    @Override
    public int getGroupCount() {

        // Null or empty data both report zero groups, so the list can be shown before setData
        // runs.
        if (data != null && data.size() > 0){
            return data.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds() returning false, so after a removal the
        // same id can refer to another group.
        return groupPosition;
    }

    /**
     * Besides drawing the header, each call rewires the shared bottom bar and recomputes
     * isSelectAll. The bar's listeners therefore carry the position of whichever group was drawn
     * last.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled row keeps its holder in the view tag, so views are looked up only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed, and the row is returned as far as it got.
        try {
            Cart.CartVoBean cartVoBean = data.get(groupPosition);
            Integer categoryId = cartVoBean.getCartProductVoList().isEmpty() ? null : cartVoBean.getCartProductVoList().get(0).getCategoryId();
            BigDecimal cartTotalRent = cartVoBean.getCartTotalRent();
            BigDecimal cartTotalReduction = cartVoBean.getCartTotalReduction();
            BigDecimal cartTotalDeposit = cartVoBean.getCartTotalDeposit();
            BigDecimal cartTotalPrice = cartVoBean.getCartTotalPrice();
            BigDecimal cartTotalPostage = cartVoBean.getCartTotalPostage();
            // Every group header gets this same fixed store name.
            holder.tvStoreName.setText("示例商城");

            // Walks the products in order: each checked one sets the group's allChecked to true,
            // while the first one not equal to 1 sets it false, normalises that product to 0 and
            // stops. With flags 1,1,0 the group ends unchecked; with 1,1,1 it ends checked; an
            // empty list leaves allChecked as it was.
            for (int i = 0; i < cartVoBean.getCartProductVoList().size(); i++) {
                Cart.CartVoBean.CartProductVoListBean cartProductVoList = cartVoBean.getCartProductVoList().get(i);
                if (cartProductVoList.getChecked() != 1) {
                    cartVoBean.setAllChecked(false);
                    cartProductVoList.setChecked(0);
                    break;
                }
                cartVoBean.setAllChecked(true);
                cartProductVoList.setChecked(1);
            }
            if (cartVoBean.isAllChecked()) {
                //  被选中
                holder.ivSelect.setImageResource(R.mipmap.select);
            } else {
                //  未选中
                holder.ivSelect.setImageResource(R.mipmap.unselect);
            }
            // Tapping the header toggles isSelectAll and applies it to every product of every
            // group, not just this one. It then reports all_select or all_unSelect with this
            // group's position and redraws. A group with no products keeps its old allChecked,
            // because the flag is set inside the product loop.
            holder.shopping_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectAll = !isSelectAll;
                    if (isSelectAll) {
                        for (int i = 0; i < data.size(); i++) {
                            List<Cart.CartVoBean.CartProductVoListBean> cartProductVoList = data.get(i).getCartProductVoList();
                            for (int j = 0; j < cartProductVoList.size(); j++) {
                                cartProductVoList.get(j).setChecked(1);
                                data.get(i).setAllChecked(true);
                            }
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.all_select(groupPosition);
                        }
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            List<Cart.CartVoBean.CartProductVoListBean> cartProductVoList = data.get(i).getCartProductVoList();
                            for (int j = 0; j < cartProductVoList.size(); j++) {
                                cartProductVoList.get(j).setChecked(0);
                                data.get(i).setAllChecked(false);
                            }
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.all_unSelect(groupPosition);
                        }
                    }
                    refresh();
                }
            });
            // Stops at the first unchecked product in any group
            outer:
            for (int i = 0; i < data.size(); i++) {
                List<Cart.CartVoBean.CartProductVoListBean> cartProductVoList = data.get(i).getCartProductVoList();
                for (int j = 0; j < cartProductVoList.size(); j++) {
                    Cart.CartVoBean.CartProductVoListBean productVoListBean = cartProductVoList.get(j);
                    if (productVoListBean.getChecked() != 1) {
                        isSelectAll = false;
                        cartVoBean.setAllChecked(false);
                        break outer;
                    } else {
                        isSelectAll = true;
                        cartVoBean.setAllChecked(true);
                    }
                }
            }
            // The bottom-bar icon follows the recomputed flag. It is set as a background resource,
            // while the row icons use setImageResource.
            if (isSelectAll) {
                ivSelectAll.setBackgroundResource(R.mipmap.select);
            } else {
                ivSelectAll.setBackgroundResource(R.mipmap.unselect);
            }
            // Same toggle as the group header. Because the bar is shared, each group draw replaces
            // this listener, and the last group drawn supplies groupPosition.
            llSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectAll = !isSelectAll;
                    if (isSelectAll) {
                        for (int i = 0; i < data.size(); i++) {
                            List<Cart.CartVoBean.CartProductVoListBean> cartProductVoList = data.get(i).getCartProductVoList();
                            for (int j = 0; j < cartProductVoList.size(); j++) {
                                cartProductVoList.get(j).setChecked(1);
                                data.get(i).setAllChecked(true);
                            }
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.all_select(groupPosition);
                        }
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            List<Cart.CartVoBean.CartProductVoListBean> cartProductVoList = data.get(i).getCartProductVoList();
                            for (int j = 0; j < cartProductVoList.size(); j++) {
                                cartProductVoList.get(j).setChecked(0);
                                data.get(i).setAllChecked(false);
                            }
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.all_unSelect(groupPosition);
                        }
                    }
                    refresh();
                }
            });
            // Gathers every checked product across all groups. With at least one, the payment
            // screen opens with the two fixed string extras; otherwise a toast asks the user to
            // pick items. The gathered list only decides which of the two happens.
            btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Cart.CartVoBean.CartProductVoListBean> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        List<Cart.CartVoBean.CartProductVoListBean> cartProductVoList = data.get(i).getCartProductVoList();
                        for (int j = 0; j < cartProductVoList.size(); j++) {
                            Cart.CartVoBean.CartProductVoListBean productVoListBean = cartProductVoList.get(j);
                            if (productVoListBean.getChecked() == 1) {
                                list.add(productVoListBean);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        Intent intent = new Intent(context, PayOrderActivity.class);
                        intent.putExtra("cart", "1");
                        intent.putExtra("skip", "2");
                        context.startActivity(intent);
                    } else {
                        ToastUtil.makeText(context, "请选择要购买的商品");
                    }
                }
            });
            // Deletion itself is left to the listener, which gets the last-drawn group's position;
            // the invalidate follows only when a listener is set.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteListener != null) {
                        mDeleteListener.onDelete(groupPosition);
                        notifyDataSetInvalidated();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Selection callbacks fired after the adapter has already changed the checked flags.
     * all_select and all_unSelect cover every group even though they carry one position.
     */
    public interface OnItemClickListener {
         /**
         * 小标
         */
         void all_subscript(int groupPosition);
        /**
         * 商家全选
         */
        void all_select(int groupPosition);
        /**
         * 商家全部不选
         */
        void all_unSelect(int groupPosition);
        /**
         * 商品选中
         */
        void shop_select(int groupPosition, int childPosition);
        /**
         * 商品不选中
         */
        void unShop_select(int groupPosition, int childPosition);

    }

    /**
     * Called by the bottom-bar delete button; the adapter removes nothing itself.
     */
    public interface OnDeleteListener {
        void onDelete(int groupPosition);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Called with the row's positions after a quantity step and after the row's rental edit mode
     * is toggled.
     */
    public interface OnChangeCountListener {
        void onChangeCount(int groupPosition, int childPosition);
    }

    public void setOnChangeCountListener(OnChangeCountListener listener) {
        this.mChangeCountListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty product list counts as zero children, but the group at groupPosition
        // must exist.
        if (data.get(groupPosition).getCartProductVoList() != null && data.get(groupPosition).getCartProductVoList().size() > 0) {
            return data.get(groupPosition).getCartProductVoList().size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getCartProductVoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, so they are unique only within one group.
        return childPosition;
    }

    /**
     * Formats a picked date as year-month-day with zero-padded month and day, using the default
     * locale and time zone, and builds a new formatter on each call.
     */
    private String begingetTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Draws one product row from the product at childPosition. It attaches handlers that all edit
     * that same product object: the check toggle, quantity steps, rental edit mode and the start
     * and end date pickers.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        Cart.CartVoBean datavo = null;
        if (data.size() > 0 && data != null) {
            datavo = data.get(groupPosition);
        } else {
            data.add(datavo);
        }
        if (datavo != null) {
            boolean allChecked = datavo.isAllChecked();
        }
        if (datavo.getCartProductVoList().get(childPosition) == null) {
            data.add(null);
        }
        // goodsBean is the list's own item, so every handler below changes the cart data directly.
        final Cart.CartVoBean.CartProductVoListBean goodsBean = datavo.getCartProductVoList().get(childPosition);
        Integer categoryId = goodsBean.getCategoryId();
        final int quantity = goodsBean.getQuantity();
        Integer number = goodsBean.getNumber();
        String name = goodsBean.getName();
        String rentalSpec = goodsBean.getSubtitle();
        String mainImage = goodsBean.getMainImage();
        BigDecimal rent = goodsBean.getRent();
        BigDecimal totalRent = goodsBean.getTotalRent();
        BigDecimal price = goodsBean.getPrice();
        BigDecimal totalPrice = goodsBean.getTotalPrice();
        BigDecimal saleAmount = goodsBean.getSaleAmount();
        BigDecimal cartTotalPrice = goodsBean.getCartTotalPrice();
        String rentalCreateTime = goodsBean.getRentalCreateTime();
        String rentalEndTime = goodsBean.getRentalEndTime();
        int checked = goodsBean.getChecked();
        // Loading on every bind replaces the image a recycled row showed before.
        Glide.with(context).load(mainImage).into(holder.ivPhoto);
        // Each text falls back to an empty string, so a recycled row never keeps the previous
        // product's text.
        if (null != name) {
            holder.tvName.setText(name);
        } else {
            holder.tvName.setText("");
        }
        if (null != rentalSpec) {
            holder.tvConfig.setText(rentalSpec);
        } else {
            holder.tvConfig.setText("");
        }
        // Rent is shown with BigDecimal.toString, which keeps its scale: 12.50 shows as 12.50.
        if (null != rent) {
            holder.tvPriceValue.setText(rent.toString());
        } else {
            holder.tvPriceValue.setText("");
        }
        // The deposit column shows price with trailing zeros removed: 12.50 becomes 12.5 and
        // 100.00 becomes 100. toPlainString keeps the latter from printing as 1E+2.
        if (null != price) {
            holder.tvDepositValue.setText(price.stripTrailingZeros().toPlainString());
        } else {
            holder.tvDepositValue.setText("");
        }
        if (null != rentalCreateTime) {
            holder.TimeStart.setText(rentalCreateTime);
        } else {
            holder.TimeStart.setText("");
        }
        if (null != rentalEndTime) {
            holder.TimeEnd.setText(rentalEndTime);
        } else {
            holder.TimeEnd.setText("");
        }
        // Both branches show the quantity as decimal text; for example, 3 shows as 3.
        if (quantity == 1) {
            holder.tvEditBuyNumber.setText("1");
        } else {
            holder.tvEditBuyNumber.setText("" + quantity);
        }
        // Only a flag of exactly 1 shows the selected icon; 0 or any other value shows unselected.
        if (checked == 1) {
            //  被选中
            holder.Selectframe.setImageResource(R.mipmap.select);
        } else {
            //  未选中
            holder.Selectframe.setImageResource(R.mipmap.unselect);
        }
        // A flag of 0 becomes 1 and fires shop_select; any other value becomes 0 and fires
        // unShop_select. The immediate notifyDataSetChanged redraws now, and the posted refresh
        // redraws again, letting the group header recompute allChecked from the new flag.
        holder.Selectframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsBean.getChecked() == 0) {
                    goodsBean.setChecked(1);
                    if (mItemClickListener != null) {
                        mItemClickListener.shop_select(groupPosition, childPosition);
                    }
                } else {
                    goodsBean.setChecked(0);
                    if (mItemClickListener != null) {
                        mItemClickListener.unShop_select(groupPosition, childPosition);
                    }
                }
                refresh();
                notifyDataSetChanged();
            }
        });
            // Calendar months start at zero, so 11 is the last month. This bound caps both pickers
            // and is set again on each bind.
            endDate.set(2077, 11, 31);
        // The start picker opens only while the row's label reads "确认", the edit mode switched on
        // by change_amend; otherwise the tap does nothing.
        holder.change_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.Change.getText().equals("确认")){
                    //自定义监听事件
                    CustomListener customListener = new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);//点击确定，用于获取滚轮的实时时间
                            ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                            //点击确定按钮，获取滚轮的时间
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData hands the wheel's current date to the
                                    // OnTimeSelectListener; dismiss then closes the picker.
                                    pvCustomTime.returnData();
                                    pvCustomTime.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomTime.dismiss();
                                }
                            });
                        }
                    };
                    // Builds a fresh picker on each tap and keeps it in pvCustomTime, which the
                    // finish and cancel buttons use. Its range runs from the adapter's creation
                    // time up to endDate.
                    pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // The start date is stored on the product as yyyy-MM-dd text. Picking
                            // day D moves selectedDate to D plus one day.
                            goodsBean.setRentalCreateTime(begingetTime(date));
                            selectedDate.setTime(date);//这里很重要，是为了设置后面一个控件的开始时间是在前面一个选择控件的结束时间后。
                            selectedDate.add(Calendar.DATE, 1);
                            // Redraws so that TimeStart shows the new text.
                            notifyDataSetChanged();
                        }
                    }).setRangDate(startDate, endDate)
                            .setLayoutRes(R.layout.pickerview_custom_time, customListener)
                            .build();
                    pvCustomTime.show();
                }
            }
        });
        holder.change_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same edit-mode gate as the start picker.
                if (holder.Change.getText().equals("确认")) {
                    //自定义监听事件
                    CustomListener customListener = new CustomListener() {

                        @Override
                        public void customLayout(View v) {
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);//点击确定，用于获取滚轮的实时时间
                            ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                            //点击确定按钮，获取滚轮的时间
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomTime.returnData();
                                    pvCustomTime.dismiss();
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomTime.dismiss();
                                }
                            });
                        }
                    };
                    // Opens on selectedDate and allows nothing earlier, so after start day D is
                    // picked the end picker offers D+1 through endDate. selectedDate is shared, so
                    // a start picked on one row also bounds the end picker of every other row.
                    // Before any pick, it holds the adapter's creation time.
                    pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // Only the end text changes; selectedDate stays as the start picker
                            // left it.
                            goodsBean.setRentalEndTime(begingetTime(date));
                            notifyDataSetChanged();
                        }
                    })

                            .setDate(selectedDate)
                            .setRangDate(selectedDate, endDate)
                            .setLayoutRes(R.layout.pickerview_custom_time, customListener)
                            .build();
                    pvCustomTime.show();
                }
                }
        });
            // Adds one with no upper limit, writes the new value to the product and shows it at
            // once; for example, 2 becomes 3. The listener call and the refresh run only when a
            // change listener is set.
            holder.ivEditAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer count = goodsBean.getQuantity();
                Integer integer = Integer.valueOf(count);
                count = integer + 1;
                goodsBean.setQuantity(count);
                holder.tvEditBuyNumber.setText("" + count);
                if (mChangeCountListener != null) {
                    mChangeCountListener.onChangeCount(groupPosition, childPosition);
                    refresh();
                }
            }
        });
        // Quantity never goes below 1: 3 becomes 2, while at 1 the toast is shown and nothing
        // changes.
        holder.ivEditSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer count = goodsBean.getQuantity();
                if (count > 1) {
                    Integer newCount = count - 1;
                    goodsBean.setQuantity(newCount);
                    holder.tvEditBuyNumber.setText("" + newCount);
                    if (mChangeCountListener != null) {
                        mChangeCountListener.onChangeCount(groupPosition, childPosition);
                        refresh();
                    }
                } else {
                    ToastUtil.makeText(context, "商品不能再减少了");
                }
            }
        });
        // The last product of a group, e.g. childPosition 2 of 3, shows viewLast instead of view.
        if (childPosition == data.get(groupPosition).getCartProductVoList().size() - 1) {
            holder.view.setVisibility(View.GONE);
            holder.viewLast.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
            holder.viewLast.setVisibility(View.GONE);
        }
        // Toggles the row between the normal label and "确认". Entering edit mode adds the line
        // background and shows the start and end images, and the date pickers open only in this
        // mode. Leaving clears the background with 0 and hides the images while keeping their
        // space. The mode lives only in this row's views, not in the cart data. Either way the
        // change listener is told and the list invalidated, but only when a listener is set.
        holder.change_amend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
                if (!"确认".equals(holder.Change.getText().toString())) {
                    holder.Change.setText("确认");
                    holder.change_time_start.setBackgroundResource(R.drawable.changeline_bg);
                    holder.change_time_end.setBackgroundResource(R.drawable.changeline_bg);
                    holder.startImg.setVisibility(View.VISIBLE);
                    holder.endImg.setVisibility(View.VISIBLE);
                    if (mChangeCountListener != null) {
                        mChangeCountListener.onChangeCount(groupPosition, childPosition);
                        notifyDataSetInvalidated();
                    }
                } else {
                    holder.Change.setText("修改租期");
                    holder.change_time_start.setBackgroundResource(0);
                    holder.change_time_end.setBackgroundResource(0);
                    holder.startImg.setVisibility(View.INVISIBLE);
                    holder.endImg.setVisibility(View.INVISIBLE);
                    if (mChangeCountListener != null) {
                        mChangeCountListener.onChangeCount(groupPosition, childPosition);
                        notifyDataSetInvalidated();
                    }
                }
            }
        });
        // Forwards taps on cart_subscript to all_subscript with the row's group position.
        holder.cart_subscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.all_subscript(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive item clicks.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are declared unstable.
        return false;
    }

    static class GroupViewHolder {
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_store_name)
        TextView tvStoreName;
        @BindView(R.id.shopping_ll)
        LinearLayout shopping_ll;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Views of one item_shopping_car_child row, bound by id in the constructor. The handlers in
     * getChildView capture this holder and update its views directly.
     */
    static class ChildViewHolder {
        @BindView(R.id.iv_selectframe)
        ImageView Selectframe;
        @BindView(R.id.cart_subscript)
        RelativeLayout cart_subscript;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_config)
        TextView tvConfig;

        @BindView(R.id.tv_price_key)
        TextView tvPriceKey;
        @BindView(R.id.tv_price_value)
        TextView tvPriceValue;

        @BindView(R.id.tv_deposit_key)
        TextView tvDepositKey;
        @BindView(R.id.tv_deposit_value)
        TextView tvDepositValue;

        @BindView(R.id.start_text)
        TextView TimeStart;
        @BindView(R.id.end_text)
        TextView TimeEnd;

        @BindView(R.id.iv_edit_subtract)
        ImageView ivEditSubtract;
        @BindView(R.id.tv_edit_buy_number)
        TextView tvEditBuyNumber;
        @BindView(R.id.iv_edit_add)
        ImageView ivEditAdd;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.view_last)
        View viewLast;
        @BindView(R.id.change_time_start)
        LinearLayout change_time_start;
        @BindView(R.id.change_time_end)
        LinearLayout change_time_end;
        @BindView(R.id.change_time)
        TextView Change;
        @BindView(R.id.change_amend)
        LinearLayout change_amend;
        @BindView(R.id.start_img)
        ImageView startImg;
        @BindView(R.id.end_img)
        ImageView endImg;


        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
