/*
 * Submits feedback through FeedBcakActivity and checks both what the screen does and what
 * StandIn.server().state() holds under "feedback". submit() builds a new activity on every call
 * and stores it in act, which the waits and assertions read.
 */
package com.calvazo.ziyouchong.mycenter;

import android.widget.EditText;

import com.calvazo.ziyouchong.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FeedBcakActivityTest {
    private FeedBcakActivity act;

    @Before
    public void setUp() {
        StandIn.server();
    }

    /** Opened from the map's help panel ("反馈", "其他") with no extras. */
    private void submit(String feedback, String mobile) {
        // Built with no intent extras, so each call starts from empty fields and replaces the
        // previous act.
        act = Robolectric.buildActivity(FeedBcakActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.edit_feedback)).setText(feedback);
        ((EditText) act.findViewById(R.id.edit_mobile)).setText(mobile);
        act.findViewById(R.id.tv_top_right).performClick();
    }

    /**
     * Scans the named array in the server state and returns the last entry whose uid matches, or
     * null when none does.
     */
    static JsonObject stored(String list, String uid) {
        JsonObject found = null;
        for (JsonElement e : StandIn.server().state().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) found = e.getAsJsonObject();
        }
        return found;
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        String id = StandIn.loginAs("13900004703").getId();
        submit("扫码后没有反应", "13900004703");
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return act.isFinishing() && ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject rec = stored("feedback", id);
        // The feedback text is stored under "count" and the phone number under "link".
        assertEquals("扫码后没有反应", rec.get("count").getAsString());
        assertEquals("13900004703", rec.get("link").getAsString());
    }

    @Test
    public void emptyFeedbackOrBadPhoneSendsNothing() {
        String id = StandIn.loginAs("13900004704").getId();
        submit("", "");
        // Empty fields produce no toast at all, and the screen stays open.
        assertNull(ShadowToast.getLatestToast());
        submit("内容", "1390000");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // Neither attempt stored anything for this user.
        assertNull(stored("feedback", id));
    }

    @Test
    public void refusedFeedbackShowsFailureAndStays() {
        // The logged-in user's id is swapped for one the server does not know, so the server
        // refuses the submission; the empty phone number is not rejected on the phone side here.
        StandIn.loginAs("13900004705").setId("no-such-user");
        submit("内容", "");
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
