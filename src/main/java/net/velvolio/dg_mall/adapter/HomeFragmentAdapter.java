/*
 * Binds home-page product maps to rows showing a Glide-loaded image, a name, a price button text
 * built from rent and unit, and a go_rent button. Clicks on go_rent are forwarded with the row
 * position to a Callback registered through getonklie; until one is registered, those clicks do
 * nothing.
 */
package net.velvolio.dg_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

import net.velvolio.dg_mall.R;

/**
 * 首页fragment adapter
 */
public class HomeFragmentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * Set only by getonklie and may stay null, which the click listener checks for.
     */
    private Callback callback;

    public HomeFragmentAdapter(Context context, LayoutInflater inflater,
                               ArrayList<Map<String, Object>> list) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    private static class ViewHolder {
        ImageView main_img;
        TextView main_text;
        Button main_btn;
        Button go_rent;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_hotren_item,
                    null);
            holder = new ViewHolder();

            holder.main_img = contentView.findViewById(R.id.main_img);
            holder.main_text = contentView.findViewById(R.id.main_text);
            holder.main_btn = contentView.findViewById(R.id.main_btn);
            holder.go_rent =  contentView.findViewById(R.id.go_rent);


            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) contentView.getTag();

        }

        // Requires non-null mainImage, name, rent and unit values in each map. The price text is
        // rent followed by unit, so rent "30" with unit "/day" reads 30/day.
        Glide.with(context).load(list.get(position).get("mainImage").toString()).into(holder.main_img);

        holder.main_text.setText(list.get(position).get("name").toString());
        String rent = list.get(position).get("rent").toString();
        String unit = list.get(position).get("unit").toString();
        holder.main_btn.setText(rent+ unit );
        // A fresh listener is set on every bind, so a recycled row reports its current position,
        // not the one it was first built for. The same position is also kept as the tag of both
        // buttons.
        holder.go_rent.setTag(position);
        holder.go_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.oncklie(position);
                }

            }
        });

        holder.main_btn.setTag(position);

        return contentView;
    }

    /**
     * Registers or replaces the single callback; passing null turns go_rent clicks off again.
     */
    public void getonklie(Callback callback){
        this.callback=callback;
    }
    public interface Callback {
        /**
         * Receives the list position of the row whose go_rent button was clicked.
         */
        void oncklie(int postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
