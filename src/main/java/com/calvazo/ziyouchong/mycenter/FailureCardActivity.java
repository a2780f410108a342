/*
 * Lists expired coupons, passed in as the intent extra "data", in a vertical RecyclerView.
 * initData reads the list. initView then shows the empty-state layout if the list has no items,
 * and otherwise leaves the RecyclerView showing. In both cases it attaches a MyCardAdapter built
 * from the same list, with the tag string that marks these cards as expired.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.MyCardAdapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bean.MyCardBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import java.util.ArrayList;

public class FailureCardActivity extends BaseActivity {

    private ArrayList<MyCardBean> list;
    private RecyclerView recyclerView;
    private LinearLayout layout_nothing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure_card);
        initData();
        initView();
    }

    private void initData() {
       list = (ArrayList<MyCardBean>)getIntent().getSerializableExtra("data");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("失效优惠券");
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        layout_nothing= (LinearLayout) findViewById(R.id.layout_nothing);
            // An empty list hides the RecyclerView with GONE, so the adapter is still attached
            // below but nothing shows; a non-empty list leaves both views with the visibility set
            // in the layout.
            if(list.size()==0){
                layout_nothing.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        //设置RecyclerView的管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //设置RecyclerView的适配器
        MyCardAdapter adapter=new MyCardAdapter(this,list,"失效券");

        recyclerView.setAdapter(adapter);
    }

}
