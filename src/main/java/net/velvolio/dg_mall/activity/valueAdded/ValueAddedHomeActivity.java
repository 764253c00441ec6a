/*
 * Shows a home screen of four GridViews, a toolbar menu and a search field. initData fills all
 * four grids with the same three ProductRanking items through one shared adapter. The overflow
 * menu opens MainActivity with a "fragid" extra naming the tab to show. Each section's "more"
 * button shows a toast and opens ValueAddedProductActivity. The search field shows the typed text
 * in a toast when the keyboard's search action fires. onCreate runs initView, initData and enter
 * in that order, because the later steps use the toolbar, grids and search field that initView
 * finds.
 */
package net.velvolio.dg_mall.activity.valueAdded;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.ValueAddedHomeAdapter;
import net.velvolio.dg_mall.bean.ProductRanking;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class ValueAddedHomeActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar  toolbar;
    private GridView gridViewResident;
    private GridView gridViewNoWorries;
    private GridView gridViewCount;
    private GridView gridViewSoftwar;
    private EditText searchEditText;
    private Intent intent;
    private ValueAddedHomeAdapter adapter;

    private List<ProductRanking> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(ValueAddedHomeActivity.this,true);
        // Window features must be requested before the content view is set; here the request is
        // also made before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_added_home);
        initView();
        initData();
        enter();
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        gridViewResident = (GridView) findViewById(R.id.iv_resident_listView);
        gridViewNoWorries = (GridView) findViewById(R.id.iv_no_worries_listView);
        gridViewCount = (GridView) findViewById(R.id.iv_count_listView);
        gridViewSoftwar = (GridView) findViewById(R.id.iv_software_listView);
        searchEditText = (EditText) findViewById(R.id.iv_search);
        findViewById(R.id.iv_resident_more).setOnClickListener(this);
        findViewById(R.id.iv_no_worries_more).setOnClickListener(this);
        findViewById(R.id.iv_count_more).setOnClickListener(this);
        findViewById(R.id.iv_software_more).setOnClickListener(this);
    }

    private void initData(){
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // setSupportActionBar just made the toolbar the action bar, so getSupportActionBar returns
        // it here. The built-in title is hidden.
        supportActionBar.setDisplayShowTitleEnabled(false);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_three_lines));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The four menu ids map to fragid values "0" to "3". Each branch starts
                // MainActivity and then finishes this activity so it does not stay behind on the
                // back stack. Any item click returns true, including ids with no branch.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        intent = new Intent(ValueAddedHomeActivity.this, MainActivity.class);
                        intent.putExtra("fragid","0");
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_sort:
                        intent = new Intent(ValueAddedHomeActivity.this, MainActivity.class);
                        intent.putExtra("fragid","1");
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_shopping_cart:
                        intent = new Intent(ValueAddedHomeActivity.this, MainActivity.class);
                        intent.putExtra("fragid","2");
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_mine:
                        intent = new Intent(ValueAddedHomeActivity.this, MainActivity.class);
                        intent.putExtra("fragid","3");
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        });

        //模拟数据
        dataList = new ArrayList<>();
        // Builds three items with ids 0 to 2. Each price is the string form of BigDecimal(i + 1),
        // so the prices are "1", "2" and "3".
        for (int i = 0; i < 3; i++) {
            ProductRanking bean = new ProductRanking();
            bean.setId(i);
            bean.setImage("https://images.example/Image/Avatar/181013153939563085591187.jpeg");
            bean.setTitle("【租赁】联想/Thinkpad笔记本电脑 T420 14寸超薄便携商务办公本 (i5/8G/256G/集显)");
            bean.setPrice(new BigDecimal(i+1).toString());
            dataList.add(bean);
        }
        // One adapter instance backs all four grids, so each grid is given the same item list.
        adapter = new ValueAddedHomeAdapter(dataList,ValueAddedHomeActivity.this);
        gridViewResident.setAdapter(adapter);
        gridViewNoWorries.setAdapter(adapter);
        gridViewCount.setAdapter(adapter);
        gridViewSoftwar.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each branch shows its section's name in a toast and opens the same product activity; no
        // extras are passed, so the target activity receives nothing that tells the four sections
        // apart.
        switch (view.getId()){
            case R.id.iv_resident_more:
                Toast.makeText(this,"驻场服务",Toast.LENGTH_SHORT).show();
                intent = new Intent(this,ValueAddedProductActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_no_worries_more:
                Toast.makeText(this,"无忧服务",Toast.LENGTH_SHORT).show();
                intent = new Intent(this,ValueAddedProductActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_count_more:
                Toast.makeText(this,"计次上门服务",Toast.LENGTH_SHORT).show();
                intent = new Intent(this,ValueAddedProductActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_software_more:
                Toast.makeText(this,"软硬件定制服务",Toast.LENGTH_SHORT).show();
                intent = new Intent(this,ValueAddedProductActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns true, which skips the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose item ids are handled by the toolbar listener set in initData.
        getMenuInflater().inflate(R.menu.bottom_nav_menu, menu);
        return true;
    }

    private void enter(){
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. The keyboard is requested and then hidden
                // through the field's window token, so it ends up closed, and the typed text is
                // shown in a toast. Any other action returns false, which leaves the default
                // editor behaviour in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(v,InputMethodManager.SHOW_FORCED);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                    Toast.makeText(ValueAddedHomeActivity.this, v.getText().toString(), Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }
}
