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
        assertEquals("3号", text(charging, R.id.tv_code));
        Intent end = started(charging, R.id.btn_finish);
        assertTrue(StandIn.server().gatewayLog().toString().contains("received=6802"));
        ChargingEndActivity summary = Robolectric.buildActivity(ChargingEndActivity.class, end).setup().get();
        StandIn.waitFor(() -> text(summary, R.id.tv_ucode).equals("100003"));
        assertEquals("3号", text(summary, R.id.tv_pail));
        assertEquals("1分钟", text(summary, R.id.tv_time));
        assertEquals("1元", text(summary, R.id.tv_pay));
        assertEquals(ShareActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPileBlockedPortsNoPort() {
        StandIn.loginAs("13971070105");
        PlugActivity none = ports("999999", 0);
        StandIn.waitFor(() -> none.findViewById(R.id.btn_start).getVisibility() == View.INVISIBLE);
        assertEquals("没有查到数据", getTextOfLatestToast());
        PlugActivity plug = ports("100001", 8);
        tap(plug, 2);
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
        String taken = StandIn.post(Urls.addOrder, "uid", other, "ucode", "100003", "uline", "2")
                .get("resultOrderid").getAsString();
        tap(plug, 1);
        plug.findViewById(R.id.btn_start).performClick();
        StandIn.waitFor(() -> "接口已被占用".equals(getTextOfLatestToast()));
        assertNull(shadowOf(plug).getNextStartedActivity());
        StandIn.post(Urls.endOrder, "uid", other, "orderid", taken);
    }
}
