/*
 * Shows a shipment's tracking entries: onCreate binds the views, then initData takes the list of
 * maps passed in the launching Intent under "logisticslist" and hands it to TraceListAdapter
 * inside a vertical RecyclerView. A click on the back text view closes the screen.
 */
package net.velvolio.dg_mall.activity.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;

public class TraceActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvTrace;
    private TextView dz_back;
    private TraceListAdapter adapter;
    private List<Trace> traceList = new ArrayList<>(10);
    /**
     * Starts empty, but initData replaces it with the list from the Intent, and the adapter then
     * holds that list.
     */
    private ArrayList<Map<String, Object>> logisticslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        findView();
        initData();
    }

    private void findView() {
        rvTrace = findViewById(R.id.rvTrace);
        dz_back=findViewById(R.id.dz_back);
        dz_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The launcher must put a serializable list under "logisticslist"; when the Intent carries
        // no extras at all, getExtras() returns null and this line throws.
        logisticslist = (ArrayList<Map<String, Object>>) intent.getExtras().getSerializable("logisticslist");
        Log.e("物流详情数据", logisticslist.toString() + "");
        adapter = new TraceListAdapter(TraceActivity.this, logisticslist);
        rvTrace.setLayoutManager(new LinearLayoutManager(TraceActivity.this));
        rvTrace.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dz_back:
                finish();
                break;

        }
    }
}
