/*
 * Empty subclass; all WeChat callback handling comes from the inherited WXCallbackActivity.
 */
package com.calvazo.ziyouchong.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
