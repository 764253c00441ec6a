/*
 * Builds the recycle home screen from lists filled in code: eight HotValuation entries shown in a
 * horizontal RecyclerView and four HotSell entries shown in a MyGridView. Every entry uses the
 * same drawable, the name or description "联想X230" and, for sales, the same fixed price and count.
 * Each list is handed to its adapter once in onCreate, and nothing changes it afterwards.
 */
package net.velvolio.dg_mall.activity.recycle;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.RecycleGridViewAdapterKind;
import net.velvolio.dg_mall.adapter.RecycleHomeAdapter;
import net.velvolio.dg_mall.bean.HotSell;
import net.velvolio.dg_mall.bean.HotValuation;
import net.velvolio.dg_mall.gridView.MyGridView;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class RecycleHomeActivity extends AppCompatActivity {
    private List<HotValuation> hotValuations= new ArrayList<>();
    private List<HotSell> hotSells= new ArrayList<>();
    private RecyclerView recyclerView;
    private MyGridView myGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_recycle_home);
        recyclerView=(RecyclerView)findViewById(R.id.rec_hot);
        myGridView=(MyGridView)findViewById(R.id.grid);
        // These assignments replace the lists created by the field initializers. The adapters
        // below receive the new instances.
        hotSells=new ArrayList<>();
        hotValuations=new ArrayList<>();
        // Eight identical valuation entries, each with drawable top and the same description.
        for (int i=0;i<8;i++){
            HotValuation h=new HotValuation();
            h.setImg(R.drawable.top);
            h.setDescription("联想X230");
            hotValuations.add(h);
        }
        // Four identical sale entries with price "2300" and count "10", stored as strings.
        for (int i=0;i<4;i++){
            HotSell h=new HotSell();
            h.setImg(R.drawable.top);
            h.setName("联想X230");
            h.setPrice("2300");
            h.setNum("10");
            hotSells.add(h);
        }
        RecycleGridViewAdapterKind gridViewAdapterKind=new RecycleGridViewAdapterKind(hotSells,this);
        //设置竖向间距
        myGridView.setVerticalSpacing(10);
        //设置横向间距
        myGridView.setHorizontalSpacing(10);
        myGridView.setAdapter(gridViewAdapterKind);
        RecycleHomeAdapter recycleHomeAdapter=new RecycleHomeAdapter(this,hotValuations);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the hot-valuation entries scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        recyclerView.setAdapter(recycleHomeAdapter);
    }
}
