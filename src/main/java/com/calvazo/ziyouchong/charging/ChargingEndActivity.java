/*
 * Shows the summary of a finished charging order. initData reads the order id from the Intent and
 * fetches the order. On the main thread it posts the parsed OrderBean on the default EventBus and
 * then fills the summary fields with it. initView must run first, because the fields are looked up
 * there. After the fields are set, ShareActivity opens on top of this screen.
 */
package com.calvazo.ziyouchong.charging;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import bean.OrderBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.mycenter.ShareActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import http.HttpUtils;
import http.Urls;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import util.DateTimeUtil;
import util.OrderUtil;

public class ChargingEndActivity extends BaseActivity {

    private TextView tv_ucode;
    private TextView tv_order;
    private TextView tv_time;
    private TextView tv_time_length;
    private TextView tv_coupon;
    private TextView tv_money;
    private TextView tv_pay;
    private TextView tv_pail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargingend);
        initView();
        initData();
    }

    private String orderId;

    private void initData() {
        orderId = getIntent().getStringExtra("orderid");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // On failure only a network error toast is shown, and the summary fields are not filled.
        HttpUtils.post(this, Urls.getMyOrderId, new HttpUtils.callback() {
            @Override
            public void result(String respones) {
                JsonObject jsonObject = new JsonParser().parse(respones).getAsJsonObject();
                JsonObject resultData = jsonObject.getAsJsonObject("resultData");

                Gson gson = new Gson();
                final OrderBean order = gson.fromJson(resultData, OrderBean.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any subscriber on the default bus receives this same OrderBean before
                        // the fields are filled.
                        EventBus.getDefault().post(order);
                        initOrder(order);
                    }
                });
            }

            @Override
            public void onFailure() {
                toast("网络出现异常，请检查网络连接");
            }
        }, params);
    }

    private void initOrder(OrderBean order) {
        tv_ucode.setText(order.getUcode());
        tv_order.setText(OrderUtil.getOder(order.getOrderid()));
        tv_time.setText(DateTimeUtil.minToHur(order.getUtime()));
        // Start and end times must each contain a space followed by a colon-separated time. Only
        // hours and minutes are kept, so 08:15:30 and 09:40:02 give 08:15-09:40.
        String starttime = order.getStarttime().split(" ")[1];
        String endtime = order.getEndtime().split(" ")[1];
        String[] startParts = starttime.split(":");
        String[] endParts = endtime.split(":");

        tv_time_length.setText(startParts[0]+":"+startParts[1]+"-"+endParts[0]+":"+endParts[1]);

        tv_coupon.setText("已优惠"+order.getUcoupon()+"元");
        tv_money.setText(order.getPrice()+"元");
        tv_pay.setText(order.getUpricecount()+"元");
        tv_pail.setText(OrderUtil.getPail(order.getUline())+"号");

        // ShareActivity opens every time an order is shown, after all fields are set.
        startActivity(new Intent(this,ShareActivity.class));


    }


    @Override
    public void initView() {
        super.initView();
        setTitle("充电结束");
        tv_ucode = (TextView) findViewById(R.id.tv_ucode);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_length = (TextView) findViewById(R.id.tv_time_length);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pail = (TextView) findViewById(R.id.tv_pail);


    }

}
