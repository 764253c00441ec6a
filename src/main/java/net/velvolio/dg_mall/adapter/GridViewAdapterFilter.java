/*
 * Binds each row of a list to a title and one or two grids built from the same string vector, so
 * every row shows the full set of entries rather than a slice of its own. getView builds lists of
 * single-key maps and feeds them to SimpleAdapter instances on the row's main and extra GridView.
 * It also wires item clicks that switch between a collapsed state, where the last main cell shows
 * "+", and an expanded state with the extra grid visible. The extra grid's visibility, kept on the
 * recycled row view, is the shared state that both click handlers read and change.
 */
package net.velvolio.dg_mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.velvolio.dg_mall.R;

public class GridViewAdapterFilter extends BaseAdapter {

    private static final String TAG = "GridViewAdapterFilter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Supplies both the row count and every grid's contents; getCount calls size() on it directly,
     * so it must not be null.
     */
    private Vector<String> vector;

    /**
     * Also the split point: entries before this index go to the main grid, the rest go to the
     * extra grid, and the cell at index limit - 1 doubles as the expand toggle.
     */
    private int numGridShowLimit = 4; //初始化时默认显示 GridView 条目数

    public GridViewAdapterFilter(Context context, LayoutInflater inflater,
                                 Vector<String> vector) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.vector = vector;
    }

    @Override
    public int getCount() {
        return vector.size();
    }

    /**
     * Returns null for every position; getView reads rows from the vector by index instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns 0 for every position, so ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the three child views found once per inflated row; it is stored as the row's tag so
     * recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView titleTextView;
        private GridView contentGridView;
        private GridView contentMoreGridView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int mypos, View contentView, ViewGroup parent) {

        ViewHolder holder;

        // A null contentView means no recycled row is available. Otherwise the holder saved in the
        // tag is reused, along with whatever visibility the extra grid was left in.
        if (contentView == null) {
            contentView = this.inflater.inflate(R.layout.ranking_filter_parameter, null);
            holder = new ViewHolder();
            holder.titleTextView = contentView.findViewById(R.id.topFilterTitle);
            holder.contentGridView = contentView.findViewById(R.id.list_grid);
            holder.contentMoreGridView = contentView.findViewById(R.id.list_grid_more);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Any exception while binding is caught and logged below, and the row is still returned,
        // possibly only partly bound.
        try {
            if (vector != null && vector.size() > 0) {

                // mypos picks only the row title; the grids below always use the whole vector.
                String str = vector.get(mypos);
                if (str != null) {
                    holder.titleTextView.setText("list item " + str);
                }

                if (vector.size() > 0) {

                    // categoryList holds every non-null entry as a map whose ItemText is "grid"
                    // plus the entry. The click handlers use its size to find the toggle and
                    // collapse cells.
                    final ArrayList<Map<String, Object>> categoryList = new ArrayList<Map<String, Object>>();
                    ArrayList<Map<String, Object>> categoryListShowSimple = new ArrayList<Map<String, Object>>();
                    ArrayList<Map<String, Object>> categoryListShowMore = new ArrayList<Map<String, Object>>();

                    if (vector != null && vector.size() > 0) {
                        for (int i = 0; i < vector.size(); i++) {
                            String s = vector.get(i);
                            if (s != null) {
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("ItemText", "grid" + s);
                                categoryList.add(item);
                            }
                        }
                    }

                    //截取 categoryList 中前 numGridShowLimit 条数据放入 categoryListShowSimple 中用于显示
                    if (vector.size() > numGridShowLimit) {

                        for (int i = 0; i < numGridShowLimit; i++) {
                            String s = vector.get(i);
                            if (s != null) {
                                // The last visible main cell shows "+" while the extra grid is
                                // GONE (collapsed) and shows its own entry while expanded. With
                                // entries a..f and a hidden extra grid, the main grid reads grida,
                                // gridb, gridc, +.
                                if (i == numGridShowLimit - 1) {
                                    Map<String, Object> item = new HashMap<String, Object>();
                                    if (holder.contentMoreGridView.getVisibility() == View.GONE) {
                                        item.put("ItemText", "+");
                                    } else {
                                        item.put("ItemText", "grid" + s);
                                    }
                                    categoryListShowSimple.add(item);
                                } else {
                                    Map<String, Object> item = new HashMap<String, Object>();
                                    item.put("ItemText", "grid" + s);
                                    categoryListShowSimple.add(item);
                                }
                            }
                        }

                        //截取 categoryList 中后（size-numGridShowLimit）条数据
                        for (int i = numGridShowLimit; i < vector.size(); i++) {
                            String s = vector.get(i);
                            if (s != null) {
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("ItemText", "grid" + s);
                                categoryListShowMore.add(item);
                            }
                        }

                        // A trailing "-" cell collapses the extra grid. With six non-null entries,
                        // the extra grid holds gride, gridf, - and the "-" sits at position 2.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("ItemText", "-");
                        categoryListShowMore.add(map);

                        // 创建 categoryListShowSimple 对应的 SimpleAdapter 用于显示
                        SimpleAdapter categoryAdapter = new SimpleAdapter(context,
                                categoryListShowSimple, R.layout.adapter_gridview,
                                new String[]{"ItemText"},
                                new int[]{R.id.ItemText});
                        holder.contentGridView.setAdapter(categoryAdapter);

                        // 创建 categoryListShowMore 对应的 SimpleAdapter 用于显示
                        SimpleAdapter categoryAdapterMore = new SimpleAdapter(context,
                                categoryListShowMore, R.layout.adapter_gridview,
                                new String[]{"ItemText"},
                                new int[]{R.id.ItemText});
                        holder.contentMoreGridView.setAdapter(categoryAdapterMore);

                        // 为 Gridview 设置 ItemClick 监听
                        final ViewHolder viewHolder = holder;
                        holder.contentMoreGridView
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        viewHolder.contentMoreGridView.setClickable(false);

                                        // Matches the "-" cell: categoryList.size() -
                                        // numGridShowLimit is 6 - 4 = 2 for six non-null entries.
                                        // Collapsing rewrites main grid child 3 to "+" and hides
                                        // the extra grid, and the main grid's handler later reads
                                        // both back.
                                        if (categoryList.size() > numGridShowLimit &&
                                                position == (categoryList.size() - numGridShowLimit)) {

                                            TextView tv = viewHolder.contentGridView.getChildAt(numGridShowLimit - 1)
                                                    .findViewById(R.id.ItemText);
                                            tv.setText("+");
                                            viewHolder.contentMoreGridView.setVisibility(View.GONE);

                                        } else {
                                            // The tag packs row and full-list index as row * 100 +
                                            // index. For row 1, extra position 0 gives 100 + 4 + 0
                                            // = 104, the entry at index 4.
                                            view.setTag(mypos * 100 + numGridShowLimit + position);
                                            Toast.makeText(context,
                                                    " list2 position:" + mypos + "\ngrid position:" + position,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    } else {
                        // 创建 categoryListShowSimple 对应的 SimpleAdapter 用于显示
                        SimpleAdapter categoryAdapter = new SimpleAdapter(context,
                                categoryList, R.layout.adapter_gridview, new String[]{"ItemText"},
                                new int[]{R.id.ItemText});
                        // With at most numGridShowLimit entries there is no toggle: the main grid
                        // shows every entry, and this branch does not set the extra grid's adapter
                        // or visibility.
                        holder.contentGridView.setAdapter(categoryAdapter);
                    }

                    // 为 Gridview 设置 ItemClick 监听
                    final ViewHolder viewHolder = holder;
                    // This listener is set in both branches, replacing the one from any earlier
                    // binding of a recycled row.
                    holder.contentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            viewHolder.contentGridView.setClickable(false);
                            // Only the cell at index limit - 1 toggles, and only when there are
                            // more entries than the limit. If it reads "+", it gets its entry's
                            // text back and the extra grid is shown; once expanded, a click on it
                            // acts like any other cell.
                            if (categoryList.size() > numGridShowLimit && position == numGridShowLimit - 1) {
                                TextView tv = (TextView) view.findViewById(R.id.ItemText);
                                if (tv.getText().toString().equals("+")) {
                                    tv.setText("grid" + vector.get(numGridShowLimit - 1));
                                    viewHolder.contentMoreGridView.setVisibility(View.VISIBLE);
                                } else {
                                    // Tag is row * 100 + cell position; for example, row 2, cell 3
                                    // gives 203.
                                    view.setTag(mypos * 100 + position);
                                    Toast.makeText(context,
                                            " list3 :" + mypos + "\ngrid position:" + position,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Same packing as above: row 2, cell 1 gives 201.
                                view.setTag(mypos * 100 + position);
                                Toast.makeText(context,
                                        " list1 position:" + mypos + "\ngrid position:" + position,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception");
        }

        return contentView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Never unregister null observer
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
