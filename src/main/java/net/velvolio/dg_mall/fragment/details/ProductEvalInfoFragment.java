/*
 * Shows the product review page inside a ChildAutoHeightViewPager: newInstance stores a ViewBundle
 * in the arguments, onCreate takes the pager out of it, and onCreateView inflates the layout once
 * and registers it with the pager at position 2.
 */
package net.velvolio.dg_mall.fragment.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

/**
 * 产品评价
 */
public class ProductEvalInfoFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the same view, already registered with the pager, is
     * returned instead of a fresh inflation.
     */
    private View view;
    private ChildAutoHeightViewPager viewPager;

    public static ProductEvalInfoFragment newInstance(ViewBundle viewBundle) {
        Bundle args = new Bundle();
        args.putParcelable("viewBundle", viewBundle);
        ProductEvalInfoFragment fragment = new ProductEvalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewBundle viewBundle = getArguments().getParcelable("viewBundle");
        // With no bundle, viewPager stays null and the page is simply never registered with the
        // pager.
        viewPager = viewBundle != null ? viewBundle.getViewPager() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 评价是底部ViewPager的第3页（位置2）
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_product_eval_info, container, false);
            if (viewPager != null) {
                viewPager.setObjectForPosition(view, 2);
            }
        }
        return view;
    }
}
