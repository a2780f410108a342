/*
 * Shows the coupon list passed as "data" in a vertical RecyclerView, labelled "失效券".
 * CouponFragment fills this list with its status "1" and "2" coupons. When the list is empty, an
 * empty-state layout is shown instead. initData must run before initView, since initView reads the
 * list.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.CouponRecyAdapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bean.CouponBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import java.util.ArrayList;

public class CouponOverdueActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<CouponBean> list;
    private LinearLayout layout_nothing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_overdue);
        initData();
        initView();
    }

    private void initData() {
        list = (ArrayList<CouponBean>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("失效优惠券");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layout_nothing = (LinearLayout) findViewById(R.id.layout_nothing);
        // For an empty list the RecyclerView is hidden and layout_nothing is shown. The layout
        // manager and adapter are still attached either way.
        if (list.size()==0){
            layout_nothing.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CouponRecyAdapter adapter = new CouponRecyAdapter(this,list,"失效券");
        recyclerView.setAdapter(adapter);
    }
}
