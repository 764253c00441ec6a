/*
 * Acts as the help-center menu. onCreate calls inData, which finds eleven rows plus the back icon
 * and registers this activity as the click listener for every one of them. onClick then maps the
 * clicked view id to a target activity. Four entries lead to RentalguideActivity: rent_guide adds
 * no extra, while after_service, free_deposit_service and Platform_introduction each add one
 * string extra under a different key. The back icon and the back key both finish the activity.
 */
package net.velvolio.dg_mall.activity.helpCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.ApplyaninvoiceActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.DepositprocessActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.FreightActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.InstallmentActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.InvoiceconsiderationsActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.RentalguideActivity;
import net.velvolio.dg_mall.activity.lease.order.OrderActivity;
import net.velvolio.dg_mall.activity.personalCenter.AccountSecurity;
import net.velvolio.dg_mall.util.StatusBarUtil;

/*
    实现帮助中心的逻辑代码模块
 */
    public class HelpCenterActivity extends AppCompatActivity implements View.OnClickListener {

        /**
         * Each row field is assigned in inData and used there only to attach this activity as its
         * listener.
         */
        private LinearLayout se_staging; // 分期相关
        private LinearLayout deposit_refund; // 定金相关
        private LinearLayout freight; // 快递运费相关
        private LinearLayout invoice; // 注意事项相关
        private LinearLayout Apply_an_invoice; // 申请开具发票
        private LinearLayout order_tracking; // 订单跟踪相关
        private LinearLayout rent_guide; // 租赁指南
        private LinearLayout free_deposit_service; // 免押服务
        private LinearLayout account_security; // 账户安全
        private LinearLayout after_service; // 售后服务
        private LinearLayout Platform_introduction; // 平台介绍


        /**
         * Shared by every branch of onClick and overwritten on each tap, so it only ever holds the
         * last intent started.
         */
        private Intent intent; // 用于跳转页面的意图
        private ImageView ic_back; // 上一页

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Called before super.onCreate, the same order the other help-center pages here use.
            StatusBarUtil.setStatusBarTranslucent(this, true);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_help_center); // 设置帮助中心布局
            inData();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Finishes directly and returns true, so the superclass never sees the back key; any
            // other key falls through to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }


        /**
         * Must run after setContentView, since each findViewById searches the content view just
         * set. An id missing from that layout would return null, and the setOnClickListener that
         * follows would then throw.
         */
        public void inData() {
//        分期
            se_staging = (LinearLayout) findViewById(R.id.staging);
            se_staging.setOnClickListener(this);
//        定金
            deposit_refund = (LinearLayout) findViewById(R.id.deposit_refund);
            deposit_refund.setOnClickListener(this);
//        运费
            freight = (LinearLayout) findViewById(R.id.freight);
            freight.setOnClickListener(this);
//        发票问题
            invoice = (LinearLayout) findViewById(R.id.invoice);
            invoice.setOnClickListener(this);
//        申请开具发票
            Apply_an_invoice = (LinearLayout) findViewById(R.id.Apply_an_invoice);
            Apply_an_invoice.setOnClickListener(this);
//        上一页
            ic_back = (ImageView) findViewById(R.id.ic_back);
            ic_back.setOnClickListener(this);

//        订单跟踪
            order_tracking = (LinearLayout) findViewById(R.id.order_tracking);
            order_tracking.setOnClickListener(this);

//        账户安全
            account_security = (LinearLayout) findViewById(R.id.account_security);
            account_security.setOnClickListener(this);

//        租赁指南
            rent_guide = (LinearLayout) findViewById(R.id.rent_guide);
            rent_guide.setOnClickListener(this);


//        售后服务
            after_service = (LinearLayout) findViewById(R.id.after_service);
            after_service.setOnClickListener(this);

//        免押服务
            free_deposit_service = (LinearLayout) findViewById(R.id.free_deposit_service);
            free_deposit_service.setOnClickListener(this);

//        平台介绍
            Platform_introduction = (LinearLayout) findViewById(R.id.Platform_introduction);
            Platform_introduction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each case starts a new activity on top of this one without finishing it, so leaving
            // a page returns to this menu. Ids not listed reach default and do nothing.
            switch (view.getId()) {
                // The back icon behaves the same as the back key in onKeyDown.
                case R.id.ic_back:
                    finish();
                    break;
                case R.id.staging:
                    intent = new Intent(this, InstallmentActivity.class);
                    startActivity(intent);
                    break;
                case R.id.deposit_refund:
                    intent = new Intent(this, DepositprocessActivity.class);
                    startActivity(intent);
                    break;
                case R.id.freight:
                    intent = new Intent(this, FreightActivity.class);
                    startActivity(intent);
                    break;
                case R.id.invoice:
                    intent = new Intent(this, InvoiceconsiderationsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.Apply_an_invoice:
                    intent = new Intent(this, ApplyaninvoiceActivity.class);
                    startActivity(intent);
                    break;
                // Order tracking and account security lead outside the help-center package, to
                // OrderActivity and AccountSecurity.
                case R.id.order_tracking:
                    intent = new Intent(this, OrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rent_guide:
                    intent = new Intent(this, RentalguideActivity.class);
                    startActivity(intent);
                    break;
                case R.id.after_service:
                    // Same target as rent_guide; only the extra differs, here under the key sale.
                    intent = new Intent(this, RentalguideActivity.class);
                    intent.putExtra("sale", "售后服务");
                    startActivity(intent);
                    break;
                case R.id.account_security:
                    intent = new Intent(this, AccountSecurity.class);
                    startActivity(intent);
                    break;
                case R.id.free_deposit_service:
                    intent = new Intent(this, RentalguideActivity.class);
                    // Uses the key deposit, distinct from sale and platform, so any intent started
                    // here carries at most one of the three keys.
                    intent.putExtra("deposit", "免押金服务");
                    startActivity(intent);
                    break;
                case R.id.Platform_introduction:
                    intent = new Intent(this, RentalguideActivity.class);
                    intent.putExtra("platform", "平台介绍");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
