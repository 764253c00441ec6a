/*
 * Shows a list of negotiation history entries that the launching screen passes in as a serialized
 * list of maps under the "selectlist" extra. onCreate binds the views first and then reads the
 * extra and hands it to a HistoryAdapter on the list, so initView must run before getdata or the
 * list field is still null. Clicks go through one shared handler, and the hardware back key closes
 * the screen.
 */
package net.velvolio.dg_mall.activity.afterSale.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.adapter.HistoryAdapter;
import net.velvolio.dg_mall.bean.History;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class NegotiationHistory extends AppCompatActivity implements View.OnClickListener {
    private List<History> histories = null;
    //list
    private ListView list_history;
    //title
    private TextView title, iv_back;
    //适配器
    private HistoryAdapter historyAdapter = null;
    //上下文、跳转
    private Context context;
    private Intent intent;
    //列表数据
    private ArrayList<Map<String, Object>> selectlist = new ArrayList<>();;
    private Integer id;
    private String content, avatar, createTime, createBy;
    private LinearLayout ic_footprint, ic_message, ic_menu_home, ic_search;
    private ConstraintLayout call_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negotiation_history);
        initView();
        getdata();
    }

    /**
     * If the activity was started without extras, getExtras returns null and this throws; the cast
     * is unchecked, so the caller must put a serializable list of maps under "selectlist".
     */
    public void getdata() {

        context = this;
        selectlist = (ArrayList<Map<String, Object>>) this.getIntent().getExtras().getSerializable("selectlist");

        Log.e("携带数据selectlist", "" + selectlist.toString());
        historyAdapter = new HistoryAdapter(context, selectlist);
        list_history.setAdapter(historyAdapter);
        // A transparent divider drawable plus a 30-pixel divider height turns the row dividers
        // into plain spacing between entries.
        list_history.setDivider(new ColorDrawable(Color.TRANSPARENT));// 去除ListView的黑色下划线
        list_history.setDividerHeight(30);// 设置ListView下划线高度
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only these two views get this activity as their click listener here.
        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        list_history=(ListView)findViewById(R.id.history_content);
        title = (TextView) findViewById(R.id.ic_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.call_phone:
                // The digit string goes through Long.valueOf before being appended to the tel:
                // scheme, so any non-digit character would throw NumberFormatException.
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ Long.valueOf("4001234567")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ic_menu_home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.ic_message:
                Toast.makeText(this,"消息",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ic_footprint:
                Toast.makeText(this,"浏览足迹",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ic_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not also run, while
        // every other key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
