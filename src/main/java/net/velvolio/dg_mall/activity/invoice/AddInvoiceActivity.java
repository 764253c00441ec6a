/*
 * Collects invoice details for the order number passed in the intent extra "orderNo", checks them
 * and posts them to the server. The enterprise/personal and ordinary/special radio listeners set
 * select_unit_type and invoice_type. submit reads these two values to decide which fields are
 * required and which keys go into the request map. The province-city-district text comes from an
 * AreaPickerView built from assets/address.json, and its callback stores the joined labels in
 * location for submit to read. addData sends the POST on a new thread and handles the reply on the
 * main looper, where status "1" opens InvoiceapplyActivity and closes this screen.
 */
package net.velvolio.dg_mall.activity.invoice;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.bean.AddressFreeBean;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.AreaPickerView;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加发票信息
 */

public class AddInvoiceActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView ic_back, province;
    private Button ic_next;
    private RadioGroup radioGroup, invoice_radioGroup;
    /**
     * Province tree parsed from address.json in initData; the picker callback indexes into it with
     * the returned positions, so it must be loaded before the picker can be shown.
     */
    private List<AddressFreeBean> addressBeans;
    private EditText company_name, taxpayer_number, bank_account, bank_number, phone_number, e_mail, details_address;
    //普票/专票、企业/个人选中状态
    private Integer invoice_type, select_unit_type;
    //选中企业时显示的段落
    private LinearLayout paragraph, redlining, tv_number, visi_address, tv_paragraph;
    //选择后的省市区的值
    private String location = null;
    /**
     * Read once from the launching intent in onCreate and sent unchanged as "orderNo" in both
     * request variants; getStringExtra gives null if the extra is absent.
     */
    private String orderNo;
    private Intent intent;
    private RadioButton radioButton_ordinary, radioButton_dedicated;
    private AreaPickerView areaPickerView;
    /**
     * Last index array returned by the picker, null until the first selection; handed back to
     * setSelect each time the picker is reopened.
     */
    private int[] selectedIndexes;
    private View tv_view;

    {
        // Defaults are enterprise (1) and ordinary invoice (1), so submit takes the enterprise
        // branch until the personal radio is checked.
        invoice_type = 1;
        select_unit_type = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the form
        // layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_invoice_mess);
        orderNo = getIntent().getStringExtra("orderNo");
        Log.e("aac", "ccss" + orderNo);
        // initView must run first, because initData attaches listeners to radioGroup,
        // invoice_radioGroup and the province view, which initView looks up.
        initView();
        initData();
    }

    /**
     * Reads every field trimmed, then validates in a fixed order and stops at the first failure
     * with a toast, so one tap shows one message. Enterprise (1) requires every field; personal
     * (2) needs only name, phone and e-mail. Any other unit type skips both branches and still
     * calls addData with an empty map.
     */
    private void submit() {
        HashMap<String, String> Map = new HashMap<>();
        String c = company_name.getText().toString().trim();
        //姓名
        String t = taxpayer_number.getText().toString().trim();
        //纳税人识别号
        String b = bank_account.getText().toString().trim();
        //开户银行
        String bn = bank_number.getText().toString().trim();
        //银行账号
        String p = phone_number.getText().toString().trim();
        //手机号码
        String e = e_mail.getText().toString().trim();
        //电子邮箱
        String d = location;
        //省市区
        String de = details_address.getText().toString().trim();
        //详情地址
        if (select_unit_type.equals(1)) {
            //企业
            Log.e("进来了 ！", "aaa");
         // Order matters: with both the tax number and the bank account blank, only the tax number
         // message appears.
         if (TextUtils.isEmpty(c)) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!isChinese(c)) {
                Toast.makeText(this, "姓名不合法", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(t)) {
                Toast.makeText(this, "纳税人识别号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(b)) {
                Toast.makeText(this, "开户银行不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(bn)) {
                Toast.makeText(this, "银行账号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(p)){
                Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }else if(!isMobileNO(p)){
                // isMobileNO needs exactly 11 digits, so "1381234567" (10 digits) fails even
                // though its prefix is valid.
                Toast.makeText(this,"手机号码不合法",Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(e)){
            Toast.makeText(this,"电子邮箱不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if(TextUtils.isEmpty(d)){
            // d is location, which stays null until the area picker has returned a choice, so this
            // fires when no area was picked.
            Toast.makeText(this,"邮寄地址不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if(TextUtils.isEmpty(de)){
            Toast.makeText(this,"详情地址不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
            // Enterprise requests carry receiptType "1" and every form field, with the picked area
            // under "province" and the detail address under "address".
            Map.put("orderNo", orderNo);
            Map.put("receiptType", "1");
            //发票需要类型
            Map.put("invoiceType", invoice_type.toString());
            //发票类型 1：普通 2：专用
            Map.put("unitType", select_unit_type.toString());
            //单位类型 1：企业 2：个人
            Map.put("name", c);
            // 姓名
            Map.put("taxpayerNumber", t);
            //纳税人识别号
            Map.put("bankAccount", b);
            //开户银行
            Map.put("bankCardNumber", bn);
            //银行账号
            Map.put("mobilePhone", p);
            //手机号码
            Map.put("province", d);
            //省市区
            Map.put("eMail", e);
            //电子邮箱
            Map.put("address", de);
            //详情地址
            Log.e("外面的数据", "aa" + Map.toString());
        } else if (select_unit_type.equals(2)) {
            //个人
            Log.e("进来了 ！", "cc");
         // Personal validation checks only the name, phone and e-mail; the tax, bank and address
         // fields are neither checked nor sent.
         if (TextUtils.isEmpty(c)) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!isChinese(c)) {
                Toast.makeText(this, "姓名不合法", Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(p)){
                Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }else if(!isMobileNO(p)){
                Toast.makeText(this,"手机号码不合法",Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(e)){
            Toast.makeText(this,"电子邮箱不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
            // Personal requests carry receiptType "2"; choosing personal resets invoice_type to 1
            // and hides the special-invoice button.
            Map.put("orderNo", orderNo);
            Map.put("receiptType", "2");
            //发票需要类型
            Map.put("invoiceType", invoice_type.toString());
            //发票类型 1：普通 2：专用
            Map.put("unitType", select_unit_type.toString());
            //单位类型 1：企业 2：个人
            Map.put("name", c);
            // 姓名
            Map.put("mobilePhone", p);
            //手机号码
            Map.put("eMail", e);
            //电子邮箱
            Log.e("里面数据", "cccc" + Map.toString());
        }
        //发送数据
        addData(Map);

    }

    /**
     * Posts the map as JSON to INCREASE_MESSAGE on a new background thread, then moves the reply
     * handling onto the main looper, because the toasts and activity changes touch the UI. A null
     * reply shows request_error. Unparsable JSON, or a missing "status" or "msg" key, throws
     * JSONException and shows an_internal_exception.
     */
    public void addData(final HashMap<String, String> Map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("请求添加数据", "ccc" + Map.toString());
                String requestdata = HttpUtil.postJSON(Map, InterfaceData.INCREASE_MESSAGE.getUrl(), AddInvoiceActivity.this);
                Log.e("request", "request" + requestdata);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestdata != null) {
                            try {
                                JSONObject object = new JSONObject(requestdata);
                                String status = object.getString("status");
                                // Success shows the server's msg, opens the apply list and
                                // finishes this activity, so Back does not return to the filled
                                // form.
                                if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(AddInvoiceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    intent=new Intent(AddInvoiceActivity.this,InvoiceapplyActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    // A not-logged-in status opens LoginActivity without finishing
                                    // this screen and without showing a message.
                                    intent = new Intent(AddInvoiceActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Any other status is treated as a failure and its msg is
                                    // shown as-is.
                                    String msg = object.getString("msg");
                                    Toast.makeText(AddInvoiceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(AddInvoiceActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddInvoiceActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                });

            }

        }).start();
    }

    //初始化View

    public void initView() {
        // Looks up every view and registers this activity as the click listener; the check-change
        // listeners that set the type values are added later in initData.
        ic_next = findViewById(R.id.ic_next);
        ic_next.setOnClickListener(this);
        //next按钮
        ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        //返回键
        tv_view=findViewById(R.id.tv_view);
        //省市区 三级联动
        province = findViewById(R.id.ic_province);
        province.setOnClickListener(this);
        //公司名称
        company_name = findViewById(R.id.company_name);
        //纳税人识别号
        taxpayer_number = findViewById(R.id.taxpayer_number);
        //开户银行
        bank_account = findViewById(R.id.bank_account);
        //银行账号
        bank_number = findViewById(R.id.bank_number);
        //手机号码
        phone_number = findViewById(R.id.phone_number);
        //电子邮箱
        e_mail = findViewById(R.id.e_mail);
        //详情地址
        details_address = findViewById(R.id.details_address);
        radioGroup = findViewById(R.id.ic_radioGroup);
        // These group-level click listeners sit alongside the check-change listeners from
        // initData. onClick itself reacts only to the two unit buttons, which toggle the
        // enterprise-only sections.
        radioGroup.setOnClickListener(this);
        //企业/ 个人选择
        invoice_radioGroup = findViewById(R.id.invoice_radioGroup);
        invoice_radioGroup.setOnClickListener(this);
        //选择发票是普通发票还是专业发票
        radioButton_ordinary = findViewById(R.id.radioButton_ordinary);
        radioButton_ordinary.setOnClickListener(this);
        //选择普票按钮
        radioButton_dedicated = findViewById(R.id.radioButton_dedicated);
        radioButton_dedicated.setOnClickListener(this);
        //选择专票按钮
        findViewById(R.id.ic_choose_enterprise).setOnClickListener(this);
        //选中企业时 显示企业专用段落
        findViewById(R.id.ic_choose_personal).setOnClickListener(this);
        // These containers are shown for enterprise and hidden for personal in onClick.
        tv_paragraph = findViewById(R.id.tv_paragraph);
        redlining = findViewById(R.id.redlining);
        tv_number = findViewById(R.id.tv_number);
        paragraph = findViewById(R.id.paragraph);
        visi_address = findViewById(R.id.visi_address);

    }

    //初始化数据 获取选择的数据
    private void initData() {
        // Parses the full address.json asset into AddressFreeBean provinces, whose children are
        // cities and whose grandchildren are districts, and builds the picker dialog from that
        // list.
        Gson gson = new Gson();
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressFreeBean>>() {
        }.getType());
        //加载列表
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... value) {
                // Kept so the next opening of the picker starts from this selection.
                selectedIndexes = value;
                //选择好之后回调  value长度为3则为省市区三级，否则只取省市两级
                if (value.length == 3) {
                    // For indexes {0, 1, 2} the text joins province 0's label, its city 1's label
                    // and that city's district 2's label with hyphens, e.g. A-B-C; location copies
                    // the trimmed text for submit.
                    province.setText(addressBeans.get(value[0]).getLabel() + "-" + addressBeans.get(value[0]).getChildren().get(value[1]).getLabel()
                            + "-" + addressBeans.get(value[0]).getChildren().get(value[1]).getChildren().get(value[2]).getLabel());
                    location = province.getText().toString().trim();
                } else {
                    // A two-index result gives just province-city, e.g. A-B.
                    province.setText(addressBeans.get(value[0]).getLabel() + "-" + addressBeans.get(value[0]).getChildren().get(value[1]).getLabel());
                    location = province.getText().toString().trim();
                }
            }
        });
        // Enterprise shows the special-invoice button again and resets both types to 1 with
        // ordinary checked. Personal hides that button, so personal requests always send
        // invoiceType 1.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ic_choose_enterprise:
                        //企业选择
                        select_unit_type=1;
                        invoice_type=1;
                        radioButton_dedicated.setVisibility(View.VISIBLE);
                        radioButton_dedicated.setChecked(false);
                        radioButton_ordinary.setChecked(true);
                        break;
                    case R.id.ic_choose_personal:
                        //个人选择
                        select_unit_type = 2;
                        invoice_type = 1;
                        radioButton_dedicated.setVisibility(View.GONE);
                        radioButton_ordinary.setChecked(true);
                        break;
                }
            }
        });
        // Sets invoice_type to 1 for ordinary and 2 for special, and forces the other button
        // unchecked so only one shows as selected.
        invoice_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_ordinary:
                        // 普票
                        invoice_type = 1;
                        Log.e("invoice_type","bbbb"+String.valueOf(invoice_type));
                        radioButton_dedicated.setChecked(false);
                        radioButton_ordinary.setChecked(true);
                        break;
                    case R.id.radioButton_dedicated:
                        // 专票
                        invoice_type = 2;
                        Log.e("invoice_type","aaaaaa"+String.valueOf(invoice_type));
                        radioButton_ordinary.setChecked(false);
                        radioButton_dedicated.setChecked(true);

                        break;
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Back finishes, next runs submit, and the province view opens the picker preselected with
        // the last choice. The two unit buttons only show or hide the enterprise sections, while
        // the unit type itself is set by the group's check listener.
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.ic_next:
                submit();
                break;
            case R.id.ic_province:
                // selectedIndexes is null before the first pick.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
                break;
            case R.id.ic_choose_enterprise:
                tv_paragraph.setVisibility(View.VISIBLE);
                redlining.setVisibility(View.VISIBLE);
                tv_number.setVisibility(View.VISIBLE);
                paragraph.setVisibility(View.VISIBLE);
                visi_address.setVisibility(View.VISIBLE);
                tv_view.setVisibility(View.VISIBLE);
                break;
            case R.id.ic_choose_personal:
                tv_paragraph.setVisibility(View.GONE);
                redlining.setVisibility(View.GONE);
                tv_number.setVisibility(View.GONE);
                paragraph.setVisibility(View.GONE);
                visi_address.setVisibility(View.GONE);
                tv_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    public static boolean isMobileNO(String mobiles) {
        // Accepts 11 digits starting with 13x, 14x, 15x (except 154), 16x, 17x, 18x or 19x. For
        // example, 13812345678 matches; 154… numbers are rejected.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //校验汉字
    public static boolean isChinese(String CString) {
        // Accepts one to nine characters in U+4E00–U+9FA5 only; "张三" passes, while a name with a
        // space, a Latin letter or ten characters fails.
        return Pattern.matches("^[\\u4e00-\\u9fa5]{1,9}$", CString);
    }

    //获取省市区的数据
    private String getCityJson() {
        // Lines are joined without separators, which JSON does not need. On an IOException the
        // stack trace is printed and whatever text was read so far, possibly empty, is returned.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("address.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, hides the keyboard when the focused view is an EditText and the
        // touch lands outside it, then dispatches normally. Other actions go to the window first
        // and reach onTouchEvent only if no view consumed them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the focused EditText's rectangle from getLocationInWindow, with
     * exclusive bounds, so a touch exactly on an edge counts as outside. A field at (40, 300)
     * sized 600x100 keeps the keyboard for a touch at (100, 350) but hides it for (100, 420). Null
     * or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
