/*
 * Builds the coupon-collection screen as one tab per category. The cards, the shop list and the
 * ids of coupons the user already holds are read from the intent. initData creates one
 * ReceiveCardFragment per tab: the first holds every card, and each later one holds only the cards
 * whose getUclass equals that shop's id. initView then pages these fragments in a ViewPager linked
 * to a TabLayout, so initData must run first. Each CardBean posted on EventBus while the activity
 * is alive appends its id to list_id.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.FragmentCardAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import bean.CardBean;
import bean.ShopBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardActivity extends BaseActivity {

    private TabLayout tab_layout;
    private ViewPager viewPager;
    private List<Fragment> list = new ArrayList<>();
    private FragmentCardAdapter adapter;
    private ArrayList<CardBean> arrayList;
    private ArrayList<ShopBean> list_shop;
    /**
     * Ids of coupons already held, as passed by the caller under "data_id". Each fragment's
     * arguments carry it under the same key.
     */
    private ArrayList<Integer> list_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("领券中心");
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        adapter = new FragmentCardAdapter(getSupportFragmentManager(), list,list_shop);
        // A limit of 10 keeps up to ten pages on each side of the current one alive, so with more
        // shops than that, distant tabs may be recreated.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);

        tab_layout.setupWithViewPager(viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(CardBean cardBean){
        // Appends the received card's id without checking whether it is already present.
        list_id.add(cardBean.getId());
    }

    private void initData(){

        arrayList = (ArrayList<CardBean>) getIntent().getSerializableExtra("data");
        list_id= (ArrayList<Integer>) getIntent().getSerializableExtra("data_id");
        list_shop= (ArrayList<ShopBean>) getIntent().getSerializableExtra("data_shop");

        Bundle bundle = new Bundle();
        bundle.putSerializable("data_id",list_id);

        // The loop runs list_shop.size()+1 times: i=0 is the "all cards" tab and each i≥1 maps to
        // shop i-1. For example, 3 shops give 4 fragments.
        for (int i = 0; i < list_shop.size()+1; i++) {

                if (i==0){
                    bundle.putSerializable("data",arrayList);
                }else {
                    ArrayList<CardBean> mylist = new ArrayList<>();
                    for(CardBean cardBean : arrayList ){
                        // A card whose getUclass matches no shop's getId appears only in the first
                        // tab.
                        if(cardBean.getUclass() ==list_shop.get(i-1).getId()){
                            mylist.add(cardBean);
                        }
                    }
                    bundle.putSerializable("data",mylist);
                }

            ReceiveCardFragment receiveCardFragment = new ReceiveCardFragment();
            receiveCardFragment.setArguments(bundle);
            list.add(receiveCardFragment);

        }
    }
}
