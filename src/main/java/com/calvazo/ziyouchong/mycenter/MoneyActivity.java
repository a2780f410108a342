/*
 * Wallet screen that shows the user's balance, lets them pick a top-up amount from a fixed grid
 * and pay through WeChat or Alipay, and shows either a recharge promotion offer or the days left
 * on a running one. On create it registers with EventBus, wires the views and fires two POSTs
 * keyed by the user's uid: one for the balance, applied through mhandler, and one for the
 * promotion state, applied with runOnUiThread. Payments are started through PayHttp, and a Boolean
 * EventBus event reports the outcome; on success both queries run again. Taps on the two detail
 * rows fetch recharge or spending records and open a list screen only when there is at least one
 * entry.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.MoneyAdapter;
import adapter.PayAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.DetailsBean;
import bean.MoneyBean;
import bean.RecordsBean;
import bean.UserBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.MyApplication;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.WebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import http.HttpUtils;
import http.PayHttp;
import http.Urls;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DateTimeUtil;

/**
 * 我的钱包
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money;//账户余额
    private TextView tv_agreement;//充值协议
    private LinearLayout layout_details;//充值详情
    private LinearLayout layout_deposit;//消费详情
    private GridView grid_money;//充值列表
    private CheckBox pay_wx;
    private CheckBox pay_alipay;
    private Button btn_submit;
    private LinearLayout layout_card_pay;//充值活动显示
    private Button btn_pay;//点击支付
    private LinearLayout layout_card;//充值活动剩余天数
    private TextView tv_day;//剩余天数显示
    private TextView tv_shuoming;//活动说明

    /**
     * Top-up amounts in grid order; a grid position indexes this array, so position 3 pays "50".
     */
    private  int[] moneys={10,20,30,50,80,100};
    /**
     * Index into moneys of the chosen grid item; it starts at 0, so submitting without tapping the
     * grid pays moneys[0], which is 10.
     */
    private int postion=0;
    private MoneyAdapter adapter;
    /**
     * Last balance parsed by initData; mhandler reads it, and the message is only sent when the
     * parsed value is non-null.
     */
    private MoneyBean money;
    private TextView tv_yuanjia;//原价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        EventBus.getDefault().register(this);
        initView();
        initData();

    }
    /**
     * Created during activity construction, so it is bound to the main thread's looper; initData
     * sends message 0 here so the balance text is set on the main thread whichever thread runs the
     * HTTP callback. Returning false lets Handler's own handleMessage run afterwards.
     */
    private Handler mhandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            tv_money.setText(money.getCountMoney());
            return false;
        }
    });

    /**
     * Posts the uid to the balance endpoint, parses the reply's resultData object into a MoneyBean
     * and, if that is non-null, hands off to mhandler to show getCountMoney(). onEventBusResult
     * reruns it after a successful payment; a failed request leaves the shown balance as it was.
     */
    private void initData() {
        Map<String,String> map=new HashMap<>();
        map.put("uid",UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.getMyBalance, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                System.out.println(result);
                JsonParser parser=new JsonParser();
                JsonObject objects=parser.parse(result).getAsJsonObject();
                JsonElement element=objects.get("resultData");
                Gson gson=new Gson();
                money=gson.fromJson(element,MoneyBean.class);
                if (money!=null){
                    mhandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure() {

            }
        },map);


    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的钱包");
        tv_money= (TextView) findViewById(R.id.tv_money);
        tv_agreement= (TextView) findViewById(R.id.tv_agreement);
        layout_details= (LinearLayout) findViewById(R.id.layout_details);
        layout_deposit= (LinearLayout) findViewById(R.id.layout_deposit);
        grid_money= (GridView) findViewById(R.id.grid_money);
        pay_alipay= (CheckBox) findViewById(R.id.pay_alipay);
        pay_wx= (CheckBox) findViewById(R.id.pay_wx);
        btn_submit= (Button) findViewById(R.id.btn_submit);

        // All four views route to onClick, which dispatches on the view id.
        tv_agreement.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        layout_details.setOnClickListener(this);
        layout_deposit.setOnClickListener(this);

        adapter=new MoneyAdapter(this,moneys);
        grid_money.setAdapter(adapter);

        // A tap records the item's position for btn_submit and tells the adapter which item to
        // draw as selected before redrawing.
        grid_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                postion=position;
                adapter.isselect(postion);
                adapter.notifyDataSetChanged();
            }
        });
        // Checking either box clears the other, so the two behave like a radio pair; unchecking
        // one leaves both clear.
        pay_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pay_alipay.setChecked(false);
                }
            }
        });
        pay_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pay_wx.setChecked(false);
                }
            }
        });

        //充值活动
        layout_card_pay= (LinearLayout) findViewById(R.id.layout_card_pay);
        layout_card= (LinearLayout) findViewById(R.id.layout_card);
        tv_day= (TextView) findViewById(R.id.tv_day);
        tv_shuoming= (TextView) findViewById(R.id.tv_shuoming);
        tv_yuanjia= (TextView) findViewById(R.id.tv_yuanjia);
        // setPaintFlags replaces every flag at once, so strike-through and anti-aliasing must be
        // given together or the text loses its smoothing.
        tv_yuanjia.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        btn_pay= (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        tv_shuoming.setOnClickListener(this);
        // Runs after the promotion views are found, because its callbacks change their visibility.
        initActivity();//判断充值活动

    }
    /**
     * Asks the server for this user's free-promotion record. With resultCode "1" and a non-null
     * resultUserActivity whose ufree is "0", it hides the offer and shows the days-left panel;
     * otherwise, still under resultCode "1", the offer is shown only when
     * MyApplication.isActivity() is true. Any other resultCode, or a failed request, leaves
     * visibility unchanged.
     */
    private void initActivity() {

        Map<String,String> params=new HashMap<>();
        params.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.queryFreeActivity, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                JsonParser parser=new JsonParser();
                final JsonObject objects=parser.parse(result).getAsJsonObject();
                if(objects.get("resultCode").getAsString().equals("1")){
                    JsonElement element=objects.get("resultUserActivity");
                    if(!element.isJsonNull()){
                        final JsonObject activity=element.getAsJsonObject();
                        if(activity.get("ufree").getAsString().equals("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String addTime=activity.get("addtime").getAsString();
                                    int day=0;
                                    String freeTime=activity.get("freetime").getAsString();
                                    try{
                                        // The day count is whatever DateTimeUtil.getGapCount gives
                                        // between now and freetime; if freetime can't be parsed
                                        // the catch leaves day at 0 and the panel reads 0天.
                                        day= DateTimeUtil.getGapCount(new Date(),new Date(DateTimeUtil.stringParserLong(freeTime)));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    layout_card_pay.setVisibility(View.GONE);
                                    layout_card.setVisibility(View.VISIBLE);
                                    tv_day.setText(day+"天");
                                }
                            });
                            // Returning here keeps the offer panel from being shown while the
                            // promotion is running.
                            return;
                        }
                    }
                    if((MyApplication.getMyApplication().isActivity())){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layout_card_pay.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        },params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_pay://支付
                // names and images must stay in the same order, because the dialog's which index maps
                // to these positions.
                List<String> names = new ArrayList<>();
                names.add("支付宝支付");
                names.add("微信支付");
                List<Integer> images = new ArrayList<>();
                images.add(R.drawable.ic_alipay);
                images.add(R.drawable.ic_wechat);
                PayAdapter payAdapter = new PayAdapter(this, names, images);
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle("选择支付方式").setAdapter(payAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MoneyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This path always sends the fixed amount "100" with the flag "1",
                                // whatever grid item is selected. which 0 is Alipay and anything
                                // else is WeChat, matching the order of the names and images lists.
                                if (which == 0) {
                                    PayHttp.postAlipay(MoneyActivity.this, "100","1");
                                } else {
                                    PayHttp.postWx(MoneyActivity.this, MyApplication.getWXApi(), "100","1");
                                }
                            }
                        });
                    }
                }).show();

                break;
            case R.id.tv_shuoming://说明
                activityIntent();
                break;
            case R.id.tv_agreement://充值协议
                Intent intent=new Intent(this, WebActivity.class);
                intent.putExtra("title","充值协议");
                intent.putExtra("url","http://recharge-info.example/mobile/appText/recharge.html");
                startActivity(intent);
                break;
            case R.id.layout_details://充值详情
                initdetails();
                break;
            case R.id.layout_deposit://消费详情
                initdeposit();
                break;
            case R.id.btn_submit://微信或支付宝支付
                // Pays moneys[postion] as a string, for example "50" for position 3, with flag
                // "0", while btn_pay sends "100" with "1". WeChat is tested first, and with
                // neither box checked a toast asks for a method instead of paying.
                if (postion!=-1){
                    if (pay_wx.isChecked()){
                        PayHttp.postWx(this, MyApplication.getWXApi(), moneys[postion] + "","0");
                    }else if(pay_alipay.isChecked()){
                        PayHttp.postAlipay(this,moneys[postion] + "","0");
                    }else{
                        toast("请选择支付方式");
                    }
                }
                break;
        }
    }
    /**
     * Fetches the spending orders and maps the whole reply to a RecordsBean. It is passed as the
     * "deposit" extra to DepositActivity only when resultData has at least one entry; an empty
     * list gives a toast instead.
     */
    private void initdeposit() {
        Map<String,String> map=new HashMap<>();
        map.put("uid",UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.getMyOrder, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                System.out.println("order:"+result);
                Gson gson=new Gson();
                RecordsBean bean=gson.fromJson(result,RecordsBean.class);
                if (bean.getResultData().size()>0){
                    Intent intent=new Intent(MoneyActivity.this,DepositActivity.class);
                    intent.putExtra("deposit",bean);
                    startActivity(intent);
                }else{
                    toast("您暂时没有消费记录");
                }

            }

            @Override
            public void onFailure() {

            }
        },map);
    }

    /**
     * Fetches the recharge history and converts each element of the resultData array into a
     * DetailsBean. The list goes to DetailsActivity as the "details" extra, and the Serializable
     * cast holds because it is an ArrayList. With zero entries a toast is shown rather than an
     * empty screen.
     */
    private void initdetails() {
        Map<String,String> map=new HashMap<>();
        map.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.getMyBalanceList, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                System.out.println(result);
                List<DetailsBean> data=new ArrayList<>();
                JsonParser parser=new JsonParser();
                JsonObject object=parser.parse(result).getAsJsonObject();
                JsonArray array=object.get("resultData").getAsJsonArray();
                Gson gson=new Gson();
                for (JsonElement element:array){
                    DetailsBean bean=new DetailsBean();
                    bean=gson.fromJson(element,DetailsBean.class);
                    data.add(bean);
                }
                if (data.size()>0){
                    Intent intent=new Intent(MoneyActivity.this,DetailsActivity.class);
                    intent.putExtra("details", (Serializable) data);
                    startActivity(intent);
                }else {
                    toast("您暂时没有充值记录");
                }

            }

            @Override
            public void onFailure() {

            }
        },map);
    }
    /**
     * Receives the Boolean payment outcome posted on the EventBus, delivered on the main thread so
     * it can toast and touch views. True reloads the balance and the promotion state, since a
     * payment can change both; false only toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(Boolean bool){
        System.out.println("shishsdsdasd"+bool);
        if(bool){
            toast("支付成功");
            initData();
            initActivity();
        }else{
            toast("支付失败");
        }
    }
    //进入活动说明页面
    private void activityIntent() {
        // Opens the promotion page in WebActivity with the URL held by MyApplication and the
        // activity flag 1, then finishes this screen, so going back from that page does not land
        // here.
        Intent intent =new Intent(this,WebActivity.class);
        intent.putExtra("url", MyApplication.getMyApplication().getUrl_activity());
        intent.putExtra("activity",1);
        intent.putExtra("title","活动详情");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so payment results stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
