/*
 * Renders an HTML product description in a TextView and fills in its images in the background.
 * Each image source the HTML getter has not seen starts a Glide load on a pool thread. The result
 * is cached by source on the main thread, and the whole HTML is then parsed again so the getter
 * can return the cached image. The root view is inflated once and registered with the pager from
 * the ViewBundle argument at position 0. setLinearLayoutData needs onCreateView to have run first,
 * because that is where detailsContent and the load width are set.
 */
package net.velvolio.dg_mall.fragment.details;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.ViewBundle;
import net.velvolio.dg_mall.util.ThreadPoolProxyFactoryUtil;
import net.velvolio.dg_mall.view.ChildAutoHeightViewPager;

public class ProductDetailsFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the layout is inflated and registered with the pager only
     * once.
     */
    private View view;
    /**
     * Written only in the main-thread callback of initDrawable and read by imageGetter.
     */
    private HashMap<String, Drawable> drawableMap = new HashMap<>();
    /**
     * The last HTML given; each finished image load parses it again.
     */
    String datas = null;
    private TextView detailsContent;
    /**
     * On a cache hit this returns the loaded image. On a miss it starts a load and returns null
     * for now. A miss for the same source before its first load finishes starts another load.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            if (drawableMap.get(source) != null) {
                return drawableMap.get(source);
            } else {
                initDrawable(source);
            }
            return null;
        }
    };
    private ChildAutoHeightViewPager viewPager;
    /**
     * Screen width in pixels, used as the Glide target width for every image.
     */
    int width;

    public static ProductDetailsFragment newInstance(ViewBundle viewBundle) {
        Bundle args = new Bundle();
        args.putParcelable("viewBundle", viewBundle);
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // newInstance always sets arguments, so this lookup only finds no arguments when the
        // fragment is created another way.
        ViewBundle viewBundle = arguments.getParcelable("viewBundle");
        viewPager = viewBundle != null ? viewBundle.getViewPager() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_graphic_details, container, false);
            if (viewPager != null) {
                viewPager.setObjectForPosition(view, 0);
            }
        }
        // Runs on every view creation so that detailsContent points into the current view.
        initView();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        return view;
    }

    private void initView() {
        detailsContent = (TextView) view.findViewById(R.id.iv_graphic_details);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除内存
        System.gc();
    }


    /**
     * A null value keeps the current text. From API 24 (N) the flags overload of fromHtml is used;
     * older platforms use the two-argument form.
     */
    public void setLinearLayoutData(String datas) {
        this.datas = datas;
        Log.e("datas", "ccc" + this.datas);
        Log.e("datas长度", "cccaaaa" + (this.datas == null ? 0 : this.datas.length()));
        if (this.datas != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                detailsContent.setText(Html.fromHtml(this.datas, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
            } else {
                detailsContent.setText(Html.fromHtml(this.datas, imageGetter, null));
            }
        }
    }

    private void initDrawable(final String imgpicture) {
        // The load runs off the main thread because FutureTarget.get blocks until Glide delivers
        // the image or fails.
        ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().execute(new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    // Skips the load once the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        FutureTarget<Drawable> with = Glide.with(ProductDetailsFragment.this).load(imgpicture).submit(width, 0);
                        drawable = with.get();
                        Log.e("加载网络图片", "ccc" + drawable.toString());
                        if (drawable == null) {
                            ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().remove(this);
                        } else {
                            if (getActivity() != null) {
                                Drawable finalDrawable = drawable;
                                // The work reaches the main thread through runOnUiThread and is
                                // then posted again through a main-looper Handler, so the render
                                // runs as a later message.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (finalDrawable != null) {
                                                        finalDrawable.setBounds(0, 0, 0, 0);
                                                        // Html draws an image within its bounds, so the
                                                        // image gets its natural pixel size here.
                                                        finalDrawable.setBounds(0, 0, finalDrawable.getIntrinsicWidth(), finalDrawable.getIntrinsicHeight());
                                                        // The image must be cached before parsing again.
                                                        // Otherwise the getter misses again and starts the
                                                        // same load over. For example, with images A and B,
                                                        // finishing A parses again with A cached and B still
                                                        // missing, which starts a second load for B.
                                                        drawableMap.put(imgpicture, finalDrawable);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            detailsContent.setText(Html.fromHtml(datas, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
                                                        } else {
                                                            detailsContent.setText(Html.fromHtml(datas, imageGetter, null));
                                                        }
                                                    } else {
                                                        detailsContent.setText("加载图片异常!");
                                                    }
                                                } catch (Exception e) {
                                                    // Any failure while rendering shows a short toast
                                                    // instead of the updated text.
                                                    Toast.makeText(getContext(), "取图失败!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    }
                                });
                            } else {
                                ThreadPoolProxyFactoryUtil.getNormalThreadPoolProxy().remove(this);
                            }
                        }

                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

}
