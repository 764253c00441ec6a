/*
 * Connects each field of a cart product row holder to its view inside the row layout, and clears
 * those fields again later. The constructor looks every view up by id under source and writes it
 * into target. unbind() nulls the same fields. unbind() works only once per binding: the first
 * call sets target to null, so a second call throws.
 */
package net.velvolio.dg_mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.velvolio.dg_mall.R;

public class ShoppingCarAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled until unbind() runs; null afterwards marks the binding as
   * cleared.
   */
  private ShoppingCarAdapter.ChildViewHolder target;

  /**
   * Each lookup is by resource id under source, so every listed id must exist in the row layout.
   * The quoted field text only labels the error raised when a required view is missing or has
   * another type. Marked for the UI thread.
   */
  @UiThread
  public ShoppingCarAdapter$ChildViewHolder_ViewBinding(ShoppingCarAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.Selectframe = Utils.findRequiredViewAsType(source, R.id.iv_selectframe, "field 'Selectframe'", ImageView.class);
    target.cart_subscript = Utils.findRequiredViewAsType(source, R.id.cart_subscript, "field 'cart_subscript'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
    target.tvPriceKey = Utils.findRequiredViewAsType(source, R.id.tv_price_key, "field 'tvPriceKey'", TextView.class);
    target.tvPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_price_value, "field 'tvPriceValue'", TextView.class);
    target.tvDepositKey = Utils.findRequiredViewAsType(source, R.id.tv_deposit_key, "field 'tvDepositKey'", TextView.class);
    target.tvDepositValue = Utils.findRequiredViewAsType(source, R.id.tv_deposit_value, "field 'tvDepositValue'", TextView.class);
    target.TimeStart = Utils.findRequiredViewAsType(source, R.id.start_text, "field 'TimeStart'", TextView.class);
    target.TimeEnd = Utils.findRequiredViewAsType(source, R.id.end_text, "field 'TimeEnd'", TextView.class);
    target.ivEditSubtract = Utils.findRequiredViewAsType(source, R.id.iv_edit_subtract, "field 'ivEditSubtract'", ImageView.class);
    target.tvEditBuyNumber = Utils.findRequiredViewAsType(source, R.id.tv_edit_buy_number, "field 'tvEditBuyNumber'", TextView.class);
    target.ivEditAdd = Utils.findRequiredViewAsType(source, R.id.iv_edit_add, "field 'ivEditAdd'", ImageView.class);
    // view and viewLast are fetched without a type, because the holder declares them as plain
    // View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.viewLast = Utils.findRequiredView(source, R.id.view_last, "field 'viewLast'");
    target.change_time_start = Utils.findRequiredViewAsType(source, R.id.change_time_start, "field 'change_time_start'", LinearLayout.class);
    target.change_time_end = Utils.findRequiredViewAsType(source, R.id.change_time_end, "field 'change_time_end'", LinearLayout.class);
    target.Change = Utils.findRequiredViewAsType(source, R.id.change_time, "field 'Change'", TextView.class);
    target.change_amend = Utils.findRequiredViewAsType(source, R.id.change_amend, "field 'change_amend'", LinearLayout.class);
    target.startImg = Utils.findRequiredViewAsType(source, R.id.start_img, "field 'startImg'", ImageView.class);
    target.endImg = Utils.findRequiredViewAsType(source, R.id.end_img, "field 'endImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the field be cleared before the holder's fields are. A
    // repeated call therefore fails at once with IllegalStateException instead of nulling the
    // fields twice.
    ShoppingCarAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the holder's references to the row's views.
    target.Selectframe = null;
    target.cart_subscript = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvConfig = null;
    target.tvPriceKey = null;
    target.tvPriceValue = null;
    target.tvDepositKey = null;
    target.tvDepositValue = null;
    target.TimeStart = null;
    target.TimeEnd = null;
    target.ivEditSubtract = null;
    target.tvEditBuyNumber = null;
    target.ivEditAdd = null;
    target.view = null;
    target.viewLast = null;
    target.change_time_start = null;
    target.change_time_end = null;
    target.Change = null;
    target.change_amend = null;
    target.startImg = null;
    target.endImg = null;
  }
}
