/*
 * Binds the views of a cart layout to fields on a CartFragment and wires three click handlers,
 * then releases them in unbind. The constructor looks up each id under the given root view, casts
 * it to the expected widget type and assigns it to the fragment. The three clickable views are
 * also kept in this object's fields so unbind can detach their listeners. Bindings can be cleared
 * once; a second unbind call throws IllegalStateException.
 */
package net.velvolio.dg_mall.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.velvolio.dg_mall.R;

public class CartFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private CartFragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View backClick;
    private View quanAddClick;
    private View tvTitlebarRightClick;

    @UiThread
    public CartFragment_ViewBinding(final CartFragment target, View view) {
        this.target = target;

        View view2;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // goes into that error message.
        view2 = Utils.findRequiredView(view, R.id.iv_back, "field 'back' and method 'onViewClickedback'");
        target.back = Utils.castView(view2, R.id.iv_back, "field 'back'", ImageView.class);
        backClick = view2;
        // The debouncing listener drops a repeat click that arrives while an earlier click is
        // still being handled.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedback(p0);
            }
        });
        // quan_add and tvTitlebarRight both call onViewClicked, so that method must tell them
        // apart by the passed view's id.
        view2 = Utils.findRequiredView(view, R.id.quan_add, "field 'quan_add' and method 'onViewClicked'");
        target.quan_add = Utils.castView(view2, R.id.quan_add, "field 'quan_add'", TextView.class);
        quanAddClick = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without handlers use findRequiredViewAsType, which does the lookup and the cast in
        // one call.
        target.tvTitlebarCenter = Utils.findRequiredViewAsType(view, R.id.tv_titlebar_center, "field 'tvTitlebarCenter'", TextView.class);

        view2 = Utils.findRequiredView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onViewClicked'");
        target.tvTitlebarRight = Utils.castView(view2, R.id.tv_titlebar_right, "field 'tvTitlebarRight'", TextView.class);
        tvTitlebarRightClick = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.elvShoppingCar = Utils.findRequiredViewAsType(view, R.id.elv_shopping_car, "field 'elvShoppingCar'", ExpandableListView.class);
        target.ivSelectAll = Utils.findRequiredViewAsType(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
        target.llSelectAll = Utils.findRequiredViewAsType(view, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
        target.btnOrder = Utils.findRequiredViewAsType(view, R.id.btn_order, "field 'btnOrder'", Button.class);
        target.btnDelete = Utils.findRequiredViewAsType(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(view, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvFreight = Utils.findRequiredViewAsType(view, R.id.tv_freight, "field 'tvFreight'", TextView.class);
        target.rlTotalPrice = Utils.findRequiredViewAsType(view, R.id.rl_total_price, "field 'rlTotalPrice'", RelativeLayout.class);
        target.rl = Utils.findRequiredViewAsType(view, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.ivNoContant = Utils.findRequiredViewAsType(view, R.id.iv_no_content, "field 'ivNoContant'", ImageView.class);
        target.rlNoContent = Utils.findRequiredViewAsType(view, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CartFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-nulled click
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail at the guard above.
        this.target = null;
        target.back = null;
        target.quan_add = null;
        target.tvTitlebarCenter = null;
        target.tvTitlebarRight = null;
        target.elvShoppingCar = null;
        target.ivSelectAll = null;
        target.llSelectAll = null;
        target.btnOrder = null;
        target.btnDelete = null;
        target.tvTotalPrice = null;
        target.tvFreight = null;
        target.rlTotalPrice = null;
        target.rl = null;
        target.ivNoContant = null;
        target.rlNoContent = null;
        // Removing the listeners drops the anonymous listeners' captured reference to the
        // fragment, so the views no longer hold it.
        backClick.setOnClickListener(null);
        backClick = null;
        quanAddClick.setOnClickListener(null);
        quanAddClick = null;
        tvTitlebarRightClick.setOnClickListener(null);
        tvTitlebarRightClick = null;
    }
}
