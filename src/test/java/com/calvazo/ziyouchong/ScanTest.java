/*
 * Robolectric tests of the scan flow from TabActivity. The center bar button asks for the camera
 * permission and then opens CaptureActivity, whose result or decoded code is traced back. tab()
 * and capture() drive that route and the camera surface. The tests cover the back button and the
 * manual entry box, the torch and QR decoding that lead to PlugActivity, and an open order that
 * sends the same button to ChargingActivity instead.
 */
package com.calvazo.ziyouchong;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.*;
import android.widget.EditText;

import com.calvazo.ziyouchong.charging.*;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import http.Urls;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import support.StandIn;

import static android.Manifest.permission.*;
import static com.google.zxing.BarcodeFormat.QR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    TabActivity tab;
    Intent scan;
    View box;

    @Before
    public void grant() {
        // Every permission but CAMERA is granted up front, so the camera is the one tab() expects
        // to be asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INTERNET,
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_WIFI_STATE, ACCESS_NETWORK_STATE);
    }

    void tab(String tel) {
        StandIn.loginAs(tel);
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        box = tab.findViewById(R.id.top_include);
        tab.findViewById(R.id.layout_bar_center).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(tab).getLastRequestedPermission();
        assertEquals(CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The grant is also reported through onRequestPermissionsResult, after which TabActivity
        // must have started CaptureActivity.
        tab.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        scan = shadowOf(tab).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(tab).clearNextStartedActivities(); // the permission dialog
    }

    // the scan screen, preview ready; a button's result goes back
    ActivityController<CaptureActivity> capture(int button) {
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) c.get().findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Calling surfaceCreated on each registered callback plays the part of the preview surface
        // appearing. Looping over a copy keeps a callback that changes the list from breaking the
        // loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
        if (button != 0) {
            c.get().findViewById(button).performClick();
            // The result code from the click is handed to TabActivity with the same Intent, and
            // the scan screen is then torn down. With button 0 the screen stays open for the
            // caller.
            shadowOf(tab).receiveResult(scan, shadowOf(c.get()).getResultCode(), null);
            c.pause().stop().destroy();
        }
        return c;
    }

    @Test
    public void backTorchAndScannedCodeOpensPorts() throws Exception {
        tab("13971070101");
        box.setVisibility(View.VISIBLE);
        capture(R.id.btn_top_left);
        assertEquals(View.GONE, box.getVisibility());

        ActivityController<CaptureActivity> c = capture(0);
        Camera camera = CameraManager.get().getCamera();
        c.get().findViewById(R.id.btn_capture_light).performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        // 640 x 480 NV21 holds 307200 luma bytes plus half as many chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2]; // NV21, default size
        shadowOf(camera).invokePreviewCallback(frame.clone()); // no code
        Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode("100003", QR_CODE, 300, 300);
        // The 300 x 300 QR modules are drawn black into the luma plane at offsets 170 and 90,
        // which centers them because (640-300)/2 = 170 and (480-300)/2 = 90. The last index
        // written, 389*640+469 = 249429, stays inside the 307200 luma bytes.
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++)
                if (qr.get(x, y)) frame[(y + 90) * 640 + x + 170] = 0;
        shadowOf(camera).invokePreviewCallback(frame);
        StandIn.waitFor(() -> c.get().isFinishing());
        Intent plug = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PlugActivity.class.getName(), plug.getComponent().getClassName());
        assertEquals("100003", plug.getStringExtra("qr_scan_result"));
        // Decoding starts PlugActivity directly and leaves CaptureActivity's result code at 0,
        // RESULT_CANCELED.
        assertEquals(0, shadowOf(c.get()).getResultCode());
        c.pause().stop().destroy();
    }

    @Test
    public void manualEntryCodeBoxNeedsWholeCode() {
        tab("13971070102");
        capture(R.id.btn_capture_input);
        assertEquals(View.VISIBLE, box.getVisibility());
        ViewGroup code = (ViewGroup) box.findViewById(R.id.edt);
        EditText input = null;
        for (int i = 0; i < code.getChildCount(); i++)
            if (code.getChildAt(i) instanceof EditText) input = (EditText) code.getChildAt(i);
        // Only a full-length code is accepted. Five characters bring the toast and start nothing,
        // while six start the next screen with the code and hide the box.
        input.setText("100003");
        input.setText("10000");
        box.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入完整的设备编号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
        input.setText("100003");
        box.findViewById(R.id.btn_sure).performClick();
        assertEquals("100003", shadowOf(tab).getNextStartedActivity().getStringExtra("qr_scan_result"));
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void openOrderReopensCharging() {
        String uid = StandIn.loginAs("13971070103").getId();
        // An order is opened through the API before TabActivity is built, and it is ended at the
        // close of the test so this number has no open order left.
        String id = StandIn.post(Urls.addOrder, "uid", uid, "ucode", "100003", "uline", "1")
                .get("resultOrderid").getAsString();
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        // The lambda clicks the center button each time it is evaluated. getNextStartedActivity
        // consumes any other start, and only a ChargingActivity start ends the wait.
        StandIn.waitFor(() -> {
            tab.findViewById(R.id.layout_bar_center).performClick();
            opened[0] = shadowOf(tab).getNextStartedActivity();
            return opened[0] != null && opened[0].getComponent().getClassName().equals(ChargingActivity.class.getName());
        });
        assertEquals("您有未结束的订单", ShadowToast.getTextOfLatestToast());
        assertEquals(id, opened[0].getStringExtra("orderid"));
        StandIn.post(Urls.endOrder, "uid", uid, "orderid", id);
    }
}
