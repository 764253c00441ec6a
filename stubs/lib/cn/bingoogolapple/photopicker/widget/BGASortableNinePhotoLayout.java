// Small stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), only the members this
// app calls.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the photo paths as a grid of thumbnails, three a row, followed by a + tile while the plus
 * is enabled and there is room. Taps are passed to the Delegate: a photo, its × (when editable) or
 * the + tile. When sortable, a long press moves a photo one place forward.
 */
public class BGASortableNinePhotoLayout extends GridLayout {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private int maxItemCount = 9;
    private boolean editable = true;
    private boolean plusEnable = true;
    private boolean sortable;
    private int plusDrawableResId;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        refresh();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        refresh();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public int getItemCount() {
        return data.size();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public void setPlusEnable(boolean plusEnable) {
        this.plusEnable = plusEnable;
        refresh();
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        refresh();
    }

    public void setPlusDrawableResId(int plusDrawableResId) {
        this.plusDrawableResId = plusDrawableResId;
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = new ArrayList<>(photos);
        refresh();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void addMoreData(ArrayList<String> photos) {
        data.addAll(photos);
        refresh();
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        // Every tile is a fixed 80 dp square in this stub, and the XML attributes passed to the
        // constructor are not read; the library takes its tile sizes, spacing and column count
        // from those attributes.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            FrameLayout item = new FrameLayout(getContext());
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(data.get(i)).into(photo);
            photo.setOnClickListener(v -> delegate.onClickNinePhotoItem(this, v, position, data.get(position), data));
            // Reordering in this stub is a long press that swaps a photo with the one before it
            // and then rebuilds every tile; the library instead lets a photo be dragged to any
            // place in the grid.
            if (sortable && i > 0) {
                photo.setOnLongClickListener(v -> {
                    Collections.swap(data, position, position - 1);
                    refresh();
                    delegate.onNinePhotoItemExchanged(this, position, position - 1, data);
                    return true;
                });
            }
            item.addView(photo, new FrameLayout.LayoutParams(size, size));
            if (editable) {
                TextView delete = new TextView(getContext());
                delete.setText("×");
                delete.setOnClickListener(v -> delegate.onClickDeleteNinePhotoItem(this, v, position, data.get(position), data));
                item.addView(delete, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            }
            addView(item);
        }
        if (plusEnable && data.size() < maxItemCount) {
            TextView plus = new TextView(getContext());
            plus.setGravity(Gravity.CENTER);
            plus.setText(plusDrawableResId == 0 ? "+" : "");
            plus.setBackgroundResource(plusDrawableResId);
            plus.setOnClickListener(v -> delegate.onClickAddNinePhotoItem(this, v, data.size(), data));
            addView(plus, size, size);
        }
    }
}
