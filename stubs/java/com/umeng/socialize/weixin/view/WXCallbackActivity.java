package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for umeng's WXCallbackActivity, the screen WeChat opens to hand back a share or login
 * answer. No WeChat app answers here, so there is nothing to forward: the screen closes at once.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
