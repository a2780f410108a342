/*
 * Settings page. Two rows open WebActivity with a title and a page URL from Urls. Log-out clears
 * the login flag, posts ExitClass, opens LoginActivity and closes this page.
 */
package com.calvazo.ziyouchong.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.LoginActivity;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.WebActivity;

import http.Urls;

import message.ExitClass;

import org.greenrobot.eventbus.EventBus;

import preference.CommonPreference;

/**
 * Settings: about, user agreement and log-out.
 */
public class SetterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setter);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("设置");
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_agreement).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The about and agreement rows differ only in the title and URL extras passed to the same
        // WebActivity.
        switch (v.getId()) {
            case R.id.layout_about:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", Urls.about);
                startActivity(intent);
                break;
            case R.id.layout_agreement:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Urls.userText);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // The flag is cleared before LoginActivity starts, so a check of isLogin there
                // already sees false. The event is posted before this page finishes, so the tab
                // page is told to close while the app moves to login.
                CommonPreference.setBooleanValue("isLogin", false);
                // TabActivity closes on it.
                EventBus.getDefault().post(new ExitClass());
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }
}
