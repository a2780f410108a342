package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. No payment service can be reached, so every payment ends
 * unpaid: payV2 answers at once with resultStatus "6001" (the user cancelled), never "9000".
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment cancelled (no payment service in this build)");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
