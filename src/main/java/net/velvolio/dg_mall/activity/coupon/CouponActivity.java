/*
 * Hosts three coupon list fragments (unused, used, overdue) in a ViewPager tied to a TabLayout,
 * and forwards toolbar actions to whichever fragment is on screen. The management toggle, the
 * select-all checkbox and the delete button each fetch the current page from the adapter, match it
 * to one of the three fragment fields by comparing tags, and call that fragment's method. The
 * boolean flag records whether management mode is off, and it decides which bottom bar is visible
 * and what the toggle text says. A MessageEvent posted on the default EventBus resets the screen
 * and all three fragments to the non-management state. The activity registers for events in
 * onCreate and unregisters in onDestroy.
 */
package net.velvolio.dg_mall.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.CouponSlideAdapter;
import net.velvolio.dg_mall.bean.MessageEvent;
import net.velvolio.dg_mall.fragment.coupon.OverdueFragment;
import net.velvolio.dg_mall.fragment.coupon.UnusedFragment;
import net.velvolio.dg_mall.fragment.coupon.UsedFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * True while management mode is off. onClick flips it, and Event sets it back to true, in step
     * with the toggle text and bar visibility.
     */
    Boolean flag = true;
    boolean ischeck;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private CouponSlideAdapter myAdapter;
    private TabLayout tabLayout;
    private TextView coupon_management;
    private LinearLayout management, bottom_tool;
    private Button delete;
    private TextView go_coupon;
    private TextView search_cancel;
    private ConstraintLayout search_content;
    private ImageView search_coupon;
    private CheckBox all_check;
    /**
     * These instances are replaced in onCreate by any fragments the FragmentManager has already
     * restored, so each field refers to the page actually attached.
     */
    OverdueFragment overdueFragment = new OverdueFragment();
    UnusedFragment unusedFragment = new UnusedFragment();
    UsedFragment usedFragment = new UsedFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        EventBus.getDefault().register(this);
        viewPager = (ViewPager) findViewById(R.id.in_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tl_tab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // After re-creation the manager already holds the earlier pages, and they keep their tags.
        // Reusing them keeps the tag comparisons below matching the fragments on screen.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof UnusedFragment) {
                unusedFragment = (UnusedFragment) restored;
            } else if (restored instanceof UsedFragment) {
                usedFragment = (UsedFragment) restored;
            } else if (restored instanceof OverdueFragment) {
                overdueFragment = (OverdueFragment) restored;
            }
        }
        // The order of the list sets the page positions: 0 unused, 1 used, 2 overdue.
        fragmentList = new ArrayList<>();
        fragmentList.add(unusedFragment);
        fragmentList.add(usedFragment);
        fragmentList.add(overdueFragment);
        myAdapter = new CouponSlideAdapter(fragmentList, this.getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        coupon_management = findViewById(R.id.coupon_management);
        coupon_management.setOnClickListener(this);
        management = (LinearLayout) findViewById(R.id.management);
        bottom_tool = findViewById(R.id.bottom_tool);
        delete = findViewById(R.id.coupon_delete);
        go_coupon = findViewById(R.id.go_coupon);
        go_coupon.setOnClickListener(this);
        search_cancel = findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setVisibility(View.INVISIBLE);
            }
        });
        search_content = findViewById(R.id.search_content);
        search_coupon = findViewById(R.id.search_coupon);
        search_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setVisibility(View.VISIBLE);
            }
        });

        all_check = findViewById(R.id.all_check);
        all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every item on the current page only. Unchecking clears them,
                // and this also runs when onClick or Event call setChecked(false).
                if (isChecked) {
                    // The adapter returns the fragment for the current position. Comparing its tag
                    // with each field's tag picks the field to call.
                    Fragment fragment = (Fragment) myAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment.getTag().equals(unusedFragment.getTag())) {
                        unusedFragment.all_check();
                    }
                    if (fragment.getTag().equals(usedFragment.getTag())) {
                        usedFragment.all_check();
                    }
                    if (fragment.getTag().equals(overdueFragment.getTag())) {
                        overdueFragment.all_check();
                    }
                } else {
                    Fragment fragment = (Fragment) myAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (fragment.getTag().equals(unusedFragment.getTag())) {
                        unusedFragment.not_check();
                    }
                    if (fragment.getTag().equals(usedFragment.getTag())) {
                        usedFragment.not_check();
                    }
                    if (fragment.getTag().equals(overdueFragment.getTag())) {
                        overdueFragment.not_check();
                    }
                }
            }
        });

        // Deletes in the visible page only; the other two fragments are not told.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = (Fragment) myAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment.getTag().equals(unusedFragment.getTag())) {
                    unusedFragment.delete();
                }
                if (fragment.getTag().equals(usedFragment.getTag())) {
                    usedFragment.delete();
                }
                if (fragment.getTag().equals(overdueFragment.getTag())) {
                    overdueFragment.delete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_management:
                // Entering management mode shows the management bar in place of the normal bottom
                // bar.
                if (flag) {
                    bottom_tool.setVisibility(View.INVISIBLE);
                    management.setVisibility(View.VISIBLE);
                    coupon_management.setText("取消");
                    flag = false;
                } else {
                    management.setVisibility(View.INVISIBLE);
                    bottom_tool.setVisibility(View.VISIBLE);
                    coupon_management.setText("管理");
                    // Clearing the checkbox fires its listener, which calls not_check on the
                    // current page before the mode is left.
                    all_check.setChecked(false);
                    flag = true;
                }
                // management() runs on every click. When flag has just become true,
                // management_cancel() follows. For example, the first click sets flag to false and
                // the page gets only management(); the second click sets flag to true and the page
                // gets management() and then management_cancel().
                Fragment fragment = (Fragment) myAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment.getTag().equals(unusedFragment.getTag())) {
                    Log.e("Tag", fragment.getTag() + unusedFragment.getTag());
                    unusedFragment.management();
                    if (flag) {
                        unusedFragment.management_cancel();
                    }
                }
                if (fragment.getTag().equals(usedFragment.getTag())) {
                    usedFragment.management();
                    if (flag) {
                        usedFragment.management_cancel();
                    }
                }
                if (fragment.getTag().equals(overdueFragment.getTag())) {
                    overdueFragment.management();
                    if (flag) {
                        overdueFragment.management_cancel();
                    }
                }
                break;
            case R.id.go_coupon:
                // Opens the coupon collection screen; this screen stays on the back stack.
                Intent intent = new Intent(this, CouponcollectioncenterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Any MessageEvent leaves management mode, whatever its message. Delivery on the main thread
     * lets it touch views, and it resets all three fragments, not just the visible one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        Boolean message = Boolean.parseBoolean(event.getMessage());
        management.setVisibility(View.GONE);
        bottom_tool.setVisibility(View.VISIBLE);
        all_check.setChecked(false);
        coupon_management.setText("管理");
        unusedFragment.management_cancel();
        usedFragment.management_cancel();
        overdueFragment.management_cancel();
        flag = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called when this activity is still
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
