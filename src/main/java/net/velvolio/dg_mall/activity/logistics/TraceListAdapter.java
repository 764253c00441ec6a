/*
 * Binds each logistics trace record, a map read by its "time" and "context" keys, to one
 * item_trace row. The caller's list is kept by reference, so the rows follow whatever that list
 * holds when the adapter counts and binds. Row 0 gets the highlight color on its text and dot, and
 * every other row gets gray.
 */
package net.velvolio.dg_mall.activity.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;

/**
 * 物流轨迹列表：每行一条记录的时间（time）和内容（context），第一行是最新一条，用蓝色标出。
 */
public class TraceListAdapter extends RecyclerView.Adapter<TraceListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> traceList;

    public TraceListAdapter(Context context, ArrayList<Map<String, Object>> traceList) {
        inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both keys must be present: if "time" or "context" is missing, get returns null and
        // toString throws NullPointerException.
        holder.tvAcceptTime.setText(traceList.get(position).get("time").toString());
        holder.tvAcceptStation.setText(traceList.get(position).get("context").toString());
        // The color is set on every bind, not only for row 0, because a recycled holder keeps the
        // color of the row it showed before. Without this, a holder that first showed row 0 would
        // stay blue further down the list.
        int color = holder.itemView.getResources().getColor(position == 0 ? R.color.maxBluePrimary : R.color.grayText);
        holder.tvAcceptTime.setTextColor(color);
        holder.tvAcceptStation.setTextColor(color);
        holder.tvDot.setBackgroundResource(position == 0 ? R.color.maxBluePrimary : R.color.grayText);
    }

    @Override
    public int getItemCount() {
        return traceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAcceptTime, tvAcceptStation;
        View tvDot;

        ViewHolder(View itemView) {
            super(itemView);
            tvAcceptTime = itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = itemView.findViewById(R.id.tvAcceptStation);
            tvDot = itemView.findViewById(R.id.tvDot);
        }
    }
}
