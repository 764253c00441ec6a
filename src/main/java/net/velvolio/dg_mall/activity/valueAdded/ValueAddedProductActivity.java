/*
 * Shows a scrollable grid of product entries with a search box, sort radio buttons and a filter
 * panel, under a toolbar whose menu jumps back to the main screen. onCreate finds the views, then
 * initData fills the grid and wires the toolbar, sort and scroll listeners, then enter wires the
 * search action, so the views must be found before either of those runs. The filter is an overlay
 * view plus a panel that openFilter and closeFilter show and hide together, and tapping the
 * overlay closes both.
 */
package net.velvolio.dg_mall.activity.valueAdded;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.ValueAddedProductAdapter;
import net.velvolio.dg_mall.bean.ProductRanking;
import net.velvolio.dg_mall.gridView.MyGridView;
import net.velvolio.dg_mall.util.StatusBarUtil;
import net.velvolio.dg_mall.view.MyScrollView;

public class ValueAddedProductActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RadioGroup radioGroup;
    private EditText searchEditText;
    private AppCompatTextView transparent;
    private RelativeLayout includeFilter;
    private TextView image;
    private MyGridView gridView;
    private LinearLayout toolbarLayout;
    private LinearLayout menuLayout;
    /**
     * Height of the menu bar in pixels, read once after the first layout pass; it is zero until
     * then.
     */
    private int menuHeight;
    private MyScrollView myScrollView;

    private ValueAddedProductAdapter adapter;
    /**
     * Rows shown by the grid; the adapter is built on this same list.
     */
    private List<ProductRanking> dataList;
    /**
     * Holds the last intent built by a toolbar menu item; each item replaces it before starting
     * the activity.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and setContentView because window features can
        // only be requested before any content is added.
        StatusBarUtil.setStatusBarTranslucent(this,true);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_added_product);
        // initView must run first, because initData and enter dereference the fields it assigns.
        initView();
        initData();
        enter();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        gridView = findViewById(R.id.iv_gridView);
        radioGroup = findViewById(R.id.iv_radioGroup);
        includeFilter = findViewById(R.id.include_filter);
        searchEditText = findViewById(R.id.iv_search);
        image = findViewById(R.id.iv_image);
        toolbarLayout = findViewById(R.id.layout_toolbar);
        menuLayout = findViewById(R.id.iv_menu);
        // getHeight() is 0 until the view has been laid out, so the height is read in a Runnable
        // posted to run after layout.
        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                menuHeight = menuLayout.getHeight();
            }
        });
        myScrollView = findViewById(R.id.iv_scrollView);
        // The overlay behind the filter panel; tapping it closes the filter.
        transparent = (AppCompatTextView) findViewById(R.id.ic_transparent);
        transparent.setOnClickListener(this);
        findViewById(R.id.iv_filter).setOnClickListener(this);
    }

    private void initData() {
        setSupportActionBar(toolbar);
        // Once the toolbar is the action bar, onCreateOptionsMenu inflates its menu into it; the
        // default title text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_three_lines_gray));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each navigation item opens MainActivity with a fragid extra from "0" to "3" in
                // menu order and then finishes this screen, so back does not return here. Unknown
                // ids do nothing, and every click is reported as handled.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        intent = new Intent(ValueAddedProductActivity.this, MainActivity.class);
                        intent.putExtra("fragid", "0");
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_sort:
                        intent = new Intent(ValueAddedProductActivity.this, MainActivity.class);
                        intent.putExtra("fragid", "1");
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_shopping_cart:
                        intent = new Intent(ValueAddedProductActivity.this, MainActivity.class);
                        intent.putExtra("fragid", "2");
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.navigation_mine:
                        intent = new Intent(ValueAddedProductActivity.this, MainActivity.class);
                        intent.putExtra("fragid", "3");
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Fills the grid with eight entries. For i from 0 to 7 the id is i, the price is 100 + i
        // as a decimal string and the quantity is i + 880, so the last entry has price "107" and
        // quantity 887. All entries share one image and one title.
        dataList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            ProductRanking apiListRanking = new ProductRanking();
            apiListRanking.setId(i);
            apiListRanking.setImage("https://images.example/Image/Avatar/181013153939563085591187.jpeg");
            apiListRanking.setTitle("【租赁】联想/Thinkpad笔记本电脑 T420 14寸超薄便携商务办公本 (i5/8G/256G/集显)");
            apiListRanking.setPrice(new BigDecimal(100 + i).toString());
            apiListRanking.setQuantity(i + 880);
            dataList.add(apiListRanking);
        }
        adapter = new ValueAddedProductAdapter(dataList, this);
        gridView.setAdapter(adapter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The three sort buttons only show a toast naming the choice, while checking the
                // filter id opens the filter panel instead.
                switch (checkedId) {
                    case R.id.iv_total:
                        Toast.makeText(ValueAddedProductActivity.this, "综合", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.iv_sales_volume:
                        Toast.makeText(ValueAddedProductActivity.this, "销量", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.iv_price:
                        Toast.makeText(ValueAddedProductActivity.this, "价格", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.iv_filter:
                        openFilter();
                        break;
                    default:
                        break;
                }
            }
        });

        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onScrollchanged(int l, int t, int oldl, int oldt) {
                // Clamps the offset to at least the header image height. With a 300 px image, a
                // scroll of 120 gives a translation of 300 and a scroll of 450 gives 450, so the
                // menu sits below the image until the scroll passes it and then moves down with
                // the scroll offset.
                t = Math.max(image.getHeight(), t);
                menuLayout.setTranslationY(t);
                // The margins are cleared on every scroll so that only the translation offsets the
                // menu from its layout position.
                menuLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                menuLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onTouchDown() {
            }
        });
        // Resets the scroll view to the top once the listener is attached.
        myScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(@androidx.annotation.NonNull View v) {
        // Ids without a case are ignored; the iv_more_* ids all close the filter, the same as the
        // overlay does.
        switch (v.getId()) {
            case R.id.iv_filter:
                openFilter();
                break;
            case R.id.ic_transparent:
                closeFilter();
                break;
            case R.id.iv_more_resident:
                closeFilter();
                break;
            case R.id.iv_more_software:
                closeFilter();
                break;
            case R.id.iv_more_count:
                closeFilter();
                break;
            case R.id.iv_more_no_worries:
                closeFilter();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this activity directly and consumes the event; other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void enter() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action, the keyboard is dismissed through the field's
                // window token and the typed query is echoed in a toast. Returning true consumes
                // the action; other actions return false and keep the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    Toast.makeText(ValueAddedProductActivity.this, v.getText().toString(), Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the toolbar with the items from the bottom navigation menu; returning true makes
        // the menu show.
        getMenuInflater().inflate(R.menu.bottom_nav_menu, menu);
        return true;
    }

    /**
     * Shows the overlay and the filter panel. Each view is set VISIBLE only when it is GONE, so a
     * view that is INVISIBLE stays hidden.
     */
    public void openFilter() {
        if (transparent.getVisibility() == View.GONE) {
            transparent.setVisibility(View.VISIBLE);
        }
        if (includeFilter.getVisibility() == View.GONE) {
            includeFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of openFilter: hides both views with GONE, and changes only views that are currently
     * VISIBLE.
     */
    public void closeFilter() {
        if (transparent.getVisibility() == View.VISIBLE) {
            transparent.setVisibility(View.GONE);
        }
        if (includeFilter.getVisibility() == View.VISIBLE) {
            includeFilter.setVisibility(View.GONE);
        }
    }
}
