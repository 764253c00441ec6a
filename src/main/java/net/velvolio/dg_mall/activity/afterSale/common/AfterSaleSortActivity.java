/*
 * Shows a screen for choosing an after-sale type and forwards the order to the matching flow.
 * onCreate binds the views, then stores the orderNo, productskuId and result extras it was
 * launched with. onClick copies those three strings into the next screen's intent together with an
 * int refund code, starts it and closes this screen. The header's more button opens a small
 * shortcut popup that is built again on each tap.
 */
package net.velvolio.dg_mall.activity.afterSale.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.exchange.ExchangeActivity;
import net.velvolio.dg_mall.activity.afterSale.onlyRefund.OnlyRefundActivity;
import net.velvolio.dg_mall.activity.afterSale.refunds.RefundsActivity;
import net.velvolio.dg_mall.activity.afterSale.service.ServiceActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class AfterSaleSortActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView title;
    private ImageView more;
    /**
     * Reassigned on every tap of the more button, so it refers to the most recently built popup;
     * the home shortcut dismisses the popup through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Used only by the popup's home and search shortcuts.
     */
    private Intent intent ;
    /**
     * Holds the last intent built for one of the four after-sale choices.
     */
    private Intent intent1;

    /**
     * Copied from the launching intent in onCreate and passed on unchanged; each stays null if
     * that intent lacks the extra.
     */
    private String orderNo;
    private String productskuId;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_sort);
        // initView must run before initData, because initData writes to the title view that
        // initView looks up.
        initView();
        initData();
        // Clicks cannot arrive before onCreate returns, so these fields are filled before onClick
        // forwards them.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        productskuId = intent.getStringExtra("productskuId");
        result = intent.getStringExtra("result");
        DialogUtil.disimissDialog();
    }

    //绑定控件并设置点击监听
    private void initView() {
        // Every clickable view routes to this activity's onClick, which tells them apart by id.
        findViewById(R.id.ic_back).setOnClickListener(AfterSaleSortActivity.this);
        findViewById(R.id.iv_only_refund).setOnClickListener(AfterSaleSortActivity.this);
        findViewById(R.id.iv_refunds).setOnClickListener(AfterSaleSortActivity.this);
        findViewById(R.id.iv_exchange).setOnClickListener(AfterSaleSortActivity.this);
        findViewById(R.id.iv_service).setOnClickListener(AfterSaleSortActivity.this);
        more = findViewById(R.id.ic_more);
        more.setOnClickListener(AfterSaleSortActivity.this);
        title = findViewById(R.id.ic_title);
    }

    //显示标题
    private void initData() {
        title.setText("选择售后类型");
    }

    //处理点击事件
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ic_back:
                finish();
                break;

            // Each of the four choices sends the same three extras plus a refund code: 1 here, 2
            // for refunds, 3 for exchange and 4 for service. finish() afterwards removes this
            // chooser from the back stack, so pressing back on the next screen skips it.
            case R.id.iv_only_refund:
                intent1 = new Intent(this, OnlyRefundActivity.class);
                intent1.putExtra("refund",1);
                intent1.putExtra("orderNo",orderNo);
                intent1.putExtra("productskuId",productskuId);
                intent1.putExtra("result",result);
                startActivity(intent1);
                finish();
                break;

            case R.id.iv_refunds:
                intent1 = new Intent(this, RefundsActivity.class);
                intent1.putExtra("refund",2);
                intent1.putExtra("orderNo",orderNo);
                intent1.putExtra("productskuId",productskuId);
                intent1.putExtra("result",result);
                startActivity(intent1);
                finish();
                break;

            case R.id.iv_exchange:
                intent1 = new Intent(this, ExchangeActivity.class);
                intent1.putExtra("orderNo",orderNo);
                intent1.putExtra("productskuId",productskuId);
                intent1.putExtra("result",result);
                intent1.putExtra("refund",3);
                startActivity(intent1);
                finish();
                break;

            case R.id.iv_service:
                intent1 = new Intent(this, ServiceActivity.class);
                intent1.putExtra("refund",4);
                intent1.putExtra("orderNo",orderNo);
                intent1.putExtra("productskuId",productskuId);
                intent1.putExtra("result",result);
                startActivity(intent1);
                finish();
                break;

            // Builds and shows a new popup each time; earlier popup instances are not reused.
            case R.id.ic_more:
                ShowPopupWindow();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true to consume the key; other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Inflates product_details_more with no parent and wraps it in a focusable wrap-content popup
     * anchored under the more icon.
     */
    private void ShowPopupWindow(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupWindowView = inflater.inflate(R.layout.product_details_more, null, false);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The x offset of minus twice the anchor width moves the popup to the left of the icon,
        // e.g. a 48 px icon gives an offset of -96 px; from SDK 24 on, the overload with left
        // gravity is used.
        if(Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message and footprint entries only show a toast.
                Toast.makeText(popupWindowView.getContext(),"消息",Toast.LENGTH_SHORT).show();
            }
        });
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home opens MainActivity, dismisses the popup and finishes this screen.
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens on top of this screen without closing it or the popup.
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(popupWindowView.getContext(),"浏览足迹",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
