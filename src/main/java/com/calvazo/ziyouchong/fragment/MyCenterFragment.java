/*
 * Fills the personal-center tab: it shows the cached user's avatar and name, loads the
 * push-message list to count unread messages, and opens the other account screens from taps. The
 * unread count is computed from the read flags stored in SpUtil and is handed through mhandler to
 * build a badge on tv_message. EventBus events refresh the header on a UserBean, recount the badge
 * on a MessageBean, and reload everything on a PushClass. listMessage, filled by the latest load,
 * is both recounted and passed to the message screen. Records and coupons are fetched first and
 * passed as extras to the screens they open.
 */
package com.calvazo.ziyouchong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CouponBean;
import bean.MessageBean;
import bean.MyCardBean;
import bean.RecordsBean;
import bean.UserBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.WebActivity;
import com.calvazo.ziyouchong.mycenter.CouponActivity;
import com.calvazo.ziyouchong.mycenter.MessageActivity;
import com.calvazo.ziyouchong.mycenter.MoneyActivity;
import com.calvazo.ziyouchong.mycenter.RecordsActivity;
import com.calvazo.ziyouchong.mycenter.SetterActivity;
import com.calvazo.ziyouchong.mycenter.ShareActivity;
import com.calvazo.ziyouchong.mycenter.UserInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import http.HttpUtils;
import http.Urls;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.BackClass;
import message.PushClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import util.SpUtil;

