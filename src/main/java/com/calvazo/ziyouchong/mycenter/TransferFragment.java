/*
 * Shows the signed-in user's coupon transfer records in a list, loading them from the server when
 * the view is created and again whenever a CouponBean event is posted on the default EventBus.
 * onCreateView connects the adapter to the shared listData, registers for events, then calls
 * getTransfer. Its HTTP callback turns the "returnData" array into TransferBean objects and passes
 * them to the UI thread, which replaces the list contents and switches between the list and an
 * empty-state layout. The fragment stays registered until onDestroy.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.TransferAdapter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.CouponBean;
import bean.TransferBean;
import bean.UserBean;

import com.calvazo.ziyouchong.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import http.HttpUtils;
import http.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转让记录
 */

public class TransferFragment extends Fragment {
    private String mPageNo = "aaa";
    private ListView listView;
    private LinearLayout layout_nothing;
    private TransferAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list is changed in place and never
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<TransferBean> listData = new ArrayList<>();
    private int postion;
    private AlertDialog shareDialog;
    private TextView tv_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("createFragments" + mPageNo);
        View myFragmentView = inflater.inflate(R.layout.fragment_coupon, container, false);
        listView = (ListView) myFragmentView.findViewById(R.id.list);
        layout_nothing=(LinearLayout)myFragmentView.findViewById(R.id.layout_nothing);
        adapter = new TransferAdapter(getActivity(), listData);
        tv_type = (TextView) myFragmentView.findViewById(R.id.tv_type);
        listView.setAdapter(adapter);
        // onCreateView can run more than once for one fragment instance while unregistering
        // happens only in onDestroy, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        getTransfer();
        return myFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are ignored; any posted CouponBean triggers a full reload, delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTransfer(CouponBean couponBean){
        getTransfer();
    }



    private void getTransfer() {
        Map<String, String> map = new HashMap<String, String>();
        // The request carries only the current user's id from the UserBean singleton.
        map.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(getActivity(), Urls.queryMyCoupontransfer, new HttpUtils.callback() {
            @Override
            public void result(String response) {
                // Parsing runs on the callback's thread and expects a JSON object whose
                // "returnData" member is an array of TransferBean-shaped objects.
                JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                JsonArray returnData = object.getAsJsonArray("returnData");
                Gson gson = new Gson();
                final ArrayList<TransferBean> records = new ArrayList<>();
                for (JsonElement obj : returnData) {
                    TransferBean info = gson.fromJson(obj, TransferBean.class);
                    records.add(info);
                }
                // The list and the views are updated on the UI thread because the HTTP callback
                // is not assumed to run on it.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // a reload replaces the previous records instead of appending to them
                        listData.clear();
                        listData.addAll(records);
                        // In the empty case the list is hidden and the placeholder text is set, so
                        // the adapter is only notified when there is something to show.
                        if (listData.size()==0){
                            listView.setVisibility(View.GONE);
                            layout_nothing.setVisibility(View.VISIBLE);
                            tv_type.setText("暂无转让记录");
                        }else {
                            listView.setVisibility(View.VISIBLE);
                            layout_nothing.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
            }

            // On failure nothing changes, so the previously shown records and visibility remain.
            @Override
            public void onFailure() {

            }
        }, map);
    }
}
