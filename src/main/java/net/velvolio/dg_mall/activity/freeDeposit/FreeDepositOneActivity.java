/*
 * First step of the enterprise deposit-free application. It reads up to thirteen text fields and
 * passes each non-empty value to FreeDepositThreeActivity as an extra named in KEYS. The two radio
 * buttons only show or hide the manager block. The has_manager choice decides whether the three
 * manager fields are checked and sent, and sets the "praise" extra.
 */
package net.velvolio.dg_mall.activity.freeDeposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.StatusBarUtil;

/**
 * 企业免押金申请第一步：填写企业、法人、紧急联系人和经办人信息，
 * 以同名 extra 交给 FreeDepositThreeActivity 上传证件并提交。
 */
public class FreeDepositOneActivity extends AppCompatActivity implements View.OnClickListener {
    //输入框和对应的 extra 名，前十项必填，后三项有经办人时必填
    private static final int[] FIELDS = {R.id.company_name, R.id.credit_code, R.id.established_time, R.id.province,
            R.id.address, R.id.legal_person_name, R.id.legal_person_phone, R.id.legal_person_card, R.id.urgent_name,
            R.id.urgent_phone, R.id.manager_name, R.id.manager_phone, R.id.manager_card};
    /**
     * Parallel to FIELDS: the value of FIELDS[i] is sent under KEYS[i], so both arrays must keep
     * the same order and length.
     */
    private static final String[] KEYS = {"companyName", "creditCode", "time", "province", "address",
            "legalPersonName", "legalPersonPhone", "legalPersonCard", "urgentName", "urgentPhone",
            "managerName", "managerPhone", "managerCard"};
    /**
     * The first 10 entries, company through urgent-contact phone, are always required; the last
     * three are read only when has_manager is checked.
     */
    private static final int REQUIRED = 10;

    private RadioButton hasManager;
    private View managerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_deposit_one);
        hasManager = findViewById(R.id.has_manager);
        managerInfo = findViewById(R.id.manager_info);
        hasManager.setOnClickListener(this);
        findViewById(R.id.no_manager).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.has_manager:
            case R.id.no_manager:
                // Both buttons share this branch, and visibility follows has_manager's current
                // state, so it shows after choosing "has" and hides after choosing "none".
                managerInfo.setVisibility(hasManager.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                next();
                break;
        }
    }

    /**
     * 校验后进入上传证件
     */
    private void next() {
        Intent intent = new Intent(this, FreeDepositThreeActivity.class);
        // With a manager all 13 fields are validated and sent; without one, only the first 10.
        int count = hasManager.isChecked() ? FIELDS.length : REQUIRED;
        for (int i = 0; i < count; i++) {
            EditText field = findViewById(FIELDS[i]);
            String value = field.getText().toString().trim();
            // Validation stops at the first empty field in array order; that intent is dropped and
            // no activity starts.
            if (value.isEmpty()) {
                Toast.makeText(this, "请填写" + field.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra(KEYS[i], value);
        }
        // 是否有经办人：有为 StatusCode.OBTAINED 的值，无为 "0"
        intent.putExtra("praise", hasManager.isChecked() ? String.valueOf(StatusCode.OBTAINED.getCode()) : "0");
        // 本页留在下面，从上传证件返回时填写的内容还在
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this step directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
