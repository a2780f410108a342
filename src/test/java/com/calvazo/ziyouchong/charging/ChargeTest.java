/*
 * Runs the charging flow through PlugActivity, ChargingActivity and ChargingEndActivity against
 * the StandIn server and its gateway log. It covers choosing a port of a pile, starting and ending
 * a charge and the summary, plus failed requests, blocked ports, low balances and a port taken
 * meanwhile. The static helpers open a pile's port list and wait until the RecyclerView shows the
 * expected row count. They also tap a row by its zero-based index, click a button and wait for the
 * activity it starts, and read a TextView. Users log in per test with StandIn.loginAs, and other
 * users' orders are made and ended through StandIn.post.
 */
package com.calvazo.ziyouchong.charging;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.mycenter.*;

import http.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import support.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

// balances (seed-balance.json): 13971070001 50, 13971070002 0.5
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    static PlugActivity ports(String code, int count) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlugActivity.class).putExtra("qr_scan_result", code);
        PlugActivity plug = Robolectric.buildActivity(PlugActivity.class, i).setup().get();
        StandIn.waitFor(() -> ((RecyclerView) plug.findViewById(R.id.recyclerview)).getChildCount() == count);
        return plug;
    }

    static void tap(PlugActivity plug, int port) {
        ((RecyclerView) plug.findViewById(R.id.recyclerview)).getChildAt(port).performClick();
    }

    static Intent started(Activity a, int button) {
        a.findViewById(button).performClick();
        // peek leaves the intent in place so the wait can see it, and the get that follows
        // consumes it.
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freePortStartsChargeAndEndShowsSummary() {
        StandIn.loginAs("13971070001");
        PlugActivity plug = ports("100003", 4);
        tap(plug, 2);
        Intent i = started(plug, R.id.btn_start);
        assertEquals(ChargingActivity.class.getName(), i.getComponent().getClassName());
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, i).setup().get();
        // Tapping row 2 gives port "3号", so rows count from zero while the port labels start at
        // one.
        assertEquals("3号", text(charging, R.id.tv_code));
        Intent end = started(charging, R.id.btn_finish);
        assertTrue(StandIn.server().gatewayLog().toString().contains("received=6802"));
        ChargingEndActivity summary = Robolectric.buildActivity(ChargingEndActivity.class, end).setup().get();
        StandIn.waitFor(() -> text(summary, R.id.tv_ucode).equals("100003"));
        assertEquals("3号", text(summary, R.id.tv_pail));
        assertEquals("1分钟", text(summary, R.id.tv_time));
        assertEquals("1元", text(summary, R.id.tv_pay));
        // The summary starts ShareActivity on its own, with no button pressed.
        assertEquals(ShareActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedStartOrEndLeavesTheButtonUsableAndTheClockStopsWithTheScreen() throws Exception {
        String other = StandIn.loginAs("13971070108").getId();
        String uid = StandIn.loginAs("13971070109").getId();
        // The order is made directly on port 4, so the charging screen has one to show without
        // going through PlugActivity.
        String orderid = StandIn.post(Urls.addOrder, "uid", uid, "ucode", "100003", "uline", "4")
                .get("resultOrderid").getAsString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChargingActivity.class).putExtra("uid", uid)
                .putExtra("ucode", "100003").putExtra("orderid", orderid).putExtra("uline", "4");
        // the screen goes without finishing: its clock stops
        android.app.Activity gone = Robolectric.buildActivity(ChargingActivity.class, i).setup().pause().stop().destroy().get();
        String shown = text(gone, R.id.tv_time);
        // Real time passes and the main looper then runs whatever is due. The time text must stay
        // the same once the screen is destroyed.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, text(gone, R.id.tv_time));

        // the pile stops, but the order is not ended (another user's id)
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, i.putExtra("uid", other)).setup().get();
        View end = charging.findViewById(R.id.btn_finish);
        end.performClick();
        // The end button is not clickable while its request runs, so its coming back marks the
        // request as done.
        StandIn.waitFor(end::isClickable);
        assertTrue(StandIn.server().gatewayLog().toString().contains("received=6802000000000010000304"));
        // No summary is started when the order was not ended.
        assertNull(shadowOf(charging).getNextStartedActivity());

        // the stop command's request fails: the API goes once the order's state has come back;
        // then the balance request of a start fails
        PlugActivity plug = ports("100003", 4);
        tap(plug, 0);
        end.performClick();
        Thread.sleep(1000);
        StandIn.server().stop();
        StandIn.waitFor(end::isClickable);
        View start = plug.findViewById(R.id.btn_start);
        start.performClick();
        StandIn.waitFor(start::isClickable);
        // The server is restarted so the following steps and tests find it running.
        StandIn.restart();
        charging.finish();
        charging.finish();
    }

    @Test
    public void unknownPileBlockedPortsNoPort() {
        StandIn.loginAs("13971070105");
        // An unknown pile code yields no rows, an invisible start button and a no-data toast.
        PlugActivity none = ports("999999", 0);
        StandIn.waitFor(() -> none.findViewById(R.id.btn_start).getVisibility() == View.INVISIBLE);
        assertEquals("没有查到数据", getTextOfLatestToast());
        PlugActivity plug = ports("100001", 8);
        tap(plug, 2);
        // On pile 100001, row 2 is a port in use and row 5 one under repair. Each tap only shows a
        // toast and selects nothing, so the start click below asks for a port.
        assertEquals("此端口正在使用中,请选择其他端口", getTextOfLatestToast());
        tap(plug, 5);
        assertEquals("此端口正在维修,请选择其他端口", getTextOfLatestToast());
        plug.findViewById(R.id.btn_start).performClick();
        assertEquals("请选择充电端口", getTextOfLatestToast());
    }

    @Test
    public void noOrLowBalanceOpensWallet() {
        for (String tel : new String[]{"13971070106", "13971070002"}) { // none, 0.5
            StandIn.loginAs(tel);
            PlugActivity plug = ports("100003", 4);
            tap(plug, 1);
            assertEquals(MoneyActivity.class.getName(), started(plug, R.id.btn_start).getComponent().getClassName());
        }
    }

    @Test
    public void portTakenMeanwhile() {
        String other = StandIn.loginAs("13971070107").getId();
        StandIn.loginAs("13971070001");
        PlugActivity plug = ports("100003", 4);
        // The other user takes port 2 after the list has loaded. Row 1 therefore still looks free
        // when tapped, and only the start request finds it occupied.
        String taken = StandIn.post(Urls.addOrder, "uid", other, "ucode", "100003", "uline", "2")
                .get("resultOrderid").getAsString();
        tap(plug, 1);
        plug.findViewById(R.id.btn_start).performClick();
        StandIn.waitFor(() -> "接口已被占用".equals(getTextOfLatestToast()));
        assertNull(shadowOf(plug).getNextStartedActivity());
        // Ending that order frees the port again, since the server is not restarted between these
        // tests.
        StandIn.post(Urls.endOrder, "uid", other, "orderid", taken);
    }
}
