/*
 * Shows a list of user entries from a GoodsEvaluate, or an empty layout when there are none.
 * newInstance stores a ViewBundle under its own key. onCreate takes the pager from it, and
 * onCreateView inflates the view once and registers it with the pager at position 1. A caller then
 * passes data to setAdapter, which switches between the list and the empty layout.
 */
package net.velvolio.dg_mall.fragment.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.adapter.ProductEvalInfoLvAdapter;
import net.velvolio.dg_mall.bean.GoodsEvaluate;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

//用户问题的Fragment
public class SharedProductProblemFragment extends Fragment {
    private View view;
    private ListView listView;
    private View emptyEvalLayout;
    /**
     * Created for the first non-empty data and reused afterwards, with later content passed
     * through reflashData.
     */
    private ProductEvalInfoLvAdapter adapter;
    private ChildAutoHeightViewPager viewPager;

    public static SharedProductProblemFragment newInstance(ViewBundle bundle) {
        Bundle args = new Bundle();
        args.putParcelable("viewBundleSharedProduct", bundle);
        SharedProductProblemFragment fragment = new SharedProductProblemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewBundle viewBundleSharedProduct = getArguments().getParcelable("viewBundleSharedProduct");
        viewPager = viewBundleSharedProduct != null ? viewBundleSharedProduct.getViewPager() : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls, so the view lookups and the pager registration happen
        // only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_product_evalinfo, container, false);
            listView = view.findViewById(R.id.eval_list);
            emptyEvalLayout = view.findViewById(R.id.empty_eval_layout);
            if (viewPager != null) {
                viewPager.setObjectForPosition(SharedProductProblemFragment.this.view, 1);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Needs onCreateView to have run, because it uses listView and emptyEvalLayout; null data,
     * null content or an empty content list all show the empty layout.
     */
    public void setAdapter(GoodsEvaluate evaluate) {
        if (evaluate != null && evaluate.getContent() != null && evaluate.getContent().size() > 0) {
            emptyEvalLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new ProductEvalInfoLvAdapter(getActivity(), evaluate.getContent());
                listView.setAdapter(adapter);
            } else {
                adapter.reflashData(evaluate.getContent());
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyEvalLayout.setVisibility(View.VISIBLE);
        }
    }

}
