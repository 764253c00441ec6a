/*
 * Reuses the image-column page of ValueAddedProductDetailsFragment, changing only the index it
 * registers at in the pager.
 */
package net.velvolio.dg_mall.fragment.valueAdded;

import net.velvolio.dg_mall.bean.ViewBundle;

/**
 * 增值产品详情页底部的"购买须知"页：与服务详情页一样是一列图片，位于ViewPager第2页
 */
public class ValueAddedProductWillFragment extends ValueAddedProductDetailsFragment {

    public static ValueAddedProductWillFragment newInstance(ViewBundle viewBundle) {
        return withViewBundle(new ValueAddedProductWillFragment(), viewBundle);
    }

    @Override
    int pagePosition() {
        // The parent's onCreateView passes this to setObjectForPosition.
        return 1;
    }
}
