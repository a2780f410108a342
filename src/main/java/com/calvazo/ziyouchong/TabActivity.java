/*
 * Main screen that keeps a map fragment and a personal-centre fragment in one container and
 * switches them by hide and show. The bottom bar recentres the map by posting a LatLng, opens the
 * centre, or starts charging. The centre button first checks orderBean, filled at startup by
 * getMyOrder or by an OrderBean event, and resumes an unfinished order in ChargingActivity instead
 * of scanning. The activity list loaded at startup fills a static list, is posted as a SlideClass
 * and may show a promotion popup. EventBus, registered in onCreate and unregistered in onDestroy,
 * lets other screens close this one, return to the map or toggle the bar.
 */
package com.calvazo.ziyouchong;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bean.ActivityBean;
import bean.OrderBean;
import bean.RecordsBean;
import bean.UserBean;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.calvazo.ziyouchong.charging.ChargingActivity;
import com.calvazo.ziyouchong.charging.PlugActivity;
import com.calvazo.ziyouchong.fragment.MapFragment;
import com.calvazo.ziyouchong.fragment.MyCenterFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.activity.CaptureActivity;
import com.tuo.customview.VerificationCodeView;

import http.HttpUtils;
import http.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.BackClass;
import message.ExitClass;
import message.GoneClass;
import message.ShowClass;
import message.SlideClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class TabActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private MapFragment mapFragment;
    private MyCenterFragment myCenterFragment;
    private FragmentManager manager;
    /**
     * Fragment currently shown; starts as mapFragment and is what switchContent hides before
     * showing another.
     */
    private Fragment mContent;
    private LinearLayout layout_bar_left, layout_bar_right, layout_bar_center;
    private ImageView iv_bar_center;
    private static final int PERMISSIONS = 4;
    private LinearLayout layout_botton_bar;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long clickTime;
    private LinearLayout mLayoutToCamero;
    private Button mBtnSure;
    /**
     * Included top layout holding the scan button and the manual code input; shown after returning
     * from the camera and hidden by switchContent or back.
     */
    private View view;
    private VerificationCodeView edt;
    /**
     * Set only when the code view reports complete input, and reset to "" on delete or after a
     * submit, so a partial code never reaches PlugActivity.
     */
    private String uCode;
    private static final int REQUEST_INTO_CAMERA = 123;
    private static final int REQUEST_INTO_CHARGING = 124;
    private static final int REQUEST_INTO_RECORDS = 125;
    /**
     * Static, so it outlives this instance; each getActivityList clears and refills it, and
     * getActivities hands out this same list.
     */
    private static ArrayList<ActivityBean> list = new ArrayList<>();
    private FrameLayout main_layout;
    private PopupWindow mPopupWindow_activity;
    /**
     * Set only from the first entry of the activity list and only when its status is 0; it alone
     * decides whether the popup is shown.
     */
    private ActivityBean activitybean;
    private static final int PERMISSION_CAMERA = 1;
    private static final int PERMISSION_LOCATION = 2;
    /**
     * Records the kind of the most recent permission request; onPermissionsGranted switches on
     * this rather than on the request code.
     */
    private int permission_type = -1;
    /**
     * Once location is denied this stays true for the life of this instance, stopping onResume
     * from asking again.
     */
    private boolean locationDenied;
    private RecordsBean recordsBean = null;
    /**
     * Latest known order; null means no order is known and the centre button goes straight to the
     * camera.
     */
    private RecordsBean.ResultDataBean orderBean;

    /**
     * EasyPermissions calls this again after the user grants location; with everything already
     * granted it does nothing more.
     */
    @AfterPermissionGranted(PERMISSION_LOCATION)//权限
    public void requestPermissions() {
        permission_type = PERMISSION_LOCATION;
        // INTERNET, Wi-Fi state and network state are install-time permissions, so only the two
        // location entries can raise a prompt.
        String[] perms = {Manifest.permission.INTERNET, (Manifest.permission.ACCESS_FINE_LOCATION),
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请求定位权限！", PERMISSION_LOCATION, perms);
        }

    }

    @AfterPermissionGranted(PERMISSION_CAMERA)
    public void requestCameraPermission() {
        permission_type = PERMISSION_CAMERA;
        String[] perms = {Manifest.permission.CAMERA};
        // After a grant through the dialog, the annotation reruns this method, which now finds the
        // permission and opens the camera.
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, "请求摄像头权限！", PERMISSION_CAMERA, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // and reruns annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        view = findViewById(R.id.top_include);
        main_layout = (FrameLayout) findViewById(R.id.container);
        mLayoutToCamero = (LinearLayout) view.findViewById(R.id.scanner_layout);//直接点击扫一扫
        mBtnSure = (Button) view.findViewById(R.id.btn_sure);//在摄像头上调出的序列号，点击确定
        mapFragment = new MapFragment();
        myCenterFragment = new MyCenterFragment();
        manager = getSupportFragmentManager();
        mContent = mapFragment;
        // Only the map is added here; the centre fragment is added the first time switchContent
        // shows it.
        manager.beginTransaction().add(R.id.content, mapFragment).commit();
        layout_botton_bar = (LinearLayout) findViewById(R.id.layout_botton_bar);
        layout_bar_left = (LinearLayout) findViewById(R.id.layout_bar_left);
        layout_bar_center = (LinearLayout) findViewById(R.id.layout_bar_center);
        layout_bar_right = (LinearLayout) findViewById(R.id.layout_bar_right);
        layout_bar_left.setOnClickListener(this);
        layout_bar_center.setOnClickListener(this);
        layout_bar_right.setOnClickListener(this);
        iv_bar_center = (ImageView) findViewById(R.id.iv_bar_center);
        Glide.with(this).load(R.drawable.tab_center_gif).into(iv_bar_center);
        mLayoutToCamero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//扫一扫
                openCamera();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//摄像头界面上输入充电桩序列号
                // uCode stays empty until every box of the code view is filled, so a partly typed
                // code only produces this toast.
                if (TextUtils.isEmpty(uCode)) {
                    Toast.makeText(TabActivity.this, "请输入完整的设备编号", Toast.LENGTH_SHORT).show();
                } else {
                    // The typed code goes to PlugActivity under the same qr_scan_result key a scan
                    // result would use.
                    view.setVisibility(View.GONE);
                    Intent intent = new Intent(TabActivity.this, PlugActivity.class);
                    intent.putExtra("qr_scan_result", uCode);
                    startActivity(intent);
                    // Clearing both the saved code and the boxes makes the next manual entry start
                    // empty.
                    uCode = "";
                    edt.clearInputContent();
                }
            }
        });
        // edt is assigned after the button listener is created, but that listener reads it only
        // when clicked, by which time it is set.
        edt = (VerificationCodeView) view.findViewById(R.id.edt);
        edt.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                uCode = edt.getInputContent();
            }

            @Override
            public void deleteContent() {
                uCode = "";
            }
        });
        /*注册EventBus*/
        EventBus.getDefault().register(this);
        // Both requests run in parallel and fill list and orderBean later, so the centre button
        // acts on whatever has arrived by the time it is pressed.
        getActivityList();
        getMyOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission dialog pauses this activity, so each dismissal triggers onResume; the
        // denial flag stops an endless loop of prompts.
        if (!locationDenied) requestPermissions();

    }

    public void switchContent(Fragment to) {
        // Any switch hides the manual-entry overlay first.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
        if (mContent != to) {
            // Each fragment is added once and afterwards only hidden or shown, so its state
            // survives switching.
            if (!to.isAdded()) {
                manager.beginTransaction().hide(mContent)
                        .add(R.id.content, to).commit();
            } else {
                manager.beginTransaction().hide(mContent).show(to).commit();
            }
            mContent = to;
        }
    }

    /*启动摄像头*/
    private void openCamera() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_INTO_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_INTO_CAMERA:
                // A cancelled scan hides the overlay; any other result shows it and, 300 ms later,
                // opens the keyboard on the code view.
                if (resultCode == RESULT_CANCELED) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputMethod();
                        }
                    }, 300);

                }

                break;
        }
    }

    /*自动弹出软键盘*/
    private void showInputMethod() {

        edt.showInputMethod(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the centre returns to the map and restores the bar; on the map it first closes
        // an open overlay; only otherwise is the default handling used, which reaches the
        // double-press check in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mContent instanceof MyCenterFragment) {
                layoutBottonVisibility(true);
                switchContent(mapFragment);
                return true;
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only a location grant acts here: it marks the map for a fresh first fix and asks it for
        // a location. Camera grants are handled by the annotation on requestCameraPermission.
        switch (permission_type) {
            case PERMISSION_LOCATION:
                if (mContent instanceof MapFragment) {
                    ((MapFragment) mContent).isFirstLoc = true;
                    ((MapFragment) mContent).getLocation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only location denials are remembered; after a camera denial the next centre tap asks
        // again.
        if (requestCode == PERMISSION_LOCATION) locationDenied = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*Eventbus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderBean bean) {
        // An order pushed from another screen replaces the known order's pay type, id, code, line
        // and start time, creating the holder if none exists yet.
        if (orderBean == null) {
            orderBean = new RecordsBean.ResultDataBean();
        }
        orderBean.setPaytype(bean.getPaytype());
        orderBean.setOrderid(bean.getOrderid());
        orderBean.setUcode(bean.getUcode());
        orderBean.setUline(bean.getUline());
        orderBean.setStarttime(bean.getStarttime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExitClass ec) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BackClass bc) {
        layoutBottonVisibility(true);
        switchContent(mapFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowClass sc) {
        layoutBottonVisibility(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(GoneClass gc) {
        layoutBottonVisibility(false);
    }

    /*获取我的订单*/
    private void getMyOrder() {
        Map<String, String> map = new HashMap<>();
        // Uses the user id filled by the login that SplashActivity replays.
        map.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.getMyOrder, new HttpUtils.callback() {
            @Override
            public void result(String msg) {
                System.out.println("order:" + msg);
                Gson gson = new Gson();
                recordsBean = gson.fromJson(msg, RecordsBean.class);
                // Gson yields null for an empty body, which leaves orderBean unchanged; otherwise
                // the first entry of resultData is taken as the current order.
                if (recordsBean != null && recordsBean.getResultData().size() > 0) {
                    orderBean = recordsBean.getResultData().get(0);
                }
            }

            @Override
            public void onFailure() {

            }
        }, map);
    }


    /*获取活动列表*/
    private void getActivityList() {
        HttpUtils.post(this, Urls.activityList, new HttpUtils.callback() {
            @Override
            public void result(String string) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(string).getAsJsonObject();
                int code = object.get("resultCode").getAsInt();
                // The list is cleared before the code is checked, so any non-1 answer leaves it
                // empty.
                list.clear();
                if (code == 1) {
                    JsonArray activities = object.getAsJsonArray("resultList");
                    Gson gson = new Gson();
                    for (int i = 0; i < activities.size(); i++) {
                        ActivityBean bean = gson.fromJson(activities.get(i), ActivityBean.class);
                        // Only index 0 can become activitybean; if the first entry's status is not
                        // 0, no popup appears even when later entries have status 0.
                        if (bean.getStatus() == 0 && i == 0) {
                            activitybean = bean;
                        }
                        // An entry with id 125 and status 0 also sets the application-wide
                        // activity flag and its address.
                        if (bean.getId() == 125 && bean.getStatus() == 0) {
                            MyApplication.getMyApplication().setActivity(true);
                            MyApplication.getMyApplication().setUrl_activity(bean.getUadder());
                        }
                        list.add(bean);
                    }
                    // initActivityWindow inflates views and shows a popup, so it is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initActivityWindow();
                        }
                    });

                }
            }

            @Override
            public void onFailure() {
                list.clear();
            }
        });
    }


    /**
     * Returns the static list itself, so callers see later clears and refills.
     */
    public static ArrayList getActivities() {
        return list;
    }

    private void initActivityWindow() {
        // The whole list is posted before the popup check, so subscribers receive it even when no
        // popup is shown.
        SlideClass sc = new SlideClass(TabActivity.list);
        EventBus.getDefault().post(sc);

        if (activitybean != null) {
            // The window is built once and reused; the image is loaded only when it is first
            // built.
            if (mPopupWindow_activity == null) {
                View viewContent = LayoutInflater.from(this).inflate(R.layout.dialog_activity, null);
                TextView btnClose = (TextView) viewContent.findViewById(R.id.btn_close);
                ImageButton btnActivity = (ImageButton) viewContent.findViewById(R.id.btn_activity);
                Glide.with(this).load(activitybean.getUimage()).into(btnActivity);
                mPopupWindow_activity = new PopupWindow(viewContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关闭活动窗口
                        mPopupWindow_activity.dismiss();
                    }
                });
                btnActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityIntent();
                    }
                });
                mPopupWindow_activity.setOutsideTouchable(false);
                mPopupWindow_activity.setFocusable(true);
                // A non-null background together with setFocusable(true) lets the back key dismiss
                // the popup.
                mPopupWindow_activity.setBackgroundDrawable(new BitmapDrawable());
            }
            mPopupWindow_activity.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
        }

    }

    private void activityIntent() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", activitybean.getUadder());
        // These extras are the activity flag and the page title.
        intent.putExtra("activity", 1);//活动类型Intent传值
        intent.putExtra("title", "活动详情");//设置title活动详情
        startActivity(intent);
        // The popup is dismissed after WebActivity starts, so returning shows the map without it.
        mPopupWindow_activity.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_bar_left:
                // Posts the coordinates held on MyApplication as a LatLng event for subscribers.
                EventBus.getDefault().post(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon));
                break;
            case R.id.layout_bar_center:
                if (orderBean == null) {
                    requestCameraPermission();
                } else {
                    // Pay type 1 counts as a finished order and allows a new scan; any other value
                    // means an unfinished order. For example, paytype 0 shows the toast and opens
                    // ChargingActivity with that order.
                    if (orderBean.getPaytype() == 1) {
                        requestCameraPermission();
                    } else {
                        Toast.makeText(this, "您有未结束的订单", Toast.LENGTH_SHORT).show();
                        intent = new Intent(this, ChargingActivity.class);
                        intent.putExtra("ucode", orderBean.getUcode());
                        intent.putExtra("orderid", orderBean.getOrderid());
                        intent.putExtra("uid", UserBean.getUserBean().getId());

                        // The start time is parsed in the device's default time zone; on a parse
                        // failure the date extra is simply left out and ChargingActivity still
                        // starts.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            intent.putExtra("date", sdf.parse(orderBean.getStarttime()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("uline", orderBean.getUline());
                        startActivity(intent);
                    }
                }

                break;
            case R.id.layout_bar_right:
                switchContent(myCenterFragment);
                // The bar is hidden while the centre is shown; back or a BackClass event restores
                // it.
                layoutBottonVisibility(false);
                break;
        }
    }

    public void layoutBottonVisibility(boolean show) {
        if (show)
            layout_botton_bar.setVisibility(View.VISIBLE);
        else {
            layout_botton_bar.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {

        // Seconds since the last hint: a second press after 1.5 s (under 3) leaves; after 4 s it
        // shows the hint again and restarts the timer.
        double seconds = ((double) (new Date().getTime() - clickTime)) / 1000;
        if (seconds < 3) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            clickTime = new Date().getTime();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent delivered to this running instance returns the screen to the map with the bar
        // visible.
        layoutBottonVisibility(true);
        switchContent(mapFragment);
    }
}
