// Small stand-in for the banner library 1.x (com.youth.banner), only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager with one page per image, each filled through the ImageLoader. After
 * start it moves to the next page every delay time while auto play is on. It draws no indicator.
 */
public class Banner extends ViewPager {
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            setCurrentItem((getCurrentItem() + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Accepted for the callers; the stand-in draws no indicator. */
    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner start() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), images.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(nextPage);
        if (autoPlay && images.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
