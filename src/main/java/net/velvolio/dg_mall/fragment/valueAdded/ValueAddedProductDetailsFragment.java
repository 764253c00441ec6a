/*
 * Shows one page of the value-added product pager as a vertical column of images. newInstance and
 * withViewBundle store a ViewBundle in the arguments; onCreate takes the ChildAutoHeightViewPager
 * from it, and onCreateView inflates once and registers the view at pagePosition(), which a
 * subclass overrides to reuse this page at another index. setLinearLayoutData then replaces the
 * images and relies on onCreateView having run first.
 */
package net.velvolio.dg_mall.fragment.valueAdded;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

/**
 * 增值产品详情页底部的"服务详情"页：一列竖排的详情图片
 */
public class ValueAddedProductDetailsFragment extends Fragment {

    /**
     * Cached so a repeated onCreateView returns the view the pager already holds, together with
     * the images already added.
     */
    private View view;
    private LinearLayout linearLayout;
    private ChildAutoHeightViewPager viewPager;

    public static ValueAddedProductDetailsFragment newInstance(ViewBundle viewBundle) {
        return withViewBundle(new ValueAddedProductDetailsFragment(), viewBundle);
    }

    /**
     * Generic so each subclass's newInstance gets back its own type; the "viewBundle" key must
     * match the one read in onCreate.
     */
    static <T extends Fragment> T withViewBundle(T fragment, ViewBundle viewBundle) {
        Bundle args = new Bundle();
        args.putParcelable("viewBundle", viewBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 本页在底部ViewPager中的位置
     */
    int pagePosition() {
        // Index 0 here, while ValueAddedProductWillFragment returns 1 to take the second page.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewBundle viewBundle = getArguments().getParcelable("viewBundle");
        // With no bundle, viewPager stays null and the page is not registered with the pager.
        viewPager = viewBundle != null ? viewBundle.getViewPager() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_value_added_images, container, false);
            linearLayout = view.findViewById(R.id.va_image_list);
            if (viewPager != null) {
                // pagePosition() is virtual, so a subclass instance registers at its own index
                // through this same call.
                viewPager.setObjectForPosition(view, pagePosition());
            }
        }
        return view;
    }

    /**
     * 用图片资源id列表重建图片列，须在 onCreateView 之后调用
     */
    public void setLinearLayoutData(ArrayList<Integer> images) {
        // Clearing first makes each call a full replacement; an empty list leaves the column
        // blank.
        linearLayout.removeAllViews();
        for (Integer image : images) {
            ImageView imageView = new ImageView(getContext());
            // Adjusted bounds with full width and wrap-content height keep each image's aspect
            // ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(image);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
