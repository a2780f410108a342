/*
 * Shows a splash screen that first asks the server for the latest Android version and then decides
 * where to go. If compareVersion reports the installed version as -1 against the server's, a
 * dialog that cannot be cancelled sends the user to the market page. When updating is "1" the
 * dialog offers only that button; otherwise "later" continues to initLogin. Any other version
 * answer, a non-"1" resultCode or unparsable JSON also leads to initLogin. initLogin replays a
 * saved login to fill UserBean, then jumpActivity waits three seconds before opening TabActivity
 * or LoginActivity.
 */
package com.calvazo.ziyouchong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import bean.UserBean;

import http.HttpUtils;
import http.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preference.CommonPreference;

import util.MarkUtil;
import util.VersionUtil;

public class SplashActivity extends Activity {
    /**
     * The handler is created when the activity is constructed on the main thread, so the delayed
     * jump runs there; onDestroy clears it.
     */
    private Handler mhandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Map<String, String> map = new HashMap<>();
        map.put("status", "android");
        // Every path in result reaches the dialog or initLogin through runOnUiThread, so UI work
        // stays on the main thread whichever thread delivers the callback.
        HttpUtils.post(this, Urls.getAndroidVersion, new HttpUtils.callback() {
            @Override
            public void result(String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    // A missing resultCode defaults to "-1", which takes the else branch and goes
                    // on to login with no version check.
                    String resultCode = object.optString("resultCode", "-1");
                    System.out.println("" + VersionUtil.getVersion());
                    if (resultCode.equals("1")) {
                        // getJSONObject and getString throw when resultVersion, version or
                        // updating is absent; the catch below still proceeds to initLogin, so a
                        // malformed answer never blocks startup.
                        JSONObject jsonObject = object.getJSONObject("resultVersion");
                        final String version = jsonObject.getString("version");
                        final String updating = jsonObject.getString("updating");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("" + VersionUtil.getVersion());
                                // Only a result of -1 from compareVersion(installed, server) opens
                                // the update dialog; any other value goes straight on to
                                // initLogin.
                                if (VersionUtil.compareVersion(VersionUtil.getVersion(), version) != -1) {
                                    initLogin();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this)
                                            .setTitle("更新应用")
                                            .setCancelable(false);
                                    // updating is compared as a string; "1" gives a forced update
                                    // with no way to continue into the app.
                                    if (updating.equals("1")) {

                                        builder.setMessage("应用版本需要强制更新")
                                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Opening the market and finishing ends this path,
                                                        // so neither initLogin nor jumpActivity runs after
                                                        // an update choice.
                                                        MarkUtil.gotoMarket(SplashActivity.this, getPackageName());
                                                        finish();
                                                    }
                                                }).show();
                                    } else {
                                        builder.setMessage("应用版本需要及时更新")
                                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        MarkUtil.gotoMarket(SplashActivity.this, getPackageName());
                                                        finish();
                                                    }
                                                }).setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Dialog clicks arrive on the main thread, so
                                                // runOnUiThread runs initLogin immediately here.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        initLogin();
                                                    }
                                                });
                                            }
                                        }).show();
                                    }

                                }
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initLogin();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initLogin();
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // A failed version request skips both the version check and the saved-login
                // replay, opening LoginActivity at once without the three-second delay.
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                // toast routes through runOnUiThread, so it works from whichever thread delivers
                // onFailure.
                toast("网络出现异常，请检查网络连接");
            }
        }, map);

    }

    private void initLogin() {
        // Without the saved isLogin flag the user always lands on LoginActivity, still after the
        // delay in jumpActivity.
        boolean isLogin = CommonPreference.getBooleanValue("isLogin", false);
        if (isLogin) {
            Map<String, String> map = new HashMap<>();
            // Only the stored phone number is sent; if none is stored an empty string is posted.
            map.put("tel", CommonPreference.getStringValue("UserName", ""));

            HttpUtils.post(SplashActivity.this, Urls.Login, new HttpUtils.callback() {
                @Override
                public void result(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // getString throws when returnData is missing, which the catch treats as a
                        // failed login.
                        String returnDate = object.getString("returnData");
                        if (returnDate.equals("1")) {
                            // The response fills the shared user bean before TabActivity opens,
                            // because TabActivity reads the user id from it when loading orders.
                            UserBean.getUserBean().setFromLogin(object);
                            //登录成功
                            jumpActivity(true);
                        } else {
                            toast("登录失败，请重新登陆");
                            jumpActivity(false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("登录失败，请重新登陆");
                        jumpActivity(false);
                    }

                }

                @Override
                public void onFailure() {
                    toast("网络出现异常，请检查网络连接");
                    jumpActivity(false);
                }
            }, map);
        } else {
            jumpActivity(false);
        }
    }

    /**
     * HTTP callbacks may call this from any thread, so the Toast is posted to the UI thread.
     */
    public void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both outcomes wait 3000 ms on mhandler before navigating; finish removes the splash so back
     * does not return to it.
     */
    private void jumpActivity(final boolean isLogin) {
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (isLogin) {
                    intent = new Intent(SplashActivity.this, TabActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending jump, so leaving the splash early does not still start the next screen
        // three seconds later.
        mhandler.removeCallbacksAndMessages(null);
    }

}
