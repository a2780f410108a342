/*
 * Has no layout. onCreate builds a plain-text ACTION_SEND share with the app name as subject and a
 * market link built from the package name. It shows the system chooser and finishes at once, so
 * only the chooser stays visible.
 */
package com.calvazo.ziyouchong.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvazo.ziyouchong.R;

/**
 * 分享应用（邀请好友、充电结束后分享）：通过系统分享面板分享应用
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, "我在用" + name + "给电动车充电，扫码即充，推荐给你：market://details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "分享到"));
        finish();
    }
}
