/*
 * Checks CouponActivity when it is started the way My center starts it. open() fetches the user's
 * coupons and cards through StandIn.post, parses them with Gson and passes them as the "data" and
 * "data_card" extras. page() finds the view of the CouponFragment or CardFragment hosted by the
 * activity, and list(), row() and rows() reach into their RecyclerViews. Screens the activity
 * launches are taken from its shadow's next started intent and built through start(), which checks
 * the target class and keeps the controller for tearDown. Tests cover transferring coupons and the
 * refusals, transfer records, expired and used coupons, showing a card as a QR code, and the claim
 * centre.
 */
package com.calvazo.ziyouchong.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bean.CouponBean;
import bean.MyCardBean;

import com.calvazo.ziyouchong.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.activity.EncodeActivity;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import http.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My center's coupons: CouponActivity with the extras My center gives, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
    }

    @After
    public void tearDown() {
        // Takes every controller that start() built through pause, stop and destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A tap that launched the wrong screen fails here, before anything is built; a null intent
        // throws a NullPointerException instead.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** As My center opens it: getMyCoupon as "data", queryUidCoupon as "data_card". */
    private CouponActivity open(String uid) {
        // Coupons are read from getMyCoupon's "returnData" and cards from queryUidCoupon's
        // "resultDto". The anonymous TypeToken subclasses give Gson the element type of each
        // ArrayList.
        Gson gson = new Gson();
        ArrayList<CouponBean> coupons = gson.fromJson(StandIn.post(Urls.getMyCoupon, "uid", uid).get("returnData"),
                new TypeToken<ArrayList<CouponBean>>() { }.getType());
        ArrayList<MyCardBean> cards = gson.fromJson(StandIn.post(Urls.queryUidCoupon, "uid", uid).get("resultDto"),
                new TypeToken<ArrayList<MyCardBean>>() { }.getType());
        return start(CouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)
                .putExtra("data", coupons).putExtra("data_card", cards));
    }

    /**
     * Returns the view of the first fragment of the given class, or null when the activity holds
     * none.
     */
    private static View page(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        return null;
    }

    private static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * callers wait with rows() before using row().
     */
    private static View row(RecyclerView rv, int pos, int id) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Wraps StandIn.waitFor so the anonymous Callables below read the same way as the rest of the
     * file.
     */
    private static void until(Callable<Boolean> c) {
        StandIn.waitFor(c);
    }

    /**
     * Checks both the adapter count and the number of laid-out children, so the wait lasts until
     * the data has changed and the layout has caught up. With n = 0 it waits for the list to
     * empty.
     */
    private static void rows(final RecyclerView rv, final int n) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
            }
        });
    }

    /**
     * Needs at least one laid-out coupon row. It taps that row's use button, expects an
     * AlertDialog to be showing, types the phone number and submits, then returns the dialog so
     * the caller can check whether it closed.
     */
    private static AlertDialog transferDialog(CouponActivity a, String tel) {
        row(list(page(a, CouponFragment.class)), 0, R.id.btn_use).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edit_phone)).setText(tel);
        d.findViewById(R.id.btn_submit).performClick();
        return d;
    }

    @Test
    public void couponIsTransferredToAnotherUser() {
        // The recipient logs in first and the sender last, so the uid that open() receives is the
        // sender's.
        String to = StandIn.loginAs("13900009602").getId();
        CouponActivity a = open(StandIn.loginAs("13900009601").getId());
        RecyclerView rv = list(page(a, CouponFragment.class));
        rows(rv, 1);
        // The first row's title is the coupon code, which is later looked for in the recipient's
        // coupons.
        String code = text(row(rv, 0, R.id.tv_title));
        AlertDialog d = transferDialog(a, "13900009602");
        // After the transfer the only row goes away; only then are the dialog and the server
        // checked.
        rows(rv, 0);
        assertFalse(d.isShowing());
        // Matches the code as a substring of the recipient's serialized returnData.
        assertTrue(StandIn.post(Urls.getMyCoupon, "uid", to).get("returnData").toString().contains(code));
    }

    @Test
    public void expiredCouponsShowThePlaceholderWhenNone() {
        CouponActivity a = open(StandIn.loginAs("13900009603").getId());
        // The expired-coupons link on the coupon page starts CouponOverdueActivity; for this
        // account the placeholder shows and the list is hidden.
        page(a, CouponFragment.class).findViewById(R.id.tv_overdue_coupon_list).performClick();
        CouponOverdueActivity o = start(CouponOverdueActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, o.findViewById(R.id.layout_nothing).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void transferRecordsListTheTransfers() {
        // The recipient account must exist before the transfer. The sender logs in last, and the
        // ucode of its first coupon is transferred directly through the server before the activity
        // is opened.
        StandIn.loginAs("13900009605");
        String uid = StandIn.loginAs("13900009604").getId();
        String code = StandIn.post(Urls.getMyCoupon, "uid", uid).getAsJsonArray("returnData").get(0)
                .getAsJsonObject().get("ucode").getAsString();
        StandIn.post(Urls.couponTransfer, "uid", uid, "ucode", code, "tel", "13900009605");
        CouponActivity a = open(uid);
        page(a, CouponFragment.class).findViewById(R.id.tv_transfer_coupon_list).performClick();
        TransferActivity t = start(TransferActivity.class, shadowOf(a).getNextStartedActivity());
        final ListView lv = (ListView) t.findViewById(R.id.list);
        // The records arrive after the activity starts, so the wait lasts until the list has one
        // child.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getChildCount() == 1;
            }
        });
        assertEquals(code, text(lv.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("转让给：13900009605", text(lv.getChildAt(0).findViewById(R.id.tv_tel)));
    }

    @Test
    public void cardUseShowsItsCodeAsQrImageAndOthersOpenFailedCards() throws Exception {
        String uid = StandIn.loginAs("13900009606").getId();
        // saveUidCoupon with couponid 11 gives this user a card; the ucode it returns is what the
        // QR image must encode.
        String code = StandIn.post(Urls.saveUidCoupon, "uid", uid, "couponid", "11")
                .getAsJsonObject("resultDto").get("ucode").getAsString();
        CouponActivity a = open(uid);
        View cards = page(a, CardFragment.class);
        rows(list(cards), 1);
        // Using the card starts EncodeActivity, which shows the code as a label and as an image.
        row(list(cards), 0, R.id.btn_use).performClick();
        EncodeActivity e = start(EncodeActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("优惠码:" + code, text(e.findViewById(R.id.tv_code)));
        // Copies the image's pixels row by row (stride = width) into an ARGB array and decodes it
        // with ZXing's QRCodeReader. The decoded text must equal the ucode itself, without the
        // label's prefix.
        Bitmap b = ((BitmapDrawable) ((ImageView) e.findViewById(R.id.iv_ercode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

        // On the card page the same link id opens FailureCardActivity; this user has no failed
        // cards, so its placeholder shows.
        cards.findViewById(R.id.tv_transfer_coupon_list).performClick();
        FailureCardActivity f = start(FailureCardActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_nothing).getVisibility());
    }

    @Test
    public void claimCentreClaimsACardAndUseClosesIt() {
        String uid = StandIn.loginAs("13900009607").getId();
        final CouponActivity a = open(uid);
        // The claim-centre button starts CardActivity, and the wait lasts until that intent is
        // recorded.
        a.findViewById(R.id.tv_lingquan).performClick();
        final Intent[] next = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
            }
        });
        CardActivity c = start(CardActivity.class, next[0]);
        TabLayout tabs = (TabLayout) c.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("餐饮", tabs.getTabAt(1).getText().toString());
        // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position, so
        // this looks up the fragment for tab 0, which holds all cards.
        final RecyclerView rv = (RecyclerView) c.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView().findViewById(R.id.recyclerview);
        rows(rv, 2);
        assertEquals("东长安面馆", text(row(rv, 0, R.id.tv_title)));
        // The first card shows its circle_bar before it is claimed.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.circle_bar).getVisibility());
        // Claiming row 0 should swap its claim button for the used label once the server answers;
        // the wait lasts until that label is visible.
        row(rv, 0, R.id.tv_lingqu).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return row(rv, 0, R.id.tv_used).getVisibility() == View.VISIBLE;
            }
        });
        // Matches the exact JSON text "ucouponid":11 in the user's cards, so the claim must have
        // reached the server.
        assertTrue(StandIn.post(Urls.queryUidCoupon, "uid", uid).toString().contains("\"ucouponid\":11"));
        // the claimed row's holder, bound to the unclaimed card, shows the claim button again
        RecyclerView.ViewHolder claimed = rv.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(claimed, 1);
        assertEquals(View.VISIBLE, claimed.itemView.findViewById(R.id.tv_lingqu).getVisibility());
        assertEquals(View.GONE, claimed.itemView.findViewById(R.id.tv_used).getVisibility());
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(claimed, 0);
        // The CardFragment of the coupon activity now lists the claimed card too.
        rows(list(page(a, CardFragment.class)), 1);

        // Using a claimed card finishes CardActivity and moves CouponActivity's pager to page 1.
        row(rv, 0, R.id.tv_used).performClick();
        assertTrue(c.isFinishing());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void malformedOrUnknownPhoneIsRefusedAndTheCouponStays() {
        CouponActivity a = open(StandIn.loginAs("13900009608").getId());
        // A seven-digit number fails the format check on the phone side: a toast, the dialog stays
        // open and the coupon stays listed.
        AlertDialog d = transferDialog(a, "1390000");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals(1, list(page(a, CouponFragment.class)).getAdapter().getItemCount());
        // a number without an account: the server refuses the transfer
        transferDialog(a, "13900009699");
        // This refusal comes from the server, so the toast is waited for instead of read at once.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "转让失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(d.isShowing());
        assertEquals(1, list(page(a, CouponFragment.class)).getAdapter().getItemCount());
    }

    @Test
    public void noTransfersShowTheNoRecordsPlaceholder() {
        CouponActivity a = open(StandIn.loginAs("13900009609").getId());
        // Opens transfer records for an account that has made no transfers; the wait lasts until
        // the placeholder text is set.
        page(a, CouponFragment.class).findViewById(R.id.tv_transfer_coupon_list).performClick();
        final TransferActivity t = start(TransferActivity.class, shadowOf(a).getNextStartedActivity());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无转让记录".equals(text(t.findViewById(R.id.tv_type)));
            }
        });
        assertEquals(View.VISIBLE, t.findViewById(R.id.layout_nothing).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.list).getVisibility());
        // a coupon event reloads the records, now with a transfer
        StandIn.loginAs("13900009611");
        String uid = StandIn.loginAs("13900009609").getId();
        JsonObject coupon = StandIn.post(Urls.getMyCoupon, "uid", uid).getAsJsonArray("returnData").get(0).getAsJsonObject();
        StandIn.post(Urls.couponTransfer, "uid", uid, "ucode", coupon.get("ucode").getAsString(), "tel", "13900009611");
        // The coupon JSON is turned into a CouponBean and posted on the default EventBus; the open
        // TransferActivity is expected to reload its records in reply.
        EventBus.getDefault().post(new Gson().fromJson(coupon, CouponBean.class));
        final ListView lv = (ListView) t.findViewById(R.id.list);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The list must become visible and have one row, and the placeholder must be
                // hidden.
                return lv.getVisibility() == View.VISIBLE && lv.getChildCount() == 1;
            }
        });
        assertEquals(View.GONE, t.findViewById(R.id.layout_nothing).getVisibility());
    }

    @Test
    public void usedCouponLeavesTheTabAndCannotBeTransferredFromTheExpiredList() {
        String uid = StandIn.loginAs("13900009610").getId();
        String order = null;
        // Tries ulines 1 to 8 with ucode 100001 and stops at the first reply that has a
        // resultOrderid.
        for (int line = 1; order == null && line <= 8; line++) {
            JsonObject r = StandIn.post(Urls.addOrder, "uid", uid, "ucode", "100001", "uline", "" + line);
            if (r.has("resultOrderid")) order = r.get("resultOrderid").getAsString();
        }
        // Ending the order uses the coupon, so it should no longer be listed as usable.
        StandIn.post(Urls.endOrder, "orderid", order);
        CouponActivity a = open(uid);
        assertEquals(0, list(page(a, CouponFragment.class)).getAdapter().getItemCount());
        page(a, CouponFragment.class).findViewById(R.id.tv_overdue_coupon_list).performClick();
        CouponOverdueActivity o = start(CouponOverdueActivity.class, shadowOf(a).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) o.findViewById(R.id.recyclerView);
        rows(rv, 1);
        // In the expired list the used coupon's button shows the used label and cannot be clicked,
        // so it cannot be transferred from there.
        assertEquals("已使用", text(row(rv, 0, R.id.btn_use)));
        assertFalse(row(rv, 0, R.id.btn_use).isClickable());
    }
}
