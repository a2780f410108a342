/*
 * Drives SplashActivity through Robolectric against the StandIn server and checks where it sends
 * the user. A new user, a failed request or an incomplete version record ends on LoginActivity. A
 * stored login is replayed and leads to TabActivity. A newer seeded version brings up the update
 * dialog or the market page. setUp starts the server before each test and tearDown restarts it, so
 * a test that stops or reseeds it does not leak into the next. The helpers poll with
 * StandIn.waitFor because the activity's requests answer asynchronously.
 */
package com.calvazo.ziyouchong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import preference.CommonPreference;
import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: SplashActivity as the launcher starts it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    @After
    public void tearDown() {
        StandIn.restart();
    }

    /**
     * Polls until the activity has started something and returns that intent. The one-slot array
     * lets the lambda hand the value out. getNextStartedActivity consumes the intent, so a second
     * call waits for a later start.
     */
    private Intent nextStarted(final SplashActivity activity) {
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The update dialog, not the progress box (also an AlertDialog) of the version request. */
    private AlertDialog updateDialog() {
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newUserGoesToLogin() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInUserIsLoggedInAgainAndGoesToTheMap() {
        CommonPreference.setBooleanValue("isLogin", true);
        CommonPreference.setStringValue("UserName", "13900000101");
        // Clearing the id makes the assertion below prove that the splash logged in again, rather
        // than reusing an id left from an earlier test.
        UserBean.getUserBean().setId(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(TabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(UserBean.getUserBean().getId());
        assertEquals("13900000101", UserBean.getUserBean().getMobile());
    }

    @Test
    public void unreachableApiGoesToLoginWithTheNetworkToast() {
        // Stopping the server before the activity is built makes the very first request fail, so
        // the splash must still move on to login and show the network toast.
        StandIn.server().stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        StandIn.waitFor(() -> "网络出现异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void brokenRepliesStillLeaveTheSplash() {
        // a version record without "updating"
        StandIn.restart("src/test/resources/seed-version-bare.json");
        SplashActivity broken = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(broken).getComponent().getClassName());

        // a logged-in user; the API goes away between the version check and the login
        StandIn.restart("src/test/resources/seed-version-later.json");
        CommonPreference.setBooleanValue("isLogin", true);
        CommonPreference.setStringValue("UserName", "13900000102");
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        // The server is stopped only after the dialog is up. The version check has therefore
        // already succeeded, and it is the login after Later that fails.
        StandIn.server().stop();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
        assertEquals("网络出现异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersTheUpdateOrLater() {
        StandIn.restart("src/test/resources/seed-version-later.json");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOpensTheMarketPage() {
        StandIn.restart("src/test/resources/seed-version-forced.json");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        // A forced update hides the negative button, so the dialog offers no way past it but the
        // update.
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the market details page for the app's own package id.
        assertEquals("market://details?id=com.calvazo.ziyouchong", nextStarted(activity).getDataString());
    }
}
