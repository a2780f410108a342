/*
 * Shows a web page in a WebView whose URL and title come from the launching Intent, and turns the
 * title bar's right button into a link to ShareWebActivity. initView configures the WebView, sends
 * tel: links to the dialer after a runtime CALL_PHONE check, and loads the page.
 * onRequestPermissionsResult completes that check using the number kept in the phone field. The
 * activity stays registered on the default EventBus from onCreate until onDestroy, and any
 * ActivityClass event replaces it with MoneyActivity.
 */
package com.calvazo.ziyouchong;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import bean.UserBean;

import com.calvazo.ziyouchong.mycenter.MoneyActivity;
import com.calvazo.ziyouchong.mycenter.ShareWebActivity;

import js.JsInteration;

import message.ActivityClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registration happens before initView and is undone in onDestroy; without the unregister,
        // the bus would keep referring to this activity after it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }
    @Override
    public void initView() {
        super.initView();
        setRightVisible(true);
        setRightImage(R.drawable.ic_share);
        setOnRightClickListener(this);

        String title=getIntent().getStringExtra("title");
        // -1 means the extra is absent; any other value makes the user id get appended to the URL
        // below.
        int  activity=getIntent().getIntExtra("activity",-1);
        setTitle(title);
        webView=(WebView)findViewById(R.id.webview);
        JsInteration mJsInteration = new JsInteration();
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置容许文件访问
        webSettings.setAllowFileAccess(true);
        // 设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置中文编码
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持JavaScriptEnable在打开网页
        webSettings.setAllowContentAccess(true);//允许webView内容
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);//是否显示缩放按钮
        webSettings.setBuiltInZoomControls(true);//启用内置缩放

        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setDomStorageEnabled(true);//开启Dom Storage API
        webSettings.setDefaultTextEncodingName("utf-8");//设置文本编码,，默认编码“UTF-8”。

        webView.clearCache(true);//清除缓存
        // Page scripts reach the JsInteration instance through the global object named android.
        webView.addJavascriptInterface(mJsInteration, "android");
        webView.requestFocus();//让webview能够响应点击事件，获取焦点
        //webViewClient帮助webView处理各种通知、请求事件
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    phone = url;
                    //缺少权限时, 进入权限配置页面
                    if (ActivityCompat.checkSelfPermission(WebActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.CALL_PHONE)) {
                            Toast.makeText(WebActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                            // 帮跳转到该应用的设置界面，让用户手动授权
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {//申请权限
                            ActivityCompat.requestPermissions(WebActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 111);
                        }
                    } else {//有调用电话的权限
                        CallPhone();
                    }
                    return true;
                } else {
                    // Every other link opens in this same WebView rather than in an outside app.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        String url="";
        if (activity!=-1){
            // The uid is joined with & rather than ?, so the URL extra is expected to already have
            // a query string: a URL ending in ?id=5 becomes ?id=5&uid=12 when the user id is 12.
            url=getIntent().getStringExtra("url")+"&uid="+UserBean.getUserBean().getId();
        }else {
            url=getIntent().getStringExtra("url");
        }

        System.out.println("url"+url);

        webView.loadUrl(url);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when no history is left does it close the
        // activity, and in that case the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearHistory();
        webView.clearFormData();
        // After destroy() the WebView must not be touched again, which is why this comes last
        // among the WebView calls.
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    // 动态打电话：申请授权返回的界面
    private String phone;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 成功
            if (requestCode == 111) {
                CallPhone();
            }
        } else {
            Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
        }
    }

    // 实现打电话：拨号界面由用户确认
    private void CallPhone() {
        // phone holds the whole tel: URL saved in shouldOverrideUrlLoading, so it parses straight
        // into the dial Uri; this must not run before a tel: link has set it.
        Uri uri = Uri.parse(phone);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(ActivityClass activityClass) {
        Intent intent=new Intent(this,MoneyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, ShareWebActivity.class));
    }
}
