/*
 * Hosts the four bottom-navigation tabs and shows one fragment at a time in main_container.
 * onCreate reads the string extra "fragid" as an index into TABS and selects that tab. Selecting a
 * tab calls onNavigationItemSelected, which builds a new fragment for it and replaces the
 * container. The sort tab gets the launching intent's extras as its arguments only when one of the
 * category extras is present.
 */
package net.velvolio.dg_mall.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.velvolio.dg_mall.fragment.CartFragment;
import net.velvolio.dg_mall.fragment.HomeFragment;
import net.velvolio.dg_mall.fragment.MineFragment;
import net.velvolio.dg_mall.fragment.SortFragment;
import net.velvolio.dg_mall.util.StatusBarUtil;

/**
 * 主界面：底部导航的四个标签（首页、分类、购物车、我的）。
 * 字符串 extra "fragid"（"0" 到 "3"）选择打开的标签；首页设置的分类 extra
 * （"equipment"、"office_equipment"、"Video"）作为 SortFragment 的参数传给它。
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Index order is the "fragid" value, so "2" selects the cart tab; fragid must be a number from
     * 0 to 3.
     */
    private static final int[] TABS = {R.id.navigation_home, R.id.navigation_sort,
            R.id.navigation_shopping_cart, R.id.navigation_mine};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The listener is registered before setSelectedItemId so that the initial selection also
        // reaches onNavigationItemSelected and loads a fragment.
        navView.setOnNavigationItemSelectedListener(this);
        String fragid = getIntent().getStringExtra("fragid");
        // With no "fragid" extra the home tab opens, for example on a plain launch.
        navView.setSelectedItemId(TABS[fragid == null ? 0 : Integer.parseInt(fragid)]);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Any id other than sort, cart and mine, including navigation_home, falls to the default
        // branch and shows HomeFragment.
        switch (item.getItemId()) {
            case R.id.navigation_sort:
                fragment = new SortFragment();
                // 只有首页的分类入口带分类 extra；只带 fragid 的（各页的菜单）不给参数，否则 SortFragment 找不到分类页
                if (getIntent().hasExtra("equipment") || getIntent().hasExtra("office_equipment") || getIntent().hasExtra("Video")) {
                    fragment.setArguments(getIntent().getExtras());
                }
                break;
            case R.id.navigation_shopping_cart:
                fragment = new CartFragment();
                break;
            case R.id.navigation_mine:
                fragment = new MineFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // Each selection replaces the container with a new fragment instance, so the previous
        // tab's fragment state is not kept.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        return true;
    }
}
