package com.calvazo.ziyouchong.mycenter;

import android.widget.EditText;

import com.calvazo.ziyouchong.R;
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
public class RepairActivityTest {
    private RepairActivity act;

    @Before
    public void setUp() {
        StandIn.server();
    }

    /** Opened from the map's help panel ("报修") with no extras. */
    private void submit(String ucode, String content) {
        // Each call builds a fresh activity, so a second submit starts from empty fields and act
        // always refers to the latest screen.
        act = Robolectric.buildActivity(RepairActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.edit_ucode)).setText(ucode);
        ((EditText) act.findViewById(R.id.edit_content)).setText(content);
        act.findViewById(R.id.tv_top_right).performClick();
    }

    @Test
    public void faultIsReportedAndScreenCloses() {
        String id = StandIn.loginAs("13900004706").getId();
        submit("10001", "2号口无法充电");
        // The submission completes asynchronously, so the looper is run until the activity
        // finishes; waitFor fails after 10 s.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return act.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject rec = FeedBcakActivityTest.stored("faults", id);
        assertEquals("10001", rec.get("ucode").getAsString());
        // The description is stored under the key "count", not under a key named for content.
        assertEquals("2号口无法充电", rec.get("count").getAsString());
    }

    @Test
    public void emptyFieldShowsToastAndSendsNothing() {
        String id = StandIn.loginAs("13900004707").getId();
        submit("", "无法充电");
        assertEquals("请输入充电桩编号", ShadowToast.getTextOfLatestToast());
        // A description of only a space counts as empty, so the check is on trimmed text.
        submit("10001", " ");
        assertEquals("请输入故障描述", ShadowToast.getTextOfLatestToast());
        // act is the second screen, which must stay open after the rejected submit.
        assertFalse(act.isFinishing());
        assertNull(FeedBcakActivityTest.stored("faults", id));
    }
}
