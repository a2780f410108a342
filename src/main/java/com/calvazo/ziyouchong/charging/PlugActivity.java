/*
 * Shows the charging ports of the pile whose code arrives in the "qr_scan_result" extra, lets the
 * user pick one free port, and then starts a charge in a chain of steps. The chain runs from a
 * balance check, to a "td" command request, to a socket exchange on a worker thread, to order
 * creation through the handler. uCode (the scanned pile) and uLine (the chosen port) are shared by
 * every step, and getOrder reads them when the handler fires. The start button is made unclickable
 * when the chain begins and is made clickable again in the failure and refusal branches of each
 * step.
 */
package com.calvazo.ziyouchong.charging;

import adapter.ChanelAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import bean.ChargingPortsBean;
import bean.OrderBean;
import bean.PlugBean;
import bean.UserBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.MyApplication;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.mycenter.MoneyActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import holder.OnMyItemClickListener;

import http.HttpUtils;
import http.SocketService;
import http.Urls;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PlugActivity extends BaseActivity implements View.OnClickListener{
    private PlugBean plugBean =new PlugBean();
    /**
     * uCode holds the scanned pile code; uLine holds the ucode of the port the user picked, and
     * stays empty until a free port is tapped.
     */
    private String uLine,uCode;
    /**
     * Replaced as a whole by each getChargingPorts reply, so the click listener always indexes
     * into the list the adapter was last given.
     */
    private List<ChargingPortsBean> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ChanelAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private GridView grid_plug;
    /**
     * Stays -1 until a free port is selected, then holds its grid index.
     */
    private int chargingPosition = -1;
    private Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug);

        initView();
        initData();
    }


    /**
     * Posts the pile code and reads "returnData". An empty value is ignored, and "0" hides the
     * start button with a no-data toast. Anything else is itself a JSON object whose "line" array
     * becomes the port list.
     */
    private void getChargingPorts(String ucode){
        Map<String,String> params = new HashMap<>();
        params.put("ucode", ucode);
        HttpUtils.post(this, Urls.getChargingPilesUcode , new HttpUtils.callback() {
            @Override
            public void result(String result) {
                try {
                    final JSONObject jo = new JSONObject(result);
                    String returnData = jo.getString("returnData");
                    if (TextUtils.isEmpty(returnData))return;

                    if(TextUtils.equals(returnData,"0")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_start.setVisibility(View.INVISIBLE);
                                Toast.makeText(PlugActivity.this,"没有查到数据",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        // returnData arrives as a string inside the outer reply, so it is parsed a
                        // second time before Gson maps the "line" array.
                        JsonObject json = new JsonParser().parse(returnData).getAsJsonObject();
                        JsonArray jsonArray = json.getAsJsonArray("line");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ChargingPortsBean>>(){}.getType();
                        list = gson.fromJson(jsonArray, type);

                        // The callback updates views only through runOnUiThread, so the adapter is
                        // refreshed on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateAdapter(list);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        },params);

    }

    private void initData() {
            // The same scanned code is later sent as "ucode" to checkApi and addOrder.
            uCode = getIntent().getStringExtra("qr_scan_result");
            getChargingPorts(uCode);
    }

    @Override
    public void initView() {
        super.initView();
        // Ports are laid out three to a row; the adapter starts on the empty list until the
        // request answers.
        gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new ChanelAdapter(this, list);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        btn_start = (Button)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        adapter.setItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // utype "1" and "2" block selection with a toast saying the port is in use or
                // under repair; any other value counts as free.
                if (TextUtils.equals(list.get(pos).utype,"1")){
                    Toast.makeText(PlugActivity.this,"此端口正在使用中,请选择其他端口",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.equals(list.get(pos).utype,"2")){
                    Toast.makeText(PlugActivity.this,"此端口正在维修,请选择其他端口",Toast.LENGTH_SHORT).show();
                }else{
                    // Selection is exclusive: every isSelect is cleared before the tapped port is
                    // marked. After a tap on port 2, only port 2 is highlighted and uLine holds
                    // its code.
                    uLine = list.get(pos).ucode;
                    for (ChargingPortsBean c:list){
                        c.isSelect = false;
                    }
                    list.get(pos).isSelect = true;
                    adapter.updateAdapter(list);
                    chargingPosition = pos;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_start:
                if (TextUtils.isEmpty(uLine)){
                    Toast.makeText(PlugActivity.this,"请选择充电端口",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks repeated taps while the request chain is running; later steps make the
                // button clickable again when they fail or are refused.
                btn_start.setClickable(false);
                getMyBlance();

                break;
        }
    }


    /**
     * An empty or "null" resultData sends the user to MoneyActivity to top up and closes this
     * screen. Otherwise countMoney decides: "0.5" also leads to MoneyActivity, while "1" or more
     * goes on to startCharging.
     */
    private void getMyBlance(){
        Map<String,String> params = new HashMap<>();
        params.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.getMyBalance , new HttpUtils.callback() {
            @Override
            public void result(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String data = jo.getString("resultData");
                    if (TextUtils.isEmpty(data) || data.equals("null")){
                        toast("请先充值在使用");
                        Intent intent = new Intent(PlugActivity.this, MoneyActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        JSONObject  balanceJson = new JSONObject(data);
                        final String money = balanceJson.getString("countMoney");
                        Log.e("----------",money);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Double.parseDouble(money) >= 1){
                                    startCharging();
                                }else{
                                    Intent intent = new Intent(PlugActivity.this, MoneyActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_start.setClickable(true);
                }
            }

            @Override
            public void onFailure() {
                btn_start.setClickable(true);
            }
        }, params);
    }


    /**
     * Sends the "td" command with the pile code and the chosen port. The reply's returnData string
     * is the order passed to the socket step, handed over on the main thread.
     */
    private void startCharging(){
        Map<String,String> params = new HashMap<>();
        params.put("commandname","td");
        params.put("ucode",uCode);
        params.put("line",uLine);
        HttpUtils.post(this, Urls.checkApi, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                JsonElement json = new JsonParser().parse(result);
                JsonObject jo = json.getAsJsonObject();
                final String order = jo.get("returnData").getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postScoket(order);
                    }
                });
            }

            @Override
            public void onFailure() {
                btn_start.setClickable(true);
            }
        }, params);
    }

    /**
     * Runs on a new thread because the socket connect and exchange block. A failed connection, an
     * empty order, a short reply or a status other than "01" each only re-enable the button.
     */
    private void postScoket(final String order){
        new Thread(){
            @Override
            public void run() {
                super.run();
                SocketService soService = new SocketService();
                if (soService.connectToServer(Urls.socket_host, Urls.socket_port)){
                    if (TextUtils.isEmpty(order)){
                        btn_start.setClickable(true);
                        return;
                    }
                    String reply = soService.exchangeDataWithInternetSocket(order);
                    Log.e("---PlugActivity--",order);
                    Log.e("---PlugActivity--",reply + " error  ");
                    if(reply != null && reply.length() >= 22){
                        // Characters 20 and 21 (zero-based) of the reply carry the status; a
                        // shorter reply counts as no reply. Only "01" leads on to order creation.
                        String state = reply.substring(20,22);
                        System.out.print(state+","+reply.charAt(20)+reply.charAt(20));
                        if(state.equals("01")){
                            // The message carries no data; the handler reads uCode and uLine from
                            // the fields instead.
                            handler.sendMessage(new Message());
                        } else{
                            toast("充电失败，请检查网络重新选择");
                            btn_start.setClickable(true);
                        }
                    }else{
                        btn_start.setClickable(true);
                    }
                }else{
                    btn_start.setClickable(true);
                }
            }
        }.start();
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("handler");
            getOrder(uCode,uLine);
        }
    };

    /**
     * addOrder replies with resultData "1" plus resultOrderid when the order is created, and "3"
     * when the port is already taken. Any other reply only enables the start button again.
     */
    private void getOrder(final String ucode, final String uline){
        // The order is keyed by user id, pile code and port code, the same values used in the
        // earlier steps.
        Map<String,String> params = new HashMap<>();
        params.put("uid", UserBean.getUserBean().getId());
        params.put("ucode", ucode);
        params.put("uline", uline);
        HttpUtils.post(this, Urls.addOrder, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                System.out.println(result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String code = jo.getString("resultData");
                    if (code.equals("1")){
                        String orderid = jo.getString("resultOrderid");
                        MyApplication.getMyApplication().getSpeechUtils().speech("开始充电");
                        Intent intent = new Intent(PlugActivity.this, ChargingActivity.class);
                        intent.putExtra("uid", UserBean.getUserBean().getId());
                        intent.putExtra("ucode", ucode);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("uline",uline);
                        // The start moment in milliseconds goes to ChargingActivity, while the
                        // same moment formatted as text goes into the OrderBean posted on
                        // EventBus.
                        intent.putExtra("date",new Date().getTime());
                        OrderBean bean = new OrderBean();
                        bean.setPaytype(0);
                        bean.setUcode(ucode);
                        bean.setOrderid(orderid);
                        bean.setStarttime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        bean.setUline(uline);
                        EventBus.getDefault().post(bean);
                        startActivity(intent);
                        // Finishing removes the port picker, so going back from the charging
                        // screen does not return to it.
                        finish();
                    }else if(code.equals("3")){
                        toast("接口已被占用");
                        MyApplication.getMyApplication().getSpeechUtils().speech("接口已被占用");
                        btn_start.setClickable(true);
                    }else{
                        btn_start.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_start.setClickable(true);
                }
            }

            @Override
            public void onFailure() {
                btn_start.setClickable(true);
            }
        }, params);
    }
}
