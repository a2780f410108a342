/*
 * Shows a list of consumption records passed in through the intent extra "deposit" as a
 * RecordsBean. initData reads the bean first, then initView trims the first record by pay type,
 * keeps the records whose unit-price count is not the string "0", and hands the rest to a
 * DepositAdapter.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.DepositAdapter;

import android.os.Bundle;
import android.widget.ListView;

import bean.RecordsBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BaseActivity {

    private ListView listView;
    private RecordsBean bean;
    private List<RecordsBean.ResultDataBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        // initData must run first because initView reads bean.
        initData();
        initView();
    }

    private void initData() {
        bean= (RecordsBean) getIntent().getSerializableExtra("deposit");
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("消费明细");
        listView= (ListView) findViewById(R.id.listView);
        // 首条记录的 paytype 不为 1 时将其去掉
        if(bean.getResultData().get(0).getPaytype()!=1){
            bean.getResultData().remove(0);
        }
        //去掉单价为0的
        for (int i=0;i<bean.getResultData().size();i++){
            // The match is on exact text, so "0" is dropped while "0.00" or "" is kept; for
            // example, counts "5","0","3" leave two rows.
            if(!bean.getResultData().get(i).getUpricecount().equals("0")){
                list.add(bean.getResultData().get(i));
            }
        }
        DepositAdapter adapter=new DepositAdapter(this,list);
        listView.setAdapter(adapter);

    }


}
