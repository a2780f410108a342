/*
 * Keeps app-wide state. onCreate stores the instance in a static field, builds the
 * LocationService, and creates and registers the IWXAPI client, so the static getters return null
 * until the process has run onCreate. ShareWebActivity reads the activity URL held here.
 */
package com.calvazo.ziyouchong;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import location.LocationService;
import util.SpeechUtils;

public class MyApplication extends Application {
    //微信开放平台的应用id
    public static final String WX_APP_ID = "wx_app_id";
    private static MyApplication myApplication;
    private static IWXAPI wxApi;
    //当前定位
    public static double mCurrentLat;
    public static double mCurrentLon;
    public LocationService locationService;
    private SpeechUtils speechUtils;
    //是否有进行中的活动及其页面
    private boolean activity;
    private String url_activity;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        locationService = new LocationService(getApplicationContext());
        // The third argument turns on the SDK's signature check. registerApp then registers the
        // client under the same app id.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public static IWXAPI getWXApi() {
        return wxApi;
    }

    /**
     * Builds SpeechUtils on the first call and hands back that same instance on every later call.
     */
    public SpeechUtils getSpeechUtils() {
        if (speechUtils == null) {
            speechUtils = new SpeechUtils(this);
        }
        return speechUtils;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public String getUrl_activity() {
        return url_activity;
    }

    public void setUrl_activity(String url_activity) {
        this.url_activity = url_activity;
    }
}
