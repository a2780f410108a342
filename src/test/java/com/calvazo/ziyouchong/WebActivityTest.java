/*
 * Checks WebActivity and the share screen it leads to: the title and URL it takes from the intent,
 * the uid appended for activity pages, tel: links handed to the dialler after a CALL_PHONE
 * request, the JavaScript bridge registered as "android", and the top-right share button. open
 * builds the intent with the extras WebActivity reads. web returns the shadow of its WebView, so
 * tests can read the last loaded URL, the WebViewClient and the bridge object. base holds the
 * StandIn server's URL so page addresses point at it.
 */
package com.calvazo.ziyouchong;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvazo.ziyouchong.mycenter.MessageActivity;
import com.calvazo.ziyouchong.mycenter.MoneyActivity;
import com.calvazo.ziyouchong.mycenter.ShareWebActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import js.JsInteration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private String base;

    @Before
    public void setUp() {
        base = StandIn.server().baseUrl();
    }

    private WebActivity open(String title, String url, boolean activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        // The "activity" extra is put only for activity pages, and the uid check below depends on
        // it being there.
        if (activity) intent.putExtra("activity", 1);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    @Test
    public void pagesOpenWithTitleAndActivityPageGetsUid() {
        String id = StandIn.loginAs("13900004701").getId();
        WebActivity act = open("活动详情", base + "/mobile/activity/125.html?id=125", true);
        assertEquals("活动详情", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        // The logged-in user's uid is appended with & because the page URL already has a query.
        // The help page, opened without the flag, loads unchanged.
        assertEquals(base + "/mobile/activity/125.html?id=125&uid=" + id, web(act).getLastLoadedUrl());

        WebActivity help = open("使用帮助", base + "/mobile/appText/help.html", false);
        assertEquals(base + "/mobile/appText/help.html", web(help).getLastLoadedUrl());
    }

    @Test
    public void telLinkAsksPermissionThenOpensTheDialler() {
        WebActivity act = open("使用帮助", base + "/mobile/appText/help.html", false);
        WebView view = (WebView) act.findViewById(R.id.webview);
        // A true return means the WebView does not load the tel: URL itself. Instead the activity
        // asks for CALL_PHONE with request code 111.
        assertTrue(web(act).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000"));
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertEquals(111, req.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, req.requestedPermissions[0]);

        act.onRequestPermissionsResult(111, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());

        // The permission is granted on the shadow application before the grant result arrives, so
        // any check the activity makes against the actual permission state also passes.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        act.onRequestPermissionsResult(111, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        // with the permission held, a page's number is still only put in the dialler
        assertTrue(web(act).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000001"));
        // ACTION_DIAL only fills in the dialler. Unlike the map's help panel, which uses
        // ACTION_CALL, a page never places a call by itself.
        assertEquals(Intent.ACTION_DIAL, shadowOf(act).getNextStartedActivity().getAction());
    }

    @Test
    public void bridgeOpensWalletAndClosesPageAndMessages() throws Exception {
        StandIn.loginAs("13900004702");
        Intent m = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        m.putExtra("data_message", new ArrayList<>());
        final MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, m).setup().get();
        final WebActivity act = open("活动详情", base + "/mobile/activity/125.html?id=125", true);
        final JsInteration bridge = (JsInteration) web(act).getJavascriptInterface("android");
        // pages call the bridge on the WebView's own thread
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.goRecharge();
            }
        });
        js.start();
        // Joining before waiting makes sure goRecharge has returned, so the wait below only covers
        // work it handed to the main thread.
        js.join();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both screens finishing shows that the bridge closes the page and also the
                // message list. The list was opened first so that there is one to close.
                return act.isFinishing() && messages.isFinishing();
            }
        });
        assertEquals(MoneyActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightButtonSharesActivityPage() {
        String url = base + "/mobile/activity/125.html?id=125";
        // Storing the activity URL on the application gives the share screen a page to share; the
        // last test opens it with none set.
        MyApplication.getMyApplication().setUrl_activity(url);
        WebActivity act = open("活动详情", url, true);
        act.findViewById(R.id.btn_top_right).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareWebActivity.class.getName(), next.getComponent().getClassName());

        ShareWebActivity share = Robolectric.buildActivity(ShareWebActivity.class, next).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's text must carry the
        // page URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    @Test
    public void shareWithoutActivityPageSharesNothing() {
        // Without an activity page, the share screen starts nothing and only shows a toast.
        assertNull(shadowOf(Robolectric.buildActivity(ShareWebActivity.class).setup().get()).getNextStartedActivity());
        assertEquals("暂无活动", ShadowToast.getTextOfLatestToast());
    }
}
