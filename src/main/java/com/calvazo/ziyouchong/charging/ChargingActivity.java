/*
 * Shows a charging session in progress: the port and order numbers from the Intent, a clock of
 * time elapsed since the start timestamp, and a finish button. A one-second Timer and a ten-minute
 * polling Runnable both feed one main-thread Handler, where message 1 ends the order and any other
 * message refreshes the clock. Pressing finish first reads the order's pay type. Type 0 fetches a
 * stop command over HTTP and sends it through a socket before ending the order, while other types
 * end it directly. The poll ends the order by itself when the pay type is 2, and a successful end
 * opens ChargingEndActivity.
 */
package com.calvazo.ziyouchong.charging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bean.OrderBean;

import com.bumptech.glide.Glide;
import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.MyApplication;
import com.calvazo.ziyouchong.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import http.HttpUtils;
import http.SocketService;
import http.Urls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import util.IntegerUtil;
import util.StringUtils;

import view.WaveView;

public class ChargingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvPortNO;
    private TextView mTvOrderNO;
    private WaveView waveView;
    private TextView mTvTime;
    private TextView mTvMoney;
    private TextView mTvCurrentEnergy;
    private String ucode;
    private String orderid;
    private String uline;
    private Button btn_end;
    private String uid;
    /**
     * Session start in epoch milliseconds; every clock refresh subtracts it from the current time.
     */
    private long startTime;
    private int position;
    private TextView tv_code;
    private ImageView mIvGif;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        // Formatting elapsed milliseconds as a Date only reads as a duration in UTC: 3,725,000 ms
        // shows as 01:02:05. This must be set before initData and the timer use sdf; a duration of
        // 24 hours or more starts again from 00.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        initView();
        initData();
        startTimer();
        // Closing through finish() also cancels the timer, through the override below.
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargingActivity.this.finish();
            }
        });
    }

    Timer timer;

    public void startTimer() {
        timer = new Timer();
        // Runs on the Timer's own thread, so it only posts message 2 and leaves the TextView
        // update to the main-thread Handler. The first tick comes after one second, then one every
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mhandler.sendEmptyMessage(2);
            }
        }, 1000, 1000);

    }

    public void getLastTime() {

    }


    private void initData() {
        uid = getIntent().getStringExtra("uid");
        ucode = getIntent().getStringExtra("ucode");
        orderid = getIntent().getStringExtra("orderid");
        uline = getIntent().getStringExtra("uline");
        // Without a date extra the start is taken as now, so the clock begins at 00:00:00.
        startTime = getIntent().getLongExtra("date", new Date().getTime());

        mTvPortNO.setText("充电桩编号：NO." + ucode);
        mTvOrderNO.setText(orderid);

        Date now = new Date();//获取当前时间
        long longTime = now.getTime() - startTime;

        Date d = new Date(longTime);
        String date = sdf.format(d);
        mTvTime.setText(date);
        position = StringUtils.StringTonum(uline);
        tv_code.setText(IntegerUtil.postionToString(position));

    }

    @Override
    public void finish() {
        // Cancelling here stops the ticks as soon as the activity closes; nulling the field stops
        // onDestroy from cancelling a second time.
        super.finish();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("正在充电中");
        mIvGif = (ImageView) findViewById(R.id.ivgif);
        mTvPortNO = (TextView) findViewById(R.id.tv_port_no);
        mTvOrderNO = (TextView) findViewById(R.id.tv_order);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        tv_code = (TextView) findViewById(R.id.tv_code);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvCurrentEnergy = (TextView) findViewById(R.id.tv_current_energy);
        btn_end = (Button) findViewById(R.id.btn_finish);
        btn_end.setOnClickListener(this);
        waveView = (WaveView) findViewById(R.id.waveview);
        waveView.setPrecentChangeListener(new WaveView.PrecentChangeListener() {
            @Override
            public void precentChange(double precent) {
                // The wave animation stops only when the reported percentage is exactly 100.
                if (precent == 100) {
                    waveView.stop();
                }
            }
        });

        Glide.with(this).load(R.drawable.chargingtx).into(mIvGif);
    }

    public void getOrder() {
        // Asks checkApi, with command name dd and this port's ucode and line, for the command
        // string in returnData. That string goes to powerOff on the main thread; a failed request
        // re-enables the finish button.
        Map<String, String> params = new HashMap<>();
        params.put("commandname", "dd");
        params.put("ucode", ucode);
        params.put("line", uline);
        HttpUtils.post(this, Urls.checkApi, new HttpUtils.callback() {
            @Override
            public void result(String respones) {
                JsonObject jsonObject = new JsonParser().parse(respones).getAsJsonObject();
                final String order = jsonObject.get("returnData").getAsString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        powerOff(order);
                    }
                });
            }

            @Override
            public void onFailure() {
                btn_end.setClickable(true);
            }
        }, params);
    }


    /**
     * Latest order snapshot, written both by searchOrder and by the finish click's lookup.
     */
    private OrderBean orderBean;

    private void powerOff(final String respones) {
        // The socket exchange blocks, so it runs on a new thread. A reply of at least 22
        // characters counts as success and sends message 1, so endOrder starts on the main thread.
        // A failed connection, or a null or shorter reply, re-enables the button.
        new Thread() {
            @Override
            public void run() {
                super.run();
                SocketService socketService = new SocketService();
                if (socketService.connectToServer(Urls.charging_socket_host, Urls.charging_socket_port)) {

                    String result = socketService.exchangeDataWithInternetSocket(respones);
                    Log.e("---ChargingEnd--", respones);
                    if (result != null && result.length() >= 22) {
                        // Characters 20 and 21 of the reply are taken as the state, which is only
                        // printed.
                        String state = result.substring(20, 22);
                        System.out.print(state + "," + result.charAt(20) + result.charAt(20));
                        mhandler.sendEmptyMessage(1);

                    } else {
                        btn_end.setClickable(true);
                    }
                } else {
                    btn_end.setClickable(true);
                }
            }
        }.start();
    }

    private void endOrder() {
        // resultData 1 means the order was closed: a spoken notice plays, ChargingEndActivity
        // opens with the same order id, and this screen finishes. Any other value, or a failed
        // request, re-enables the finish button so the user can retry.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ucode", ucode);
        params.put("orderid", orderid);
        HttpUtils.post(this, Urls.endOrder, new HttpUtils.callback() {
            @Override
            public void result(String respones) {
                System.out.print(respones);
                JsonObject jsonObject = new JsonParser().parse(respones).getAsJsonObject();
                int resultData = jsonObject.get("resultData").getAsInt();
                if (resultData == 1) {
                    MyApplication.getMyApplication().getSpeechUtils().speech("充电已完成");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ChargingActivity.this, ChargingEndActivity.class);
                            intent.putExtra("orderid", orderid);
                            startActivity(intent);
                            System.out.println(orderBean.getPaytype() + "paytype");
                            ChargingActivity.this.finish();
                        }
                    });
                } else {
                    btn_end.setClickable(true);
                }
            }

            @Override
            public void onFailure() {
                btn_end.setClickable(true);
            }
        }, params);
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Built during field initialization, so it is bound to the looper of the thread that creates
     * the activity, the main thread; this lets the Timer thread, the socket thread and HTTP
     * callbacks reach the views. Returning false also lets Handler's default handling run.
     */
    Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 comes from powerOff and searchOrder; anything else, in practice 2 from the
            // timer, refreshes the clock.
            if (msg.what == 1) {
                endOrder();
            } else {
                Date now = new Date();
                long longTime = now.getTime() - startTime;

                Date d = new Date(longTime);

                String time = sdf.format(d);
                mTvTime.setText(time);
            }
            return false;
        }
    });
    /**
     * Each run polls once and then posts itself again 600,000 ms later, forming a chain on
     * mhandler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 定时器处理
            searchOrder();
            // 每隔10 分钟执行一次runnable.
            mhandler.postDelayed(runnable, 1000 * 60 * 10);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 开启定时器
        mhandler.removeCallbacks(runnable);
        mhandler.post(runnable);
    }

    @Override
    protected void onDestroy() {
        // Both tickers are stopped here too, so they also stop when the activity is destroyed
        // without going through finish.
        super.onDestroy();
        // 关闭定时器处理
        mhandler.removeCallbacks(runnable);
        if (timer != null) timer.cancel();
    }

    /**
     * 10分钟轮询本地订单是否是钱包支付
     */
    private void searchOrder() {
        // The order is fetched by id and kept in orderBean. Pay type 2 sends message 1, ending the
        // order without a button press; other types leave the session running until the next poll.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderid);
        HttpUtils.post(this, Urls.getMyOrderId, new HttpUtils.callback() {
            @Override
            public void result(String respones) {
                JsonObject jsonObject = new JsonParser().parse(respones).getAsJsonObject();
                JsonObject resultData = jsonObject.getAsJsonObject("resultData");
                Gson gson = new Gson();
                orderBean = gson.fromJson(resultData, OrderBean.class);
                if (orderBean.getPaytype() == 2) {
                    mhandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure() {
                btn_end.setClickable(true);
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // The button stays disabled while the finish flow runs, and its failure branches
                // re-enable it, so repeated taps cannot start overlapping requests.
                btn_end.setClickable(false);
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderid);
                HttpUtils.post(ChargingActivity.this, Urls.getMyOrderId, new HttpUtils.callback() {
                                   @Override
                                   public void result(String respones) {
                                       JsonObject jsonObject = new JsonParser().parse(respones).getAsJsonObject();
                                       JsonObject resultData = jsonObject.getAsJsonObject("resultData");

                                       Gson gson = new Gson();
                                       orderBean = gson.fromJson(resultData, OrderBean.class);

                                       runOnUiThread(new Runnable() {

                                           @Override
                                           public void run() {

                                               // Pay type 0 needs the stop command sent to the
                                               // charger first; any other type goes straight to
                                               // endOrder.
                                               if (orderBean.getPaytype() == 0) {
                                                   getOrder();

                                               } else {
                                                   endOrder();
                                               }
                                           }
                                       });

                                   }

                                   @Override
                                   public void onFailure() {
                                       btn_end.setClickable(true);

                                   }
                               }

                        , params);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is still passed on to super.onKeyDown afterwards.
            getLastTime();
        }
        return super.onKeyDown(keyCode, event);
    }
}
