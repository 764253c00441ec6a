/*
 * Feeds a RecyclerView with HotValuation items, each shown as an image and a description.
 * onCreateViewHolder inflates a row and caches its two views in a ViewHolder, and onBindViewHolder
 * then fills that holder for a position. The view lookups therefore happen once per row rather
 * than once per bind.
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

import java.util.List;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.bean.HotValuation;

/**
 * 回收首页横向的热门估价列表：每项图片和描述
 */
public class RecycleHomeAdapter extends RecyclerView.Adapter<RecycleHomeAdapter.ViewHolder> {

    /**
     * Used only to get the inflater for new rows.
     */
    private Context context;
    private List<HotValuation> list;

    public RecycleHomeAdapter(Context context, List<HotValuation> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_hot_valuation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The RecyclerView binds only positions below getItemCount, so the list is non-null
        // whenever this runs.
        HotValuation hotValuation = list.get(position);
        holder.img.setImageResource(hotValuation.getImg());
        holder.description.setText(hotValuation.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so no holder is ever bound.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.hot_valuation_img);
            description = itemView.findViewById(R.id.hot_valuation_description);
        }
    }
}
