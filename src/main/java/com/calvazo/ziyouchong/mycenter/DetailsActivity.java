/*
 * Shows the recharge records received as the intent extra "details" in a ListView through a
 * DetailsAdapter, with no filtering; initData reads the list before initView builds the adapter
 * from it.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.DetailsAdapter;

import android.os.Bundle;
import android.widget.ListView;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import java.util.ArrayList;

public class DetailsActivity extends BaseActivity {

    private ListView listView;

    private ArrayList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initData();
        initView();
    }

    private void initData() {
         // The raw ArrayList goes to the adapter untyped, so its element type is whatever the
         // sender stored.
         list= (ArrayList)getIntent().getSerializableExtra("details");
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("充值明细");
        listView= (ListView) findViewById(R.id.listView);
        DetailsAdapter adapter=new DetailsAdapter(this,list);
        listView.setAdapter(adapter);
    }


}
