/*
 * Shows the caller's picked images with Glide, plus one trailing add cell while fewer than
 * selectMax are picked. Tapping the add cell calls onAddPicClickListener, and tapping an image
 * calls onItemClick. Deleting removes the entry from the shared list, refreshes, then calls
 * onClickDeleteOnItem with the removed index. setList only swaps the list reference, so the caller
 * must call notifyDataSetChanged after changing the contents.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;

/**
 * 选择图片的九宫格：已选的图片各占一格（带删除），未满 selectMax 张时最后一格是添加按钮。
 * 列表与调用方共用，删除一格时直接从调用方的列表中移除。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Stays 0 until setSelectMax is called, and with 0 the add cell never appears.
     */
    private int selectMax;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    //点击添加图片
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    //点击图片、删除图片
    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        /**
         * The default is a no-op, so listeners that only care about taps need not handle deletes.
         */
        default void onClickDeleteOnItem(int position) {
        }
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * names 是调用方自己保存的、这些图片上传后的服务器文件名，格子只显示本地图片。
     */
    public void setList(List<LocalMedia> list, String names) {
        setList(list);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * With selectMax 9 and 3 images, the count is 4 and position 3 is the add cell. With 9 images,
     * the count is 9 and no add cell is shown.
     */
    @Override
    public int getItemCount() {
        // 未选满时多一格添加按钮
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The add cell is always at index list.size(), one past the last image, and getItemCount
        // only includes it below the limit.
        if (position == list.size()) {
            // 添加按钮
            holder.image.setImageResource(R.mipmap.upload_image);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        Glide.with(holder.itemView.getContext()).load(list.get(position).getPath()).into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is read at click time, because the bound position
                // goes stale after earlier deletes.
                int index = holder.getAdapterPosition();
                list.remove(index);
                // notifyDataSetChanged rebinds every cell, so the add cell comes back once a full
                // grid drops below selectMax.
                notifyDataSetChanged();
                // The listener runs after the removal, so the list it sees no longer holds the
                // deleted item.
                mOnItemClickListener.onClickDeleteOnItem(index);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_grid_image);
            delete = view.findViewById(R.id.tv_grid_delete);
        }
    }
}
