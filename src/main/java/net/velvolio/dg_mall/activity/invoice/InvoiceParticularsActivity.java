/*
 * Shows the invoice details for one order. onCreate reads the order number from the launching
 * intent, binds the views in initView, then passes the number to getlistDetails. That method
 * fetches the invoice on a new worker thread and posts the reply to the main looper, where the
 * JSON is parsed and written into the views initView bound. A status of 1 fills the screen, the
 * not-logged-in code opens the login screen, and any other code shows the server's message. The
 * back button and the back key both just finish the activity.
 */
package net.velvolio.dg_mall.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  发票详情
 * */
public class InvoiceParticularsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A TextView used as the back button; onClick finishes the activity when it is tapped.
     */
    private TextView iv_back;//返回按钮
    private String orderNo;//订单号
    private TextView Billing_status;
    private TextView Order_numbering;
    private TextView time;
    private TextView types_of;
    private TextView Invoice;
    private TextView tax_number;
    private TextView address;
    /**
     * Request parameters for the detail call; onCreate fills it with the single key orderNo.
     */
    private HashMap<String, String> map;
    private Intent intent;
    /**
     * Address text to display, filled in from the response before the enterprise branch shows it.
     */
    private String getaddress;
    /**
     * Taxpayer number text to display, set from the response and shown only in the enterprise
     * branch.
     */
    private String tax_Number;
    private TextView unit_type;
    /**
     * Hidden for personal invoices and shown for enterprise ones, together with visi_address.
     */
    private LinearLayout paragraph;
    private LinearLayout visi_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //使状态栏透明
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_invoice_particulars);
        //获取订单
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // orderNo parameter.
        orderNo = intent.getStringExtra("orderNo");

        // Must run before the request, because the posted response handler writes straight into
        // these fields.
        initView();
        /*
         *发票详情接口数据
         * */
        map = new HashMap<>();
        map.put("orderNo",orderNo);
        getlistDetails(map, InterfaceData.INVOICE_PARTICULARS.getUrl());
    }

    private void initView() {
        iv_back = (TextView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        Billing_status = (TextView) findViewById(R.id.Billing_status);
        Order_numbering = (TextView) findViewById(R.id.Order_numbering);
        time = (TextView) findViewById(R.id.time);
        types_of = (TextView) findViewById(R.id.types_of);
        Invoice = (TextView) findViewById(R.id.Invoice);
        tax_number = (TextView) findViewById(R.id.tax_number);
        address = (TextView) findViewById(R.id.address);
        unit_type = (TextView) findViewById(R.id.unit_type);
        paragraph = (LinearLayout) findViewById(R.id.paragraph);
        visi_address = (LinearLayout) findViewById(R.id.visi_address);

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
    /*
     *发票详情
     * */
    public void getlistDetails(HashMap map, String url) {
        // The request runs on a separate thread, and only the Runnable posted below touches the
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null response is treated below as a failed request and shown as the
                // request_error toast.
                final String response = HttpUtil.requestGetBySyn(map, url, InvoiceParticularsActivity.this);
                System.out.println(response);
                //用post(Runnable)方法就执行到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject re = new JSONObject(response);
                                // The status is read as text, so it is compared with strings such
                                // as "1". getString throws JSONException when the key is missing,
                                // and that lands in the catch that shows an_internal_exception.
                                String code = re.getString("status");
                                /*
                                 *返回数据
                                 * */
                                if (code.equals("1")) {
                                    // All detail fields are read from the nested invoiceDetailsVo
                                    // object rather than from the top level.
                                    JSONObject jsobject_schand = re.optJSONObject("invoiceDetailsVo");
                                    //状态
                                    String  status = jsobject_schand.getString("status")+"";
                                    //订单编号
                                    String  orderNo = jsobject_schand.getString("orderNo");
                                    //下单时间/申请时间
                                    String  createTime= jsobject_schand.getString("createTime");
                                    //发票类型
                                    String invoiceType = jsobject_schand.getString("invoiceType");
                                    //收件地址
                                    String  address = jsobject_schand.getString("address");
                                    if(address != null){
                                        // The literal text "nullnull" and an empty string both
                                        // display as 无. Any other text is shown as sent.
                                        if ("nullnull".equals(jsobject_schand.optString("address")) || "".equals(jsobject_schand.optString("address")) ){
                                            getaddress = "无";
                                        }else{
                                            getaddress = jsobject_schand.optString("address");
                                            
                                        }
                                    }

                                    //开票内容
                                    String  name = jsobject_schand.getString("name");
                                    //税号
                                    if(jsobject_schand.optString("taxpayerNumber") != null){
                                        // Same rule for the tax number, except that the
                                        // placeholder text compared here is "null".
                                        if ("null".equals(jsobject_schand.optString("taxpayerNumber")) || "".equals(jsobject_schand.optString("taxpayerNumber")) ){
                                            tax_Number = "无";
                                        }else{
                                            tax_Number = jsobject_schand.optString("taxpayerNumber");
                                        }
                                    }


                                    //判断普通还是专属发票的显示
                                    if(invoiceType.equals("1")){
                                        types_of.setText("普通发票");
                                    }else{
                                        types_of.setText("专用发票");
                                    }
                                    //判断企业还是个人
                                    if(jsobject_schand.optString("unitType").equals("null")){
                                        unit_type.setText("个人");
                                        Order_numbering.setText(orderNo);
                                        time.setText(createTime);
                                        // Personal invoices have no tax number or address, so both
                                        // sections are removed from the layout instead of being
                                        // left blank.
                                        paragraph.setVisibility(View.GONE);
                                        visi_address.setVisibility(View.GONE);
                                        Invoice.setText(name);
                                    }else {
                                        unit_type.setText("企业");
                                        Order_numbering.setText(orderNo);
                                        time.setText(createTime);
                                        paragraph.setVisibility(View.VISIBLE);
                                        visi_address.setVisibility(View.VISIBLE);
                                        tax_number.setText(tax_Number);
                                        // The activity field must be qualified here because the
                                        // local String named address shadows it.
                                        InvoiceParticularsActivity.this.address.setText(getaddress);
                                        Invoice.setText(name);
                                    }
                                    //修改状态
                                    if(status.equals("1")){
                                        Billing_status.setText("待审核");
                                    }else if(status.equals("2")){
                                        Billing_status.setText("已完成");
                                    }


                                } else if (code.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    //未登录时跳转到登录页
                                    intent = new Intent(InvoiceParticularsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // If msg is also missing, getString throws and the generic
                                    // internal-exception toast is shown instead.
                                    String msg = re.getString("msg");

                                    Toast.makeText(InvoiceParticularsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(InvoiceParticularsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(InvoiceParticularsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Finishing here and returning true consumes the key, so the default back handling is
            // not run.
            case KeyEvent.KEYCODE_BACK:
                finish();//可以返回到上一个页面
                //return true 按返回键，不会触发onBackPress
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
