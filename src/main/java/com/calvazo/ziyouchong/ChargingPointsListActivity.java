/*
 * Shows the charging points passed in the intent in a vertical RecyclerView. Picking one posts
 * that ChargingPointBean on the default EventBus and closes the page.
 */
package com.calvazo.ziyouchong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import adapter.ChargingPointAdapter;

import bean.ChargingPointBean;

import holder.OnMyItemClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 充电站列表（地图页按距离排好，放在 "pointList" 里）。点一个站：把它发给地图页并关闭本页。
 */
public class ChargingPointsListActivity extends BaseActivity {
    private RecyclerView rv_points;
    private ArrayList<ChargingPointBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_points_list);
        initView();
    }

    @Override
    public void initView() {
        // The base method must find the title-bar views before setTitle uses them.
        super.initView();
        setTitle("充电站列表");
        list = getIntent().getParcelableArrayListExtra("pointList");
        // A missing extra falls back to an empty list, which gives an empty screen instead of a
        // null list in the adapter.
        if (list == null) {
            list = new ArrayList<>();
        }
        rv_points = (RecyclerView) findViewById(R.id.rv_points);
        rv_points.setLayoutManager(new LinearLayoutManager(this));
        ChargingPointAdapter adapter = new ChargingPointAdapter(this, list);
        // 列表项的 holder 创建时就取走监听，所以要在设适配器之前设
        adapter.setItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener indexes the same list object that was handed to the adapter, so
                // positions match.
                EventBus.getDefault().post(list.get(position));
                finish();
            }
        });
        rv_points.setAdapter(adapter);
    }
}
