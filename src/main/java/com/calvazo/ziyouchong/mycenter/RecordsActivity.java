/*
 * Usage-records screen that shows the RecordsBean passed as the "records" extra in a vertical
 * RecyclerView. Tapping a record whose paytype is not 1 opens ChargingActivity with that record's
 * identifiers and start time, then closes this list; tapping a record with paytype 1 does nothing.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.RecordAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bean.RecordsBean;
import bean.UserBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.charging.ChargingActivity;

import holder.OnMyItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 使用记录
 */
public class RecordsActivity extends BaseActivity{

    private RecyclerView listView;
    private RecordsBean records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // initData must run first, because the adapter built in initView reads records.
        initData();
        initView();

    }

    private void initData() {
        records = (RecordsBean) getIntent().getSerializableExtra("records");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("使用记录");
        listView= (RecyclerView) findViewById(R.id.listView);
        LinearLayoutManager manager=new LinearLayoutManager(RecordsActivity.this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(manager);
        // The adapter gets the same resultData list the click handler indexes, so a clicked
        // position maps directly to its record.
        RecordAdapter adapter=new RecordAdapter(RecordsActivity.this, records.getResultData());
        adapter.setOnItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only records with a paytype other than 1 react to taps; uid, ucode, orderid and
                // uline are passed under the same names for ChargingActivity to read.
                if(records.getResultData().get(position).getPaytype()!=1){
                    System.out.println("weizhifu");
                    Intent intent = new Intent(RecordsActivity.this, ChargingActivity.class);
                    intent.putExtra("uid",UserBean.getUserBean().getId());
                    intent.putExtra("ucode", records.getResultData().get(position).getUcode());
                    intent.putExtra("orderid", records.getResultData().get(position).getOrderid());
                    intent.putExtra("uline", records.getResultData().get(position).getUline());
                    // Read with its seconds, as TabActivity reads it. If parsing fails, "date" is
                    // left out but the activity still starts.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // The start time is sent as epoch milliseconds, parsed from the yyyy-MM-dd
                        // HH:mm:ss text in the device's default time zone.
                        intent.putExtra("date", sdf.parse(records.getResultData().get(position).getStarttime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    // Finishing here means going back from ChargingActivity does not return to
                    // this list.
                    finish();
                }
            }
        });
        listView.setAdapter(adapter);
    }
}
