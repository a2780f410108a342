/*
 * Shows the user's held coupons (MyCardBean) and refreshes them on demand. setArguments splits the
 * "data_card" list into usable entries (ustate "0") and the rest. onCreateView registers on
 * EventBus and shows the usable ones in a non-scrolling RecyclerView. A MyCardBean event opens
 * EncodeActivity for that coupon's code. A CardBean event refetches the user's coupons from the
 * server and hands the usable ones to the adapter. The transfer-list text opens
 * FailureCardActivity with the non-usable entries.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.MyCardAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CardBean;
import bean.MyCardBean;
import bean.UserBean;

import com.calvazo.ziyouchong.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.activity.EncodeActivity;

import http.HttpUtils;
import http.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardFragment extends Fragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private TextView tv_overdue_coupon_list;
    private TextView tv_transfer_coupon_list;
    private TextView tv_type;
    private AlertDialog shareDialog;
    private LinearLayout layout_list;
    private MyCardAdapter adapter;
    private ArrayList<MyCardBean> listData = new ArrayList<>();
    /**
     * Holds the entries whose ustate is not "0"; these are sent to FailureCardActivity on click.
     */
    private ArrayList<MyCardBean> listFailure = new ArrayList<>();
    private ArrayList<MyCardBean> list = new ArrayList<>();
    private int postion;
    /**
     * The split is done when the arguments are attached, before any view exists, so listData is
     * already filled when initView builds the adapter. Each call appends to listData and
     * listFailure rather than replacing them.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        System.out.println("argument");
        list = (ArrayList<MyCardBean>) getArguments().getSerializable("data_card");
        for(MyCardBean myCardBean : list){
            if (myCardBean.getUstate().equals("0")){
                listData.add(myCardBean);
            }else {
                listFailure.add(myCardBean);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Both scroll directions are turned off, so the RecyclerView does not scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layout_list = (LinearLayout)view.findViewById(R.id.layout_list);
        tv_type = (TextView)view. findViewById(R.id.tv_type);
        tv_transfer_coupon_list = (TextView) view.findViewById(R.id.tv_transfer_coupon_list);

        // Only this text view gets a click listener here, so onClick handles just its id.
        tv_transfer_coupon_list.setOnClickListener(this);
        tv_transfer_coupon_list.setTextColor(getResources().getColor(R.color.colorBlue));
        // The adapter is given listData and the label "未使用". EventUpdata later swaps in a fresh
        // list through updateAdapter.
        adapter = new MyCardAdapter(getActivity(),listData,"未使用");
        recyclerView.setAdapter(adapter);
    }


    private void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTransfer(MyCardBean couponBean) {
        Intent intent =  new Intent(getActivity(), EncodeActivity.class);
        intent.putExtra("code",couponBean.getUcode());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventUpdata(CardBean cardBean) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(getActivity(), Urls.queryUidCoupon, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                int code = jsonObject.get("resultCode").getAsInt();
                Gson gson = new Gson();
                // Only resultCode 1 updates the list; any other code does nothing, and so does
                // onFailure.
                if (code == 1) {
                    JsonArray jsonArray = jsonObject.getAsJsonArray("resultDto");
                    final ArrayList<MyCardBean> list_mycard = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray) {
                        MyCardBean myCardBean = gson.fromJson(jsonElement, MyCardBean.class);
                        // Unlike setArguments, entries whose ustate is not "0" are dropped here,
                        // so listFailure keeps its value from when the arguments were set.
                        if (myCardBean.getUstate().equals("0")){
                            list_mycard.add(myCardBean);
                        }
                    }
                    // The adapter update is posted to the UI thread rather than run in the
                    // callback, unless the screen has been left meanwhile.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateAdapter(list_mycard);
                        }
                    });

                }
            }

            @Override
            public void onFailure() {

            }
        }, map);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_transfer_coupon_list) {
            //查看失效优惠券
            Intent intent =  new Intent(getActivity(), FailureCardActivity.class);
            // Passes listFailure as it was split in setArguments.
            intent.putExtra("data",listFailure);
            startActivity(intent);
        }
    }
}
