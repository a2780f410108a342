/*
 * Starts a balance recharge through WeChat Pay or Alipay. Both methods post the current user's id,
 * the price, and the title (sent as "status") to a server endpoint with the progress dialog shown.
 * They then hand the server's reply to the matching payment SDK. A failed server request does
 * nothing in either flow.
 */
package http;

import android.app.Activity;
import android.content.Context;

import bean.UserBean;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHttp {
    /**
     * The reply must be a JSON object with the seven fields copied below. A missing field raises
     * JSONException, which is only printed, so no payment screen opens. sendReq's boolean only
     * says whether the request was handed to WeChat, not whether payment succeeded.
     */
    public static void postWx(final Context context, final IWXAPI api, String price, String title) {
        //微信支付
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserBean.getUserBean().getId());
        params.put("price", price);
        params.put("status", title);
        HttpUtils.post(context, Urls.createAPPPrePayOrder, new HttpUtils.callback() {
            @Override
            public void result(String json) {
                System.out.println("pay result:" + json);
                PayReq request = new PayReq();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    request.appId = jsonObject.getString("appid");
                    request.partnerId = jsonObject.getString("partnerid");
                    request.prepayId = jsonObject.getString("prepayid");
                    request.nonceStr = jsonObject.getString("noncestr");
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.packageValue = jsonObject.getString("package");
                    request.sign = jsonObject.getString("sign");
                    boolean sent = api.sendReq(request);
                    System.out.println("pay result:" + sent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        }, params);
    }

    public static void postAlipay(final Activity mContext, String price, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserBean.getUserBean().getId());
        params.put("price", price);
        params.put("status", title);
        HttpUtils.post(mContext, Urls.aliOrderPay, new HttpUtils.callback() {
            @Override
            public void result(final String json) {
                System.out.println("pay result:" + json);
                // The raw reply is used as the order string. payV2 blocks until the Alipay flow
                // returns, and here it runs on the OkHttp callback thread.
                PayTask alipay = new PayTask(mContext);
                final Map<String, String> result = alipay.payV2(json, true);
                System.out.println("pay result:" + result.toString());
                // Only resultStatus 9000 posts true on the default EventBus; any other number
                // posts false. A missing or non-numeric status makes parseInt throw, and nothing
                // is posted.
                if (Integer.parseInt(result.get("resultStatus")) == 9000) {
                    EventBus.getDefault().post(true);
                } else {
                    EventBus.getDefault().post(false);
                }
            }

            @Override
            public void onFailure() {

            }
        }, params);
    }

}
