/*
 * Hosts two tabs: a CouponFragment built from the intent's "data" list and a CardFragment built
 * from "data_card". It gathers the coupon ids of held cards whose ustate is "0" into list_id, and
 * a CardBean event adds further ids. Clicking tv_lingquan chains two requests, first the shop
 * classes and then the app's coupons. It then starts CardActivity with the shops, the cards and
 * list_id under the keys CardActivity.initData reads. The activity registers on EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.FragmentCouponAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CardBean;
import bean.CouponBean;
import bean.MyCardBean;
import bean.ShopBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import http.HttpUtils;
import http.Urls;

import java.util.ArrayList;
import java.util.List;

import message.UseClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DisplayUtil;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tab_layout;
    private TextView tv_lingquan;
    private List<Fragment> list = new ArrayList<>();
    private FragmentCouponAdapter adapter;
    /**
     * Ids of coupons the user holds, passed to CardActivity as "data_id".
     */
    private ArrayList<Integer> list_id = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("优惠券");
        tv_lingquan= (TextView) findViewById(R.id.tv_lingquan);
        tv_lingquan.setOnClickListener(this);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // Child 0 of the TabLayout is taken as the row holding the tab views, so the tab_line
        // divider is drawn between tabs with 15dp of padding.
        LinearLayout linearLayout = (LinearLayout) tab_layout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_line));
        linearLayout.setDividerPadding(DisplayUtil.dp2px(this,15));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With two pages, a limit of 2 keeps both fragments alive while paging.
        viewPager.setOffscreenPageLimit(2);
        adapter = new FragmentCouponAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);

        tab_layout.setupWithViewPager(viewPager);
    }

    /**
     * Must run before initView, because the pager adapter is built from the fragment list filled
     * here.
     */
    private void initData() {

        ArrayList<CouponBean> arrayList= (ArrayList<CouponBean>) getIntent().getSerializableExtra("data");
        ArrayList<MyCardBean> mycardlist= (ArrayList<MyCardBean>) getIntent().getSerializableExtra("data_card");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",arrayList);
        CouponFragment couponFragment = new CouponFragment();
        // Setting the arguments triggers CouponFragment's override, which filters the list at
        // once, before the fragment is attached.
        couponFragment.setArguments(bundle);
        list.add(couponFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("data_card",mycardlist);
        CardFragment cardFragment = new CardFragment();
        cardFragment.setArguments(bundle2);
        list.add(cardFragment);
        // Only cards whose ustate is "0" contribute their getUcouponid.
        for (int i = 0; i < mycardlist.size(); i++) {
            if (mycardlist.get(i).getUstate().equals("0")){
                list_id.add(mycardlist.get(i).getUcouponid());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(UseClass uc){
        viewPager.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(CardBean cardBean){
        list_id.add(cardBean.getId());
    }

    @Override
    public void onClick(View v) {
        // Declared final so both nested callbacks can add their extras to the same intent before
        // it is started.
        final Intent intent = new Intent(CouponActivity.this, CardActivity.class);
        HttpUtils.post(CouponActivity.this, Urls.shopclass, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                // The shop response uses returnCode/returnDto, while the coupon response below
                // uses resultCode/resultDto.
                int code = jsonObject.get("returnCode").getAsInt();
                Gson gson = new Gson();
                if (code == 1) {
                    JsonArray jsonArray = jsonObject.getAsJsonArray("returnDto");
                    ArrayList<ShopBean> shopBeanArrayList = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray) {
                        ShopBean shopBean = gson.fromJson(jsonElement, ShopBean.class);
                        shopBeanArrayList.add(shopBean);
                    }
                    intent.putExtra("data_shop",shopBeanArrayList);

                    // The coupon request is started only after the shop list parsed with code 1,
                    // and it is launched from the UI thread. For any other shop code nothing
                    // happens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HttpUtils.post(CouponActivity.this, Urls.queryAppCoupon, new HttpUtils.callback() {
                                @Override
                                public void result(String result) {
                                    JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                                    int code = jsonObject.get("resultCode").getAsInt();
                                    Gson gson = new Gson();
                                    if (code == 1) {
                                        JsonArray jsonArray = jsonObject.getAsJsonArray("resultDto");
                                        ArrayList<CardBean> cardList = new ArrayList<>();
                                        for (JsonElement jsonElement : jsonArray) {
                                            CardBean cardBean = gson.fromJson(jsonElement, CardBean.class);
                                            cardList.add(cardBean);
                                        }
                                        // The keys "data", "data_id" and "data_shop" match those
                                        // read in CardActivity.initData. CardActivity is started
                                        // only when the coupon request also returns code 1.
                                        intent.putExtra("data", cardList);
                                        intent.putExtra("data_id",list_id);
                                        startActivity(intent);

                                    }
                                }

                                @Override
                                public void onFailure() {
                                    toast("网络出现异常，请检查网络连接");
                                }
                            });

                        }
                    });

                }
            }

            // A failure of either request is told with the network toast.
            @Override
            public void onFailure() {
                toast("网络出现异常，请检查网络连接");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
