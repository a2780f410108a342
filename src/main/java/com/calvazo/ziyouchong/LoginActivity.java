/*
 * Checks the phone number, then either asks the server to send a code or submits the phone and
 * code to log in. Both requests go through HttpUtils.post with a callback. A successful login
 * fills the shared UserBean, saves the log-in flag and phone number in CommonPreference, and opens
 * TabActivity in place of this screen. Every message goes through toast, which posts to the UI
 * thread, so the callbacks can call it from any thread.
 */
package com.calvazo.ziyouchong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bean.UserBean;

import http.HttpUtils;
import http.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preference.CommonPreference;

import util.CommonUtil;

/**
 * Log-in with the phone number and the code sent to it by SMS.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText et_phone, et_code;
    private Button btn_get_code, btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_get_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone checks run for both buttons, so neither request is sent with an empty or
        // malformed number.
        String tel = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            toast("请输入手机号");
            return;
        }
        if (!CommonUtil.isMobilePhone(tel)) {
            toast("请输入正确的手机号");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_code:
                sendCode(tel);
                break;
            case R.id.btn_login:
                // Only log-in needs the code; requesting a code ignores this field.
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码");
                    return;
                }
                login(tel, code);
                break;
        }
    }

    /*发送验证码*/
    private void sendCode(String tel) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        HttpUtils.post(this, Urls.smsSendApi, new HttpUtils.callback() {
            @Override
            public void result(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // optString gives an empty string when returnCode is absent, so a reply
                    // without it counts as a failure instead of throwing.
                    if (object.optString("returnCode").equals("1")) {
                        toast("验证码已发送");
                    } else {
                        toast("验证码发送失败");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON lands here and shows the same failure
                    // message.
                    e.printStackTrace();
                    toast("验证码发送失败");
                }
            }

            @Override
            public void onFailure() {
                toast("网络出现异常，请检查网络连接");
            }
        }, map);
    }

    /*登录*/
    private void login(final String tel, String code) {
        // tel is final because the callback below saves it as UserName after a successful reply.
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("code", code);
        HttpUtils.post(this, Urls.Login, new HttpUtils.callback() {
            @Override
            public void result(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // Success is read from returnData, not returnCode. getString throws when that
                    // key is missing, which lands in the catch and reports a log-in failure.
                    if (object.getString("returnData").equals("1")) {
                        // The user is filled before the preferences are written; if setFromLogin
                        // throws, nothing is saved and the screen stays open.
                        UserBean.getUserBean().setFromLogin(object);
                        CommonPreference.setBooleanValue("isLogin", true);
                        CommonPreference.setStringValue("UserName", tel);
                        // Starting the next screen and finishing this one are posted so they run
                        // on the UI thread, whichever thread delivers the reply.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(LoginActivity.this, TabActivity.class));
                                finish();
                            }
                        });
                    } else {
                        toast("验证码错误，请重新输入");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("登录失败，请重新登陆");
                }
            }

            @Override
            public void onFailure() {
                // A network failure in either request shows the same message.
                toast("网络出现异常，请检查网络连接");
            }
        }, map);
    }

    public void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
