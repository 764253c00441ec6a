/*
 * Shows the user's free-deposit quota or application state. onCreate shows a loading dialog and
 * starts login() on a background thread. On success, selectDeposit() queries the amounts on a
 * second thread. Both workers report through handler using integer codes 0 to 4 that mirror the
 * server's status. handler runs on the main thread, updates the views, and dismisses the dialog.
 * The strings total, residue and used are written by the worker before it sends code 1, which is
 * the only code that reads them.
 */
package net.velvolio.dg_mall.activity.freeDeposit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请免费押金
 */
public class ApplyDepositActivity extends AppCompatActivity {

    //申请
    private Button apply;
    //总额
    private TextView totalAmount;
    //使用
    private TextView usedAmount;
    //标题
    private TextView prompt;
    //标题下面自提示
    private TextView promptLine;
    //总的
    private String total;
    //剩余的
    private String residue;
    //已经使用的
    private String used;
    /**
     * Rebuilt as an empty map on each selectDeposit call and passed as the request parameters.
     */
    private HashMap<String,String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //替换透明状态栏
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_deposit);
        //显示标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        totalAmount = findViewById(R.id.totalAmount);
        usedAmount = findViewById(R.id.usedAmount);
        prompt = findViewById(R.id.title1);
        promptLine = findViewById(R.id.title2);
        apply = findViewById(R.id.apply);
        //登录
        login();
        //加载中
        DialogUtil.showDialog(ApplyDepositActivity.this,"请稍后...");
    }

    //显示已经有的的额度
    void have(){
        totalAmount.setText(total);
        usedAmount.setText(used);
        prompt.setText("剩余额度");
        prompt.setTextSize(25);
        promptLine.setText(residue);
        promptLine.setTextSize(30);
        apply.setVisibility(View.GONE);
    }

    //申请中没有额度
    void inReview(){
        prompt.setText("");
        promptLine.setText("你的资料正在审核中，请耐心等待");
        promptLine.setTextSize(20);
        apply.setVisibility(View.GONE);
    }

    //申请失败
    void auditFailed(){
        prompt.setText("");
        promptLine.setText("你的资料审核不通过，请联系客服！");
        promptLine.setTextSize(20);
        apply.setText("再次申请");
    }

    //处理子线程请求的结果
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //异常
                    Toast.makeText(ApplyDepositActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1:
                    //有额度
                    have();
                    break;
                case 2:
                    break;
                case 3:
                    //审核中
                    inReview();
                    break;
                case 4:
                    //审核不通过
                    auditFailed();
                    break;
                default:
                    break;
            }
            // Runs for every code, including 0 after finish(), so the loading dialog never
            // outlives a result.
            DialogUtil.disimissDialog();
        }
    };

    //登录
    private void login() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://applets.example/dg/user/login.do";
                    HashMap<String,String> user = new HashMap<>();
                    user.put("phone","13800000000");
                    user.put("password","PASSWORD_PLACEHOLDER");
                    // Runs off the main thread. A response with status 1 goes on to the amount
                    // query. Any other status, or any exception (network or JSON), posts code 0
                    // and closes the screen.
                    String result = HttpUtil.postJSON(user,url,ApplyDepositActivity.this);
                    //登录成功后进行免费押金网络请求
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1){
                        // Waits 500 ms on this thread. selectDeposit then starts its own thread,
                        // and this one ends.
                        Thread.sleep(500);
                        //请求金额信息
                        selectDeposit();
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    //获取总的，剩余的，已经使用的金额
    void selectDeposit(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    hashMap = new HashMap<>();
                    //发送到接口数据查询
                    String url = "https://applets.example/dg/freeDepositAmount/listApplication.do";
                    String json = HttpUtil.requestGetBySyn(hashMap,url,ApplyDepositActivity.this);
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    // Codes 0 to 4 are forwarded unchanged. Any other status posts nothing, so the
                    // dialog stays open.
                    switch (status){
                        //异常
                        case 0:
                            handler.sendEmptyMessage(0);
                            break;
                            //成功有额度
                        case 1:
                            JSONObject jsonObject1 = jsonObject.getJSONObject("freeDepositAmountVo");
                            // The total comes from the nested freeDepositAmountVo object, and the
                            // balance from the top-level bigDecimal field. Both are parsed as
                            // exact decimals.
                            BigDecimal totalAmount = new BigDecimal(jsonObject1.getString("totleAmount"));
                            BigDecimal balance = new BigDecimal(jsonObject.getString("bigDecimal"));
                            //总额、剩余和已使用的金额
                            total = "¥"+totalAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
                            residue = "¥"+balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
                            used = "¥"+totalAmount.subtract(balance).setScale(2, RoundingMode.HALF_UP).toPlainString();
                            handler.sendEmptyMessage(1);
                            break;
                        case 2:
                            handler.sendEmptyMessage(2);
                            break;
                        case 3:
                            handler.sendEmptyMessage(3);
                            break;
                        case 4:
                            handler.sendEmptyMessage(4);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

}
