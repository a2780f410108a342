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
    private RecordsBean bean_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // initData must run first, because the adapter built in initView reads bean_2.
        initData();
        initView();

    }

    private void initData() {
        bean_2 = (RecordsBean) getIntent().getSerializableExtra("records");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("使用记录");
        listView= (RecyclerView) findViewById(R.id.listView);
        LinearLayoutManager manager1=new LinearLayoutManager(RecordsActivity.this);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(manager1);
        RecordAdapter adapter=new RecordAdapter(RecordsActivity.this, bean_2.getResultData());
        adapter.setOnItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only records whose paytype is not 1 react to taps. They reopen ChargingActivity
                // with that order's details.
                if(bean_2.getResultData().get(position).getPaytype()!=1){
                    System.out.println("weizhifu");
                    Intent intent = new Intent(RecordsActivity.this, ChargingActivity.class);
                    intent.putExtra("uid",UserBean.getUserBean().getId());
                    intent.putExtra("ucode", bean_2.getResultData().get(position).getUcode());
                    intent.putExtra("orderid", bean_2.getResultData().get(position).getOrderid());
                    intent.putExtra("uline", bean_2.getResultData().get(position).getUline());
                    // Read with its seconds, as TabActivity reads it. If parsing fails, "date" is
                    // left out but the activity still starts.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        intent.putExtra("date", sdf.parse(bean_2.getResultData().get(position).getStarttime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                    // Closes the list, so going back from charging does not return here.
                    finish();
                }
            }
        });
        listView.setAdapter(adapter);
    }
}
