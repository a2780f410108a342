package js;

import android.webkit.JavascriptInterface;

import message.ActivityClass;

import org.greenrobot.eventbus.EventBus;

/**
 * WebActivity 的 JavaScript 接口，页面中以 window.android 调用
 */
public class JsInteration {

    /**
     * 活动页面去充值：通知打开钱包，并关闭活动页面与消息中心（WebActivity、MessageActivity 接收 ActivityClass）
     */
    @JavascriptInterface
    public void goRecharge() {
        EventBus.getDefault().post(new ActivityClass());
    }
}
