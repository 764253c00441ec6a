/*
 * Shows the rental-guide help screen. Five content panels (rental_guide, free_deposit,
 * characteristic, after_sale, platform_introduction) are switched by five radio buttons, and rows
 * inside the panels open separate detail activities. onCreate sets the layout, calls inDate to
 * look up every view and register this activity as its click listener, then reads one of four
 * string extras to choose the starting tab. onClick handles every click: tab ids toggle panel
 * visibility, row ids start an activity, and the back arrow and hardware back key both finish the
 * screen.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.AftersalespolicyActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.BillinginstructionsActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.BusinessActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.CommonproblemActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.CompanyProfile;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.ContactusActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.DepositfreeActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.ExchangemachineActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.ExpensedescriptionActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.ExpressinquiryActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.FailurewarrantyActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.JoinusActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.LeasesecurityActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.OnsiteserviceActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.PayasyougoActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.PreferentialrulesActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RegistrationagreementActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RentalagreementActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RentalmethodActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RentalprocessActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RentpaymentActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.ReturnpolicyActivity;
import net.velvolio.dg_mall.util.StatusBarUtil;

/**
 * The same OnClickListener instance serves every clickable view, so one switch on the view id
 * decides what each click does. Any new clickable view needs both a listener registration in
 * inDate and a case in onClick.
 */
public class RentalguideActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All view fields stay null until inDate runs, so they may only be touched after the call in
     * onCreate.
     */
    private ImageView ic_back;
    /**
     * The panels rental_guide, free_deposit, characteristic, after_sale and platform_introduction
     * are the five content areas; each tab case in onClick shows exactly one of them and hides the
     * other four.
     */
    private ScrollView rental_guide;
    private LinearLayout free_deposit;
    private LinearLayout characteristic;
    private LinearLayout after_sale;
    private LinearLayout platform_introduction;
    /**
     * The radio buttons select_all, obligation, to_send_goods, wait_receiving and stay_back are
     * the tabs; onCreate sets their checked state directly when an extra picks a tab.
     */
    private RadioButton select_all;
    private RadioButton obligation;
    private RadioButton to_send_goods;
    private RadioButton wait_receiving;
    private RadioButton stay_back;
    private LinearLayout help_guide;
    /**
     * The layouts from selct_Process onward are rows inside the panels; each one has its own case
     * in onClick that starts one detail activity.
     */
    private LinearLayout selct_Process;
    private LinearLayout rent_payment;
    private LinearLayout staging;
    private LinearLayout rental_agreement;
    private LinearLayout registration_agreement;
    private LinearLayout take_shipping;
    private LinearLayout preferential_rules;
    private LinearLayout description;
    private LinearLayout lease_security;
    private LinearLayout instructions;
    private LinearLayout select_deposit;
    private LinearLayout select_Payasyougo;
    private LinearLayout select_onsiteservice;
    private LinearLayout select_failure;
    private LinearLayout express_inquiry;
    private LinearLayout select_return;
    private LinearLayout select_aftersales;
    private LinearLayout common_problem;
    private LinearLayout select_company;
    private LinearLayout select_joinus;
    private LinearLayout select_contact;
    private LinearLayout select_business;
/**
 * Reused by every row case in onClick, so after a click it holds only the Intent for the activity
 * most recently started.
 */
