/*
 * Renders a product's HTML description in a text view and fills in its images as they download.
 * newInstance stores a ViewBundle; onCreate takes the pager from it, and onCreateView registers
 * the inflated view with that pager at position 0. A caller passes the HTML to setLinearLayoutData
 * after the view exists. imageGetter serves each image from drawableMap or starts initDrawable,
 * which loads the image with Glide on a new thread, caches it and renders the saved HTML again so
 * the getter can now return it.
 */
package net.velvolio.dg_mall.fragment.shared;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

//产品详情
public class SharedProductDetailsFragment extends Fragment {
    /**
     * Inflated once and kept, so a recreated view hierarchy reuses the same view and registers it
     * with the pager only the first time.
     */
    private View view;
    private String datas;
    private TextView detailsContent;
    /**
     * Screen width in pixels, set in onCreateView and used as the Glide target width; it is 0
     * until then.
     */
    int width;
    private ChildAutoHeightViewPager viewPager;

    public static SharedProductDetailsFragment newInstance(ViewBundle viewBundle) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("viewBundle", viewBundle);
        SharedProductDetailsFragment fragment = new SharedProductDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewBundle viewBundle = getArguments().getParcelable("viewBundle");
        // A missing ViewBundle leaves viewPager null, and the view is then not registered with any
        // pager.
        viewPager = viewBundle != null ? viewBundle.getViewPager() : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_graphic_details, container, false);
            if (viewPager != null) {
                viewPager.setObjectForPosition(view, 0);
            }
        }

        initView();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        width = dm2.widthPixels;
        return view;
    }

    private void initView() {
        if (view != null) {
            detailsContent = view.findViewById(R.id.iv_graphic_details);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Needs onCreateView to have run, because detailsContent is found there; a null string keeps
     * the current text.
     */
    public void setLinearLayoutData(String datas) {
        this.datas = datas;
        if (this.datas != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                detailsContent.setText(Html.fromHtml(this.datas, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
            } else {
                detailsContent.setText(Html.fromHtml(this.datas, imageGetter, null));
            }
        }
    }

    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            // Returns the cached drawable for a known URL; otherwise it starts a load and returns
            // null for this render.
            if (drawableMap.get(source) != null) {
                return drawableMap.get(source);
            } else {
                initDrawable(source);
            }
            return null;
        }
    };
    /**
     * Keyed by image URL. It is declared after imageGetter but is only read when the getter is
     * called, and field initialization is done by then.
     */
    private Map<String, Drawable> drawableMap = new HashMap<>();

    private void initDrawable(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide finishes, which is why the load runs on its own
                    // thread.
                    final Drawable drawable = Glide.with(SharedProductDetailsFragment.this)
                            .load(imageUrl)
                            .submit(width, 0)
                            .get();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != drawable) {
                                        // Bounds are set to the drawable's own size; with unset
                                        // bounds the image would draw at zero size in the text.
                                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                                        drawableMap.put(imageUrl, drawable);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // Rendering the saved HTML again lets the getter find
                                            // this image in the map.
                                            detailsContent.setText(Html.fromHtml(datas, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
                                        } else {
                                            detailsContent.setText(Html.fromHtml(datas, imageGetter, null));
                                        }
                                    }
                                }
                            });
                        }
                    });

                } catch (InterruptedException | ExecutionException e) {
                    // A failed load caches nothing, so the next render of the HTML tries that URL
                    // again.
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.request_image_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();

    }

}
