/*
 * Drives the my-center fragment inside a Robolectric-built TabActivity. Each test calls
 * openCenter, which logs a number in through StandIn, starts the tab activity, clicks its right
 * bar button and keeps the MyCenterFragment's view in center. The tests then tap controls on that
 * view. Screens the fragment launches are taken from the shadow's next started intent and built
 * with start(), which records each controller so tearDown can shut it down. The tab and center
 * fields are filled only by openCenter, so badge() and the tests' view lookups depend on it having
 * run first.
 */
package com.calvazo.ziyouchong.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bean.UserBean;

import com.calvazo.ziyouchong.LoginActivity;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.TabActivity;
import com.calvazo.ziyouchong.WebActivity;
import com.calvazo.ziyouchong.mycenter.Activityfragment;
import com.calvazo.ziyouchong.mycenter.MessageActivity;
import com.calvazo.ziyouchong.mycenter.MessageFragment;
import com.calvazo.ziyouchong.mycenter.MessageInfoActivity;
import com.calvazo.ziyouchong.mycenter.SetterActivity;
import com.calvazo.ziyouchong.mycenter.UserInfoActivity;
import com.google.gson.JsonObject;

import http.HttpRequestProgress;
import http.Urls;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import preference.CommonPreference;
import q.rorbin.badgeview.Badge;
import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My center as TabActivity's right button shows it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {
    /**
     * Holds the controller of every activity built through start(), in build order, so tearDown
     * can take each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private TabActivity tab;
    /**
     * Stays null until openCenter finds a MyCenterFragment; until then badge() would throw a
     * NullPointerException on it.
     */
    private View center;

    @Before
    public void setUp() {
        // Called before every test, ahead of any loginAs or post, because each test here reaches
        // the server only through StandIn.
        StandIn.server();
        // Grants these permissions on the application's shadow before any activity is built, so
        // permission checks made while TabActivity sets up see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        // Closes any progress dialog left by HttpRequestProgress, then idles the main looper so
        // queued work runs before the activities below are destroyed.
        HttpRequestProgress.closeProgress();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /**
     * Uses setup(), which creates, starts, resumes and makes the activity visible, then registers
     * the controller for tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Logs tel in, opens the map and taps the right button; waits for the unread badge. */
    private void openCenter(String tel) {
        StandIn.loginAs(tel);
        tab = start(TabActivity.class, null);
        // The click has to be followed by idling the main looper so the fragment change is
        // committed before getFragments() is read.
        tab.findViewById(R.id.layout_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If several MyCenterFragments were present the last one would win; if none is present,
        // center keeps its old value.
        for (android.support.v4.app.Fragment f : tab.getSupportFragmentManager().getFragments())
            if (f instanceof MyCenterFragment) center = f.getView();
        // The badge view shows up some time after setup, so openCenter returns only once badge()
        // finds it, and the badge assertions then read a settled number.
        StandIn.waitFor(() -> badge() != null);
    }

    /**
     * Looks at the row that holds tv_message and treats its last child as the badge; it returns
     * null when that child is not a Badge, which is what the wait in openCenter relies on.
     */
    private Badge badge() {
        ViewGroup box = (ViewGroup) center.findViewById(R.id.tv_message).getParent();
        View last = box.getChildAt(box.getChildCount() - 1);
        return last instanceof Badge ? (Badge) last : null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda stores the one it finds
     * in a one-element array (a lambda cannot assign a local) rather than asking the shadow a
     * second time.
     */
    private Intent tap(Activity from, View view) {
        view.performClick();
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Returns the ListView with id list from the first fragment of the given class, or null when
     * the activity holds no such fragment.
     */
    private static ListView list(MessageActivity a, Class<?> page) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return (ListView) f.getView().findViewById(R.id.list);
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameAndUnreadBadgeAndGoesBackToTheMap() {
        openCenter("13900005010");
        assertTrue(center.isShown());
        // While the center is shown the tab's bottom bar is hidden; the end of this test checks
        // that the top-left button brings it back.
        assertEquals(View.GONE, tab.findViewById(R.id.layout_botton_bar).getVisibility());
        assertEquals("13900005010", ((TextView) center.findViewById(R.id.tv_user_name)).getText().toString());
        // This account is expected to start with two unread messages; the message test below
        // counts down from the same start.
        assertEquals(2, badge().getBadgeNumber());
        center.findViewById(R.id.btn_top_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(center.isShown());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_botton_bar).getVisibility());
    }

    @Test
    public void settingsOpenPagesAndLogOut() {
        openCenter("13900005011");
        // The top-right button on the center opens settings; the intent caught by tap() is used to
        // build SetterActivity.
        SetterActivity setter = start(SetterActivity.class, tap(tab, center.findViewById(R.id.btn_top_right)));
        Intent about = tap(setter, setter.findViewById(R.id.layout_about));
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(Urls.about, about.getStringExtra("url"));
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals(Urls.userText, tap(setter, setter.findViewById(R.id.layout_agreement)).getStringExtra("url"));
        // Logging out must start LoginActivity, clear the login flag and finish both the settings
        // screen and the tab.
        Intent login = tap(setter, setter.findViewById(R.id.btn_logout));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default passed is true, so a flag that had simply been removed, rather than set to
        // false, would fail this check.
        assertFalse(CommonPreference.getBooleanValue("isLogin", true));
        assertTrue(tab.isFinishing());
        assertTrue(setter.isFinishing());
    }

    @Test
    public void userInfoIsShownAndSavedAndTheNewNameShown() {
        openCenter("13900005012");
        // Tapping the head image opens user info; the wait below lasts until the username field
        // has been filled with the account's phone number.
        final UserInfoActivity info = start(UserInfoActivity.class, tap(tab, center.findViewById(R.id.iv_head)));
        StandIn.waitFor(() -> "13900005012".equals(text(info, R.id.edit_username)));
        ((EditText) info.findViewById(R.id.edit_username)).setText("小明");
        info.findViewById(R.id.rb_female).performClick();
        // Saving uses the top-right text button; the wait that follows lasts until the screen
        // finishes.
        info.findViewById(R.id.tv_top_right).performClick();
        StandIn.waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Reads the record back from the server for the current user's id, so the check covers the
        // stored values and not only what the screen shows.
        JsonObject saved = StandIn.post(Urls.getUserInfo, "uid", UserBean.getUserBean().getId()).getAsJsonObject("resultData");
        assertEquals("小明", saved.get("username").getAsString());
        assertEquals("女", saved.get("sex").getAsString());
        assertEquals("小明", UserBean.getUserBean().getUsername());
        // The center's name label shows the new name without being reopened.
        assertEquals("小明", ((TextView) center.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void tappingAnUnreadMessageMarksItReadAndActivitiesOpenUnlessExpired() {
        openCenter("13900005013");
        // Waits until TabActivity.getActivities() holds two entries; the activities list tapped
        // below is expected to have rows 0 and 1.
        StandIn.waitFor(() -> TabActivity.getActivities().size() == 2);
        MessageActivity messages = start(MessageActivity.class, tap(tab, center.findViewById(R.id.layout_message)));
        ListView list = list(messages, MessageFragment.class);
        // Row 0 is an unread message: the tap should start MessageInfoActivity and lower the badge
        // from 2 to 1.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(1, badge().getBadgeNumber());
        // the read row's view, reused for the unread one, gets the unread look back
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_red_point).getVisibility());
        // Built from the intent captured right after the tap, because the shadow gives that intent
        // out only once.
        MessageInfoActivity info = start(MessageInfoActivity.class, open);
        assertEquals("欢迎使用", text(info, R.id.tv_content_title));
        assertEquals("扫描充电桩上的二维码即可开始充电。", text(info, R.id.tv_content));

        ListView acts = list(messages, Activityfragment.class);
        // Row 1 is expired, so the tap shows a toast and starts nothing.
        acts.performItemClick(null, 1, 1);
        assertEquals("活动已经过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(messages).getNextStartedActivity());
        // Row 0 opens the activity page in WebActivity, and the intent is expected to carry the
        // activity extra set to 1.
        acts.performItemClick(null, 0, 0);
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/mobile/activity/125.html"));
        assertEquals(1, page.getIntExtra("activity", -1));
    }
}