public class MyCenterFragment extends Fragment implements View.OnClickListener{
    private LinearLayout layout_head,layout_message;
    private ImageButton btn_top_left,btn_top_right;
    private ImageView iv_head;
    private TextView tv_user_name,tv_message;
    private LinearLayout layout_records,layout_money,layout_coupon,layout_help,layout_friend;
    /**
     * Rebuilt from scratch on each push-list load; holds each message with its read flag as stored
     * in SpUtil.
     */
    private ArrayList<MessageBean> listMessage;
    /**
     * Null until a load finds unread messages; each later load with unread messages replaces it.
     */
    private Badge badge;
    public MyCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_center, container, false);
        layout_head = (LinearLayout)view.findViewById(R.id.layout_head);
        layout_message = (LinearLayout)view.findViewById(R.id.layout_message);
        btn_top_left = (ImageButton)view.findViewById(R.id.btn_top_left);
        btn_top_right = (ImageButton)view.findViewById(R.id.btn_top_right);
        iv_head = (ImageView)view.findViewById(R.id.iv_head);
        tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
        tv_message = (TextView)view.findViewById(R.id.tv_message);
        layout_records = (LinearLayout)view.findViewById(R.id.layout_records);
        layout_money = (LinearLayout)view.findViewById(R.id.layout_money);
        layout_coupon = (LinearLayout)view.findViewById(R.id.layout_coupon);
        layout_help = (LinearLayout)view.findViewById(R.id.layout_help);
        layout_friend = (LinearLayout)view.findViewById(R.id.layout_friend);

        btn_top_left.setOnClickListener(this);
        btn_top_right.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        layout_message.setOnClickListener(this);
        layout_records.setOnClickListener(this);
        layout_money.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        layout_friend.setOnClickListener(this);
        // Header and message count are loaded each time the view is built.
        initDate();
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered at the first view creation until onDestroy, where it is unregistered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(UserBean bean){
        // The avatar comes from the event's bean, but the name is read from the UserBean
        // singleton.
        Glide.with(this).load(bean.getHeadimg()).apply(RequestOptions.circleCropTransform()).into(iv_head);
        tv_user_name.setText(UserBean.getUserBean().getUsername());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(MessageBean bean){
        // Recounts unread messages by reloading each read flag from SpUtil, for instance after
        // messages are opened elsewhere. With three messages and one marked read the badge shows
        // 2; at zero it is hidden with animation.
        int unRead = 0;
        for(int i =0 ; i<listMessage.size();i++){
            listMessage.get(i).setRead(SpUtil.getIsRead(listMessage.get(i).getId()));
            System.out.println(listMessage.get(i).isRead()+" ");
            if(!listMessage.get(i).isRead()){
                unRead +=1;
                System.out.println(unRead);
            }
        }
        System.out.println(unRead);
        // If no badge was ever created, the recount changes nothing on screen.
        if (badge!=null&&unRead ==0){
            badge.hide(true);
        }else if (badge!=null){
            badge.setBadgeNumber(unRead);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(PushClass pc){
        // A push notification triggers a full reload of header and message list.
        initDate();
    }
    private void initDate() {
        // The header is drawn at once from cached user data, before the message request answers.
        Glide.with(this).load(UserBean.getUserBean().getHeadimg()).apply(RequestOptions.circleCropTransform()).into(iv_head);
        tv_user_name.setText(UserBean.getUserBean().getUsername());

        HttpUtils.post(getActivity(), Urls.getJpushList, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                System.out.println(result);
                // A fresh list per load drops messages from the previous one.
                listMessage = new ArrayList<>();
                JsonElement json = new JsonParser().parse(result);
                JsonObject jo = json.getAsJsonObject();
                int resultCode = jo.get("resultCode").getAsInt();
                // Only resultCode 1 fills the list; any other code leaves it empty and shows no
                // badge.
                if (resultCode == 1){
                    JsonArray jsonArray = jo.getAsJsonArray("JPushList");
                    Gson gson = new Gson();
                    int unRead = 0;
                    for (JsonElement je : jsonArray){
                        MessageBean bean = gson.fromJson(je,MessageBean.class);
                        boolean isRead = SpUtil.getIsRead(bean.getId());
                        if (!isRead){
                            unRead ++;
                        }
                        bean.setRead(isRead);
                        listMessage.add(bean);
                    }
                    // Zero unread sends no message, so no new badge is built.
                    if (unRead!=0){
                        // The unread count travels in msg.what, so the badge is built on the main
                        // looper rather than in the HTTP callback.
                        mhandler.sendEmptyMessage(unRead);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * Created with the fragment on the main thread; returning false lets the Handler's own
     * handleMessage run after the callback.
     */
    Handler mhandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            // The badge of an earlier load is hidden; the new one shows the count.
            if (badge != null) badge.hide(false);
            // The badge is anchored at the right edge, vertically centred on the message label,
            // with small text.
            badge = new QBadgeView(getActivity())
                    .bindTarget(tv_message)
                    .setBadgeNumber(msg.what)
                    .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                    .setBadgeTextSize(8,true);
            return false;
        }
    });


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btn_top_left:
                // The left button only posts a BackClass event; what happens next is up to its
                // subscribers.
                EventBus.getDefault().post(new BackClass());
                break;
            case R.id.btn_top_right:
                startActivity(new Intent(getActivity(), SetterActivity.class));
                break;
            case R.id.iv_head:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.layout_message:
                intent = new Intent(getActivity(), MessageActivity.class);
                // Hands over the list from the most recent load, which may be null before the
                // first reply.
                intent.putExtra("data_message",listMessage);
                startActivity(intent);
                break;
            case R.id.layout_records:
                // Order records are fetched before the records screen opens, so the screen gets
                // its data as an extra.
                Map<String,String> params = new HashMap<>();
                params.put("uid", UserBean.getUserBean().getId());
                HttpUtils.post(getActivity(), Urls.getMyOrder , new HttpUtils.callback() {
                    @Override
                    public void result(String result) {
                        System.out.println("order:"+result);
                        // A fragment already detached has no activity to start the screen from, so
                        // the reply is dropped.
                        if (getActivity() == null) return;
                        // The whole reply is mapped into one RecordsBean.
                        final RecordsBean bean= new Gson().fromJson(result,RecordsBean.class);
                        Intent intent = new Intent(getActivity(), RecordsActivity.class);
                        intent.putExtra("records",bean);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure() {

                    }
                }, params);

                break;
            case R.id.layout_money:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.layout_coupon:
                // The coupon screen needs two requests in sequence: the coupon list from
                // getMyCoupon, then the card list from queryUidCoupon. The intent is shared by
                // both callbacks and started only after the second succeeds.
                final Intent intent_couppon = new Intent(getActivity(), CouponActivity.class);
                Map<String,String> map = new HashMap<>();
                map.put("uid", UserBean.getUserBean().getId());
                HttpUtils.post(getActivity(), Urls.getMyCoupon , new HttpUtils.callback() {
                    @Override
                    public void result(String result) {
                        System.out.println(result);
                        final ArrayList<CouponBean> couponlist = new ArrayList<>();
                        JsonElement json = new JsonParser().parse(result);
                        JsonObject jo = json.getAsJsonObject();
                        JsonArray jsonArray = jo.getAsJsonArray("returnData");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<CouponBean>>(){}.getType();
                        final List<CouponBean> list = gson.fromJson(jsonArray, type);
                        // Both lists ride on one intent as extras, so the screen opens with
                        // coupons and cards together.
                        intent_couppon.putExtra("data", (Serializable) list);
                        if (getActivity() == null) return;
                        // The second request is launched from the main thread, after the check
                        // that the fragment is still attached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String,String> params = new HashMap<>();
                                params.put("uid", UserBean.getUserBean().getId());
                                HttpUtils.post(getActivity(), Urls.queryUidCoupon, new HttpUtils.callback() {
                                    @Override
                                    public void result(String result) {
                                        JsonElement json = new JsonParser().parse(result);
                                        JsonObject jo = json.getAsJsonObject();
                                        int code = jo.get("resultCode").getAsInt();
                                        Gson gson = new Gson();
                                        // Any other code, or a screen already left, opens no screen.
                                        if (code == 1 && getActivity() != null){
                                            ArrayList<MyCardBean> listCard = new ArrayList<>();
                                            // Each resultDto entry is mapped into a MyCardBean one
                                            // at a time before being attached.
                                            JsonArray jsonArray = jo.getAsJsonArray("resultDto");
                                            for (JsonElement je : jsonArray){
                                                MyCardBean myCardBean = gson.fromJson(je, MyCardBean.class);
                                                listCard.add(myCardBean);
                                            }
                                            intent_couppon.putExtra("data_card", listCard);
                                            startActivity(intent_couppon);
                                        }

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                }, params);
                            }
                        });

                    }

                    @Override
                    public void onFailure() {

                    }
                }, map);

                break;
            case R.id.layout_help:
                // Help opens the in-app web screen with a title and a fixed help page address.
                Intent intent_help = new Intent(getActivity(), WebActivity.class);
                intent_help.putExtra("title","使用帮助");
                intent_help.putExtra("url","http://help-site.example/mobile/appText/help.html");
                startActivity(intent_help);

                break;
            case R.id.layout_friend:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
        }
    }
}
