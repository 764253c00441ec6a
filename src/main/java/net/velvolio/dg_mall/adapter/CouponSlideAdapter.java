/*
 * Serves a fixed list of coupon fragments to a ViewPager in list order, with each title taken by
 * position from TITLES.
 */
package net.velvolio.dg_mall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 优惠券页的标签页适配器：页序与标题一一对应（0 未使用，1 已使用，2 已过期）。
 * 用 BEHAVIOR_SET_USER_VISIBLE_HINT，离开的页会收到 setUserVisibleHint(false)。
 */
public class CouponSlideAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"未使用", "已使用", "已过期"};
    private List<Fragment> fragmentList;

    public CouponSlideAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed directly by position, so a fourth entry in fragmentList would make
        // this throw ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
