package com.calvazo.ziyouchong.mycenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bean.RecordsBean;

import com.calvazo.ziyouchong.R;
import com.google.gson.Gson;

import http.Urls;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import support.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @Test
    public void settledExpandsUnfinishedReopensCharging() throws Exception {
        String u = StandIn.loginAs("13971070108").getId();
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = StandIn.post(Urls.addOrder, "uid", u, "ucode", "100003", "uline", "4").get("resultOrderid").getAsString();
            // Only the first order is ended, so the list holds one settled order and one
            // still-open order.
            if (i == 0) StandIn.post(Urls.endOrder, "uid", u, "orderid", ids[0]);
        }
        RecordsBean records = new Gson().fromJson(StandIn.post(Urls.getMyOrder, "uid", u), RecordsBean.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecordsActivity.class).putExtra("records", records);
        RecordsActivity a = Robolectric.buildActivity(RecordsActivity.class, i).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.listView);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        View done = list.getChildAt(1), open = list.getChildAt(0);
        assertEquals("已结算", ((TextView) done.findViewById(R.id.tv_order_statues)).getText().toString());
        done.performClick();
        assertEquals(View.VISIBLE, done.findViewById(R.id.layout_info).getVisibility());
        // A settled row must expand in place without starting any activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        open.performClick();
        Intent charging = shadowOf(a).getNextStartedActivity();
        assertEquals(ids[1], charging.getStringExtra("orderid"));
        String start = records.getResultData().get(0).getStarttime();
        // The "date" extra is the start time parsed in the JVM's default time zone into epoch
        // milliseconds; if the extra is missing, getLongExtra gives the default 0 and the
        // assertion fails.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime(), charging.getLongExtra("date", 0));
        StandIn.post(Urls.endOrder, "uid", u, "orderid", ids[1]);
    }
}
