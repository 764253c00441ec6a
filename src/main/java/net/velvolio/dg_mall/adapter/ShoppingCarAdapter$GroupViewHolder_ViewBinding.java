/*
 * Binds the three header views of a cart group row into a GroupViewHolder by id, and clears them
 * again in unbind(), which throws on a second call because the first call sets target to null.
 */
package net.velvolio.dg_mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.velvolio.dg_mall.R;

public class ShoppingCarAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private ShoppingCarAdapter.GroupViewHolder target;

  @UiThread
  public ShoppingCarAdapter$GroupViewHolder_ViewBinding(ShoppingCarAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, and the error names the field.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.shopping_ll = Utils.findRequiredViewAsType(source, R.id.shopping_ll, "field 'shopping_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.tvStoreName = null;
    target.shopping_ll = null;
  }
}
