/*
 * Opens MoneyActivity after StandIn.loginAs and checks the balance, the top-ups, the card panels
 * and the detail screens it starts. Payment attempts are checked through the "payments" array in
 * StandIn.server().state(), which payments() filters to the logged-in user. WeChat pay is watched
 * by replacing MyApplication's static wxApi with a proxy that records each sendReq before passing
 * the call on to the original object. Tests that check card panels first set MyApplication's
 * activity flag.
 */
package com.calvazo.ziyouchong.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.PayAdapter;

import bean.UserBean;

import com.calvazo.ziyouchong.MyApplication;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.WebActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import http.Urls;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet as My center opens it (no extras). 13908080001 is seeded with a balance of 25,
 *  two top-ups and a free-charging card to 2099-12-31 (seed-balance.json). */
@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {
    private static final String RICH = "13908080001";

    @Before
    public void setUp() {
        StandIn.server();
    }

    /**
     * The activity is built without extras, and the login has to come first.
     */
    private MoneyActivity open(String tel) {
        StandIn.loginAs(tel);
        return Robolectric.buildActivity(MoneyActivity.class).setup().get();
    }

    private static void waitToast(final String text) {
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The shadow gives each started intent out only once, so the lambda keeps the one it finds in
     * a one-element array.
     */
    private static Intent nextStarted(final MoneyActivity a) {
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The logged-in user's payments as the stand-in recorded them. */
    private static List<JsonObject> payments() {
        // Filters by the id UserBean holds now, so it follows whichever account logged in last;
        // entries keep the order in which they were stored.
        String uid = UserBean.getUserBean().getId();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : StandIn.server().state().getAsJsonArray("payments")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalance() {
        final MoneyActivity a = open(RICH);
        StandIn.waitFor(() -> "25".equals(text(a.getWindow().getDecorView(), R.id.tv_money)));
    }

    @Test
    public void alipayTopUpIsUnpaidAndLeavesTheBalance() {
        final MoneyActivity a = open(RICH);
        StandIn.waitFor(() -> "25".equals(text(a.getWindow().getDecorView(), R.id.tv_money)));
        GridView grid = (GridView) a.findViewById(R.id.grid_money);
        // Picks the third amount cell (position 2); the payment below is expected to be recorded
        // with price 30.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        a.findViewById(R.id.pay_alipay).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        waitToast("支付失败");
        // Checks the newest record: an AliPay payment of 30 with status 0. The shown balance and
        // the balance on the server both stay at 25.
        JsonObject pay = payments().get(payments().size() - 1);
        assertEquals("AliPay", pay.get("channel").getAsString());
        assertEquals("30", pay.get("price").getAsString());
        assertEquals("0", pay.get("status").getAsString());
        assertEquals("25", text(a.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("25", StandIn.post(Urls.getMyBalance, "uid", "9720801")
                .getAsJsonObject("resultData").get("countMoney").getAsString());
    }

    @Test
    public void wechatTopUpSendsThePrepayOrderThroughTheSdk() throws Exception {
        MoneyActivity a = open("13908080003");
        // The original API object is kept before the static field is replaced, so the proxy can
        // forward every call to it.
        final IWXAPI sdk = MyApplication.getWXApi();
        final List<PayReq> sent = new ArrayList<>();
        Field field = MyApplication.class.getDeclaredField("wxApi");
        // setAccessible is needed to write the non-public field; set(null, ...) works because the
        // field is static.
        field.setAccessible(true);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("sendReq")) sent.add((PayReq) args[0]);
                        return m.invoke(sdk, args);
                    }
                }));
        // No amount cell is tapped here, and the recorded payment is expected at price 10.
        a.findViewById(R.id.pay_wx).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> sent.size() == 1);
        JsonObject pay = payments().get(0);
        assertEquals("wxApp", pay.get("channel").getAsString());
        assertEquals("10", pay.get("price").getAsString());
        // The prepay id sent to the SDK is "wx" followed by the tradeNo the server recorded, and
        // the package value is "Sign=WXPay".
        assertEquals("wx" + pay.get("tradeNo").getAsString(), sent.get(0).prepayId);
        assertEquals("Sign=WXPay", sent.get(0).packageValue);
    }

    @Test
    public void submitWithoutPayMethodAsksForOne() {
        MoneyActivity a = open("13908080002");
        // The test expects that after selecting WeChat, then Alipay, then Alipay a second time, no
        // pay method is left selected, so submit asks for one and nothing is recorded.
        a.findViewById(R.id.pay_wx).performClick();
        a.findViewById(R.id.pay_alipay).performClick();
        a.findViewById(R.id.pay_alipay).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(payments().isEmpty());
    }

    @Test
    public void cardHolderSeesTheDaysLeft() {
        MyApplication.getMyApplication().setActivity(true);
        final MoneyActivity a = open(RICH);
        StandIn.waitFor(() -> a.findViewById(R.id.layout_card).getVisibility() == View.VISIBLE);
        // Computed at run time from today to the card's end date. For example, from 2099-12-01 it
        // would be 30, shown as "30天".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31));
        assertEquals(days + "天", text(a.getWindow().getDecorView(), R.id.tv_day));
        // A card holder sees the days left, and the card purchase panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_card_pay).getVisibility());
    }

    @Test
    public void cardPanelWhileAnActivityRunsPaysTheCardByAlipay() {
        MyApplication.getMyApplication().setActivity(true);
        // This account has no card, so while the activity flag is set the card purchase panel is
        // shown.
        final MoneyActivity a = open("13908080004");
        StandIn.waitFor(() -> a.findViewById(R.id.layout_card_pay).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_pay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists two choices, Alipay first; clickOnItem(0) picks Alipay.
        PayAdapter choices = (PayAdapter) dialog.getListView().getAdapter();
        assertEquals(2, choices.getCount());
        assertEquals("支付宝支付", choices.getItem(0));
        assertEquals("微信支付", choices.getItem(1));
        shadowOf(dialog).clickOnItem(0);
        waitToast("支付失败");
        JsonObject pay = payments().get(0);
        assertEquals("AliPay", pay.get("channel").getAsString());
        assertEquals("100", pay.get("price").getAsString());
        // The card payment of 100 is recorded with status 1, while the Alipay top-up above kept
        // status 0.
        assertEquals("1", pay.get("status").getAsString());
    }

    @Test
    public void rechargeDetailsListTheTopUps() {
        MoneyActivity a = open(RICH);
        a.findViewById(R.id.layout_details).performClick();
        Intent intent = nextStarted(a);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        ListView list = (ListView) details.findViewById(R.id.listView);
        // The detail screen gets this account's two top-ups; the first row is an Alipay top-up of
        // +20.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("支付宝充值余额", text(row, R.id.tv_openId));
        assertEquals("+20", text(row, R.id.tv_money));
    }

    @Test
    public void spendingDetailsListTheSettledOrders() {
        // Creates and ends an order through the server so the account has one settled spending
        // record; a resultData of "1" means addOrder accepted the order.
        String uid = StandIn.loginAs("13908080006").getId();
        JsonObject order = StandIn.post(Urls.addOrder, "uid", uid, "ucode", "100002", "uline", "2");
        assertEquals("1", order.get("resultData").getAsString());
        StandIn.post(Urls.endOrder, "uid", uid, "orderid", order.get("resultOrderid").getAsString());
        // No open() is used here: the loginAs above already set the user.
        MoneyActivity a = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        a.findViewById(R.id.layout_deposit).performClick();
        Intent intent = nextStarted(a);
        assertEquals(DepositActivity.class.getName(), intent.getComponent().getClassName());
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
        ListView list = (ListView) deposit.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The single spending row shows -1.
        assertEquals("-1", text(list.getAdapter().getView(0, null, list), R.id.tv_deposit_money));
    }

    @Test
    public void noRecordsGiveToastsInsteadOfDetails() {
        // For an account with no records, each detail button only shows its toast, and no screen
        // is started.
        MoneyActivity a = open("13908080005");
        a.findViewById(R.id.layout_details).performClick();
        waitToast("您暂时没有充值记录");
        a.findViewById(R.id.layout_deposit).performClick();
        waitToast("您暂时没有消费记录");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreementAndActivityExplanationOpenInWebActivity() {
        // Both the activity flag and its page URL are set before the activity opens, because the
        // explanation link reads that URL.
        MyApplication.getMyApplication().setActivity(true);
        MyApplication.getMyApplication().setUrl_activity(Urls.base_url + "/mobile/activity/125.html");
        final MoneyActivity a = open("13908080007");
        a.findViewById(R.id.tv_agreement).performClick();
        // The agreement link starts WebActivity at once, with no wait needed.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("充值协议", web.getStringExtra("title"));
        // The explanation link sits on the card purchase panel, so the wait lasts until that panel
        // is shown before tapping it.
        StandIn.waitFor(() -> a.findViewById(R.id.layout_card_pay).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_shuoming).performClick();
        web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Urls.base_url + "/mobile/activity/125.html", web.getStringExtra("url"));
        // The activity page is opened with the activity extra set to 1, and MoneyActivity
        // finishes.
        assertEquals(1, web.getIntExtra("activity", -1));
        assertTrue(a.isFinishing());
    }
}