private Intent intent;
    /**
     * Holds the value of whichever extra onCreate matched; it is read only inside onCreate.
     */
    private String  after = null;
    /**
     * Order matters here: the layout must be set before inDate, and inDate must run before the
     * extras are read, because the extra branches call methods on the views that inDate assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before setContentView, so the status-bar setting is
        // requested before the window content exists.
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        // findViewById in inDate searches this layout, so every id that inDate looks up must exist
        // in activity_help_rentalguide or the following setOnClickListener call throws a
        // NullPointerException.
        setContentView(R.layout.activity_help_rentalguide);
        //控件初始化
        inDate();
        // This local variable hides the field of the same name; the field is used only by onClick,
        // and this one holds the Intent that started the screen.
        Intent intent = getIntent();
        // The extras are tested in a fixed order: sale, deposit, platform, features. Only the
        // first non-null one is used, even if several are present. If its value does not equal the
        // exact expected label, nothing changes and the panel and tab states defined in the layout
        // stay as they are.
        if (intent.getStringExtra("sale") != null) {
            // For example, an extra sale = "售后服务" makes wait_receiving checked and after_sale the
            // only visible panel, the same state a click on that tab produces.
            after = intent.getStringExtra("sale");
            if (after.equals("售后服务")) {
                // setChecked does not fire the OnClickListener, so this branch repeats the
                // visibility changes from the wait_receiving case in onClick instead of relying on
                // it. select_all is unchecked explicitly rather than relying on any group
                // behaviour.
                select_all.setChecked(false);
                wait_receiving.setChecked(true);
                after_sale.setVisibility(View.VISIBLE);
                characteristic.setVisibility(View.GONE);
                rental_guide.setVisibility(View.GONE);
                free_deposit.setVisibility(View.GONE);
                platform_introduction.setVisibility(View.GONE);
            }
        } else if (intent.getStringExtra("deposit") != null) {
            // For example, deposit = "免押金服务" checks obligation and shows only free_deposit,
            // matching the obligation case in onClick.
            after = intent.getStringExtra("deposit");
            if (after.equals("免押金服务")) {
                // As in the sale branch, setting the checked state alone would not change the
                // panels, so the visibility is set here as well.
                select_all.setChecked(false);
                obligation.setChecked(true);
                free_deposit.setVisibility(View.VISIBLE);
                rental_guide.setVisibility(View.GONE);
                characteristic.setVisibility(View.GONE);
                after_sale.setVisibility(View.GONE);
                platform_introduction.setVisibility(View.GONE);
            }
        } else if (intent.getStringExtra("platform") != null) {
            // For example, platform = "平台介绍" checks stay_back and shows only
            // platform_introduction, matching the stay_back case in onClick.
            after = intent.getStringExtra("platform");
            if (after.equals("平台介绍")) {
                select_all.setChecked(false);
                stay_back.setChecked(true);
                platform_introduction.setVisibility(View.VISIBLE);
                after_sale.setVisibility(View.GONE);
                characteristic.setVisibility(View.GONE);
                rental_guide.setVisibility(View.GONE);
                free_deposit.setVisibility(View.GONE);
            }
        } else if (intent.getStringExtra("features") != null) {
            // For example, features = "广租特色服务" checks to_send_goods and shows only characteristic,
            // matching the to_send_goods case in onClick.
            after = intent.getStringExtra("features");
            if (after.equals("广租特色服务")) {
                select_all.setChecked(false);
                to_send_goods.setChecked(true);
                characteristic.setVisibility(View.VISIBLE);
                platform_introduction.setVisibility(View.GONE);
                after_sale.setVisibility(View.GONE);
                rental_guide.setVisibility(View.GONE);
                free_deposit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 控件初始化并设置点击监听
     */
    public void inDate() {
        // Each view is looked up and immediately given this activity as its listener; a missing id
        // would fail on the second line of its pair, not later in onClick.
        ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        // The five panels also receive the listener, but onClick has no case for their ids, so a
        // click on a panel background takes no action.
        rental_guide = findViewById(R.id.rental_guide);
        rental_guide.setOnClickListener(this);
        free_deposit = findViewById(R.id.free_deposit);
        free_deposit.setOnClickListener(this);
        characteristic = findViewById(R.id.characteristic);
        characteristic.setOnClickListener(this);
        after_sale = findViewById(R.id.after_sale);
        after_sale.setOnClickListener(this);
        platform_introduction = findViewById(R.id.platform_introduction);
        platform_introduction.setOnClickListener(this);
        // The five tab buttons: their clicks reach the visibility cases in onClick, and the
        // checked state itself is managed by the RadioButton.
        select_all = findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        obligation = findViewById(R.id.obligation);
        obligation.setOnClickListener(this);
        to_send_goods = findViewById(R.id.to_send_goods);
        to_send_goods.setOnClickListener(this);
        wait_receiving = findViewById(R.id.wait_receiving);
        wait_receiving.setOnClickListener(this);
        stay_back = findViewById(R.id.stay_back);
        stay_back.setOnClickListener(this);
        // help_guide is registered like the others, but its id also has no case in onClick.
        help_guide = findViewById(R.id.help_guide);
        help_guide.setOnClickListener(this);
        // From here on, each row's id matches one case in onClick that starts a detail activity.
        selct_Process = findViewById(R.id.selct_Process);
        selct_Process.setOnClickListener(this);
        rent_payment = findViewById(R.id.rent_payment);
        rent_payment.setOnClickListener(this);
        staging = findViewById(R.id.staging);
        staging.setOnClickListener(this);
        rental_agreement = findViewById(R.id.rental_agreement);
        rental_agreement.setOnClickListener(this);
        registration_agreement = findViewById(R.id.registration_agreement);
        registration_agreement.setOnClickListener(this);
        take_shipping = findViewById(R.id.take_shipping);
        take_shipping.setOnClickListener(this);
        preferential_rules = findViewById(R.id.preferential_rules);
        preferential_rules.setOnClickListener(this);
        description = findViewById(R.id.description);
        description.setOnClickListener(this);
        lease_security = findViewById(R.id.lease_security);
        lease_security.setOnClickListener(this);
        instructions = findViewById(R.id.instructions);
        instructions.setOnClickListener(this);
        select_deposit = findViewById(R.id.select_deposit);
        select_deposit.setOnClickListener(this);
        select_Payasyougo = findViewById(R.id.select_Payasyougo);
        select_Payasyougo.setOnClickListener(this);
        select_onsiteservice = findViewById(R.id.select_onsiteservice);
        select_onsiteservice.setOnClickListener(this);
        select_failure = findViewById(R.id.select_failure);
        select_failure.setOnClickListener(this);
        express_inquiry = findViewById(R.id.express_inquiry);
        express_inquiry.setOnClickListener(this);
        select_return = findViewById(R.id.select_return);
        select_return.setOnClickListener(this);
        select_aftersales = findViewById(R.id.select_aftersales);
        select_aftersales.setOnClickListener(this);
        common_problem = findViewById(R.id.common_problem);
        common_problem.setOnClickListener(this);
        select_company = findViewById(R.id.select_company);
        select_company.setOnClickListener(this);
        select_joinus = findViewById(R.id.select_joinus);
        select_joinus.setOnClickListener(this);
        select_contact = findViewById(R.id.select_contact);
        select_contact.setOnClickListener(this);
        select_business = findViewById(R.id.select_business);
        select_business.setOnClickListener(this);
    }

    /**
     * Dispatches on the id of the clicked view. The five tab cases each set one panel VISIBLE and
     * the other four GONE, so exactly one panel shows after any tab click. The row cases start one
     * activity each. Ids without a case fall through the switch unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back://返回
                // Ends this activity, returning to whichever screen is below it on the back stack.
                finish();
                break;
            // "All" tab: rental_guide is the scrolling panel that the row items belong to in the
            // default view.
            case R.id.select_all://全部
                    // The four GONE calls are needed because a previously chosen tab may have left
                    // another panel visible; omitting one would show two panels stacked.
                    rental_guide.setVisibility(View.VISIBLE);
                    free_deposit.setVisibility(View.GONE);
                    characteristic.setVisibility(View.GONE);
                    after_sale.setVisibility(View.GONE);
                    platform_introduction.setVisibility(View.GONE);
                break;
            // Same pattern as select_all with free_deposit as the visible panel; each tab case
            // lists all five panels so its result does not depend on the previous tab.
            case R.id.obligation://免押金
                    free_deposit.setVisibility(View.VISIBLE);
                    rental_guide.setVisibility(View.GONE);
                    characteristic.setVisibility(View.GONE);
                    after_sale.setVisibility(View.GONE);
                    platform_introduction.setVisibility(View.GONE);
                break;
            case R.id.to_send_goods://广租特色
                characteristic.setVisibility(View.VISIBLE);
                free_deposit.setVisibility(View.GONE);
                rental_guide.setVisibility(View.GONE);
                after_sale.setVisibility(View.GONE);
                platform_introduction.setVisibility(View.GONE);
                break;
            case R.id.wait_receiving://售后服务
                after_sale.setVisibility(View.VISIBLE);
                characteristic.setVisibility(View.GONE);
                rental_guide.setVisibility(View.GONE);
                free_deposit.setVisibility(View.GONE);
                platform_introduction.setVisibility(View.GONE);
                break;
            case R.id.stay_back://平台介绍
                platform_introduction.setVisibility(View.VISIBLE);
                after_sale.setVisibility(View.GONE);
                characteristic.setVisibility(View.GONE);
                rental_guide.setVisibility(View.GONE);
                free_deposit.setVisibility(View.GONE);
                break;
            // Each row case builds an explicit Intent naming one target class and adds no extras,
            // so the target screen receives nothing from this one. This activity stays on the back
            // stack beneath it.
            case R.id.selct_Process://租机流程
                intent = new Intent(RentalguideActivity.this, RentalprocessActivity.class);
                startActivity(intent);
                break;
            case R.id.rent_payment://租金支付规则
                intent = new Intent(RentalguideActivity.this, RentpaymentActivity.class);
                startActivity(intent);
                break;
            case R.id.staging://分期租机
                intent = new Intent(RentalguideActivity.this, RentalmethodActivity.class);
                startActivity(intent);
                break;
            case R.id.rental_agreement://机器租赁协议
                intent = new Intent(RentalguideActivity.this, RentalagreementActivity.class);
                startActivity(intent);
                break;
            case R.id.registration_agreement://用户注册协议
                intent = new Intent(RentalguideActivity.this, RegistrationagreementActivity.class);
                startActivity(intent);
                break;
            // The take_shipping row opens ExchangemachineActivity; the row id and the class name
            // differ, so look the mapping up here rather than by name.
            case R.id.take_shipping://提前送货/换机规则
                intent = new Intent(RentalguideActivity.this, ExchangemachineActivity.class);
                startActivity(intent);
                break;
            case R.id.preferential_rules://减免优惠说明
                intent = new Intent(RentalguideActivity.this, PreferentialrulesActivity.class);
                startActivity(intent);
                break;
            case R.id.description://租赁费用说明
                intent = new Intent(RentalguideActivity.this, ExpensedescriptionActivity.class);
                startActivity(intent);
                break;
            case R.id.lease_security://租赁安全协议
                intent = new Intent(RentalguideActivity.this, LeasesecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.instructions://开票说明
                intent = new Intent(RentalguideActivity.this, BillinginstructionsActivity.class);
                startActivity(intent);
                break;
            case R.id.select_deposit://免押金说明
                intent = new Intent(RentalguideActivity.this, DepositfreeActivity.class);
                startActivity(intent);
                break;
            // The select_Payasyougo row opens PayasyougoActivity, the page for the "多租多得用机特权"
            // item.
            case R.id.select_Payasyougo://多租多得用机特权
                intent = new Intent(RentalguideActivity.this, PayasyougoActivity.class);
                startActivity(intent);
                break;
            case R.id.select_onsiteservice://上门服务
                intent = new Intent(RentalguideActivity.this, OnsiteserviceActivity.class);
                startActivity(intent);
                break;
            case R.id.select_failure://维修规则
                intent = new Intent(RentalguideActivity.this, FailurewarrantyActivity.class);
                startActivity(intent);
                break;
            case R.id.express_inquiry://寄回快递查询
                intent = new Intent(RentalguideActivity.this, ExpressinquiryActivity.class);
                startActivity(intent);
                break;
            case R.id.select_return://退货政策
                intent = new Intent(RentalguideActivity.this, ReturnpolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.select_aftersales://售后服务政策
                intent = new Intent(RentalguideActivity.this, AftersalespolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.common_problem://常见问题
                intent = new Intent(RentalguideActivity.this, CommonproblemActivity.class);
                startActivity(intent);
                break;
            // CompanyProfile is started the same way as the other targets, although its class name
            // has no Activity suffix.
            case R.id.select_company://去公司简介
                intent = new Intent(RentalguideActivity.this, CompanyProfile.class);
                startActivity(intent);
                break;
            case R.id.select_joinus://加入我们
                intent = new Intent(RentalguideActivity.this, JoinusActivity.class);
                startActivity(intent);
                break;
            case R.id.select_contact://联系我们
                intent = new Intent(RentalguideActivity.this, ContactusActivity.class);
                startActivity(intent);
                break;
            case R.id.select_business://商户入驻
                intent = new Intent(RentalguideActivity.this, BusinessActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Overrides Activity.onKeyDown even without the annotation. The back key is handled here by
     * finishing, the same as the ic_back arrow, and returning true stops further default handling
     * of that key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        // Keys other than back go to the default Activity handling unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
