/*
 * Pages a list of fragments in a ViewPager. reflashData swaps the list, and the id and position
 * overrides let the pager drop pages whose fragment is no longer in the list.
 */
package net.velvolio.dg_mall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 产品详情页底部标签（详情、参数、评价）的ViewPager适配器
 */
public class VPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public VPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object rather than its position. After a swap, a new
        // fragment at the same position gets a new id, so it is created fresh instead of being
        // reused from the manager.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments == null ? -1 : fragments.indexOf(object);
        // A fragment missing from the list returns POSITION_NONE, which makes the pager remove its
        // page after notifyDataSetChanged. A fragment still present reports its new index.
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * 换成新的页面集合并刷新
     */
    public void reflashData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
