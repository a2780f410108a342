/*
 * Opens TabActivity under Robolectric with a logged-in StandIn user and exercises its map tab. It
 * covers centring on the device fix near Xidan, the login log carrying position and city, and the
 * three seeded station markers with their info window and bottom panel. It also covers the list
 * and search screens that need the city first, the biking route, the banner and activity popup,
 * and the location and call permissions. setUp grants the network and location permissions and
 * enables GPS. A test calls fix to feed a location and open to log in and build the activity,
 * which fills controller, tab, mapView and map. tearDown destroys the activity through that
 * controller. Most checks poll with StandIn.waitFor because server replies and the fix arrive
 * asynchronously.
 */
package com.calvazo.ziyouchong.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bean.ChargingPointBean;
import bean.UserBean;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calvazo.ziyouchong.ChargingPointsListActivity;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.SearchActivity;
import com.calvazo.ziyouchong.TabActivity;
import com.calvazo.ziyouchong.WebActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map tab of TabActivity, with the host's location near Xidan, Beijing. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * These are the fix coordinates: fix feeds them to the location manager, and the tests compare
     * the map centre against them.
     */
    static final double LAT = 39.9075, LON = 116.3800;
    ActivityController<TabActivity> controller;
    TabActivity tab;
    MapView mapView;
    BaiduMap map;

    @Before
    public void setUp() {
        StandIn.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        // With GPS enabled, the shadow location manager delivers the location simulated in fix.
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Every test calls open, so controller is set by the time this runs.
        controller.pause().stop().destroy();
    }

    LocationManager lm() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device gets its fix, in Beijing's Xicheng district. */
    void fix() {
        Address a = new Address(Locale.CHINA);
        a.setCountryName("中国");
        a.setAdminArea("北京市");
        a.setLocality("北京市");
        a.setSubLocality("西城区");
        // The geocoder answers with this single address, which supplies the city that the list,
        // search and login log need.
        shadowOf(LocationClient.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(a));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LON);
        l.setTime(System.currentTimeMillis());
        // Calling fix before open gives the map a location as soon as it starts. Calling it after
        // open lets a test first see the screens waiting for it.
        shadowOf(lm()).simulateLocation(l);
    }

    void open(String tel) {
        StandIn.loginAs(tel);
        controller = Robolectric.buildActivity(TabActivity.class).setup();
        tab = controller.get();
        mapView = (MapView) tab.findViewById(R.id.mapView);
        map = mapView.getMap();
        // Waiting for the three seeded markers makes each test start with the stations drawn.
        StandIn.waitFor(() -> map.getMarkers().size() == 3);
    }

    void assertCentre(double lat, double lon) {
        // Map centres are compared within 1e-6 degrees.
        assertEquals(lat, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(lon, map.getMapStatus().target.longitude, 1e-6);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return tab.findViewById(id).getVisibility();
    }

    /** Taps the marker of the seed's station i (0 Tian'anmen in use, 1 Wangfujing, 2 Xidan maintenance). */
    void tapStation(int i) {
        mapView.getChildAt(i).performClick();
    }

    void waitForToast(String text) {
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    Intent next() {
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda, and getNextStartedActivity
        // consumes it.
        StandIn.waitFor(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstFixCentresLogsInAndDrawsStationsAndLeftButtonRecentres() {
        fix();
        open("13900060001");
        // The wait can use exact equality because the map centres on the fix's own latitude.
        StandIn.waitFor(() -> map.getMapStatus().target.latitude == LAT);
        assertCentre(LAT, LON);
        JsonObject log = null;
        // Searches the server state for the login log of the current user.
        for (JsonElement e : StandIn.server().state().getAsJsonArray("loginLogs"))
            if (e.getAsJsonObject().get("uid").getAsString().equals(UserBean.getUserBean().getId())) log = e.getAsJsonObject();
        // The position is longitude then latitude, and 116.3800 prints as 116.38, giving
        // "116.38,39.9075". The city is the geocoded locality.
        assertEquals("116.38,39.9075", log.get("uposition").getAsString());
        assertEquals("北京市", log.get("ucity").getAsString());
        // Station 2, under maintenance, gets the unused icon, and station 0, in use, gets the used
        // one.
        assertEquals(R.drawable.charging_point_unused, shadowOf(map.getMarkers().get(2).getIcon().getBitmap()).getCreatedFromResId());
        assertEquals(R.drawable.charging_point_used, shadowOf(map.getMarkers().get(0).getIcon().getBitmap()).getCreatedFromResId());

        // The map is moved away first so that the left button's recentring back to the fix can be
        // seen.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.95, 116.45)));
        tab.findViewById(R.id.layout_bar_left).performClick();
        assertCentre(LAT, LON);
    }

    @Test
    public void markerTapShowsInfoWindowAndPanelMapTapHidesThemTabsReload() {
        fix();
        open("13900060002");
        tapStation(0);
        // The info window's views are found inside mapView, while the bottom panel is a separate
        // view on the tab.
        assertEquals("使用中", text(mapView, R.id.tv_status));
        assertEquals("快充", text(mapView, R.id.tv_type));
        assertEquals("共10个", text(mapView, R.id.tv_num));
        StandIn.waitFor(() -> visibility(R.id.layout_bottom_content) == View.VISIBLE);
        View panel = tab.findViewById(R.id.layout_bottom_content);
        assertEquals("天安门东充电站(快充)", text(panel, R.id.tv_place));
        assertEquals("北京市东城区东长安街1号", text(panel, R.id.tv_address));
        assertEquals("10个", text(panel, R.id.tv_total));
        assertEquals("2.05", text(panel, R.id.tv_distance));
        // The bottom bar is gone while the panel shows.
        assertEquals(View.GONE, visibility(R.id.layout_botton_bar));

        tapStation(2);
        assertEquals("维护中", text(mapView, R.id.tv_status));
        // A station under maintenance gets the info window but no bottom panel.
        assertEquals(View.GONE, visibility(R.id.layout_bottom_content));

        mapView.performClick();
        // A tap on the map itself removes the info window and brings the bottom bar back.
        assertNull(mapView.findViewById(R.id.tv_status));
        assertEquals(View.VISIBLE, visibility(R.id.layout_botton_bar));

        tab.findViewById(R.id.radio_top_right).performClick();
        // Switching tabs clears the markers at once; they return only after the reload. Going back
        // to the left tab clears them again and recentres on the fix.
        assertEquals(0, map.getMarkers().size());
        StandIn.waitFor(() -> map.getMarkers().size() == 3);
        tab.findViewById(R.id.radio_top_left).performClick();
        assertEquals(0, map.getMarkers().size());
        assertCentre(LAT, LON);
    }

    @Test
    public void listWaitsForTheCityThenNearestFirstAndPickShowsOnMap() {
        open("13900060003");
        tab.findViewById(R.id.btn_list).performClick();
        // Before any fix there is no city, so the list button only asks the user to wait.
        waitForToast("请等待定位信息");
        fix();
        StandIn.waitFor(() -> map.getMapStatus().target.latitude == LAT);
        tab.findViewById(R.id.btn_list).performClick();
        Intent list = next();
        ArrayList<ChargingPointBean> points = list.getParcelableArrayListExtra("pointList");
        // The list is sorted nearest first from the fix near Xidan: the Xidan station, then
        // Tian'anmen, then Wangfujing.
        assertEquals("西单维护站", points.get(0).uname);
        assertEquals("天安门东充电站", points.get(1).uname);
        assertEquals("王府井慢充点", points.get(2).uname);

        ChargingPointsListActivity screen = Robolectric.buildActivity(ChargingPointsListActivity.class, list).setup().get();
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_points);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_weihu).getVisibility());
        // Picking a row closes the list and centres the map on that station. For Tian'anmen that
        // is 39.9090, 116.4040, with its name in the info window.
        rv.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        assertCentre(39.9090, 116.4040);
        assertEquals("天安门东充电站", text(mapView, R.id.tv_address));
        StandIn.waitFor(() -> visibility(R.id.layout_bottom_content) == View.VISIBLE);
    }

    @Test
    public void searchWaitsForTheCityThenFindsByWordsAndPickShowsOnMap() {
        open("13900060004");
        tab.findViewById(R.id.edit_quest).performClick();
        waitForToast("请等待定位信息");
        fix();
        StandIn.waitFor(() -> map.getMapStatus().target.latitude == LAT);
        tab.findViewById(R.id.edit_quest).performClick();
        Intent search = next();
        // The search screen receives the geocoded city.
        assertEquals("北京市", search.getStringExtra("city"));

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText words = (EditText) screen.findViewById(R.id.et_search);
        // Empty words give a prompt, and words matching nothing give a not-found toast.
        screen.findViewById(R.id.btn_search).performClick();
        waitForToast("请输入充电站名称或地址");
        words.setText("火星");
        screen.findViewById(R.id.btn_search).performClick();
        waitForToast("没有找到相关充电站");
        words.setText("西单");
        screen.findViewById(R.id.btn_search).performClick();
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_search);
        StandIn.waitFor(() -> rv.getChildCount() == 1);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_weihu).getVisibility());
        // Two words separated by a space still find the one Wangfujing station.
        words.setText("王府井 88号");
        screen.findViewById(R.id.btn_search).performClick();
        StandIn.waitFor(() -> rv.getChildCount() == 1 && "王府井慢充点".equals(text(rv.getChildAt(0), R.id.tv_name)));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tv_weihu).getVisibility());
        // A station not under maintenance shows no maintenance label, and its row offers the go
        // button.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.layout_follow_me).getVisibility());
        rv.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertCentre(39.9150, 116.4110);
        assertEquals("慢充", text(mapView, R.id.tv_type));
        StandIn.waitFor(() -> visibility(R.id.layout_bottom_content) == View.VISIBLE);
    }

    @Test
    public void deniedLocationIsNotAskedAgainOnEveryResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        open("13900060008");
        ShadowActivity.PermissionsRequest asked = shadowOf(tab).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Each requested permission is answered as denied.
        tab.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        controller.pause().resume();
        // After pause and resume the last request is still the same object, so the denial led to
        // no new request.
        assertSame(asked, shadowOf(tab).getLastRequestedPermission());
    }

    @Test
    public void helpPanelCallAsksForThePermissionThenCalls() {
        open("13900060007");
        tab.findViewById(R.id.ib_help).performClick();
        tab.findViewById(R.id.tv_phone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(tab).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(tab).clearNextStartedActivities(); // the permission dialog
        tab.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
    }

    int drawnPaths() {
        // Draws the map into an off-screen bitmap and counts the paths painted, which is how a
        // drawn route is detected.
        Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
        mapView.draw(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    @Test
    public void goButtonDrawsTheBikingRouteReplacingThePreviousOne() {
        fix();
        open("13900060005");
        assertEquals(0, drawnPaths());
        tapStation(1);
        StandIn.waitFor(() -> visibility(R.id.layout_bottom_content) == View.VISIBLE);
        tab.findViewById(R.id.btn_follow_me).performClick();
        StandIn.waitFor(() -> drawnPaths() == 1);
        // The route view centres on the midpoint of the fix and Wangfujing: (39.9075 + 39.9150) /
        // 2 = 39.91125 and (116.38 + 116.411) / 2 = 116.3955.
        assertCentre((LAT + 39.9150) / 2, (LON + 116.4110) / 2);
        tab.findViewById(R.id.btn_follow_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second go still leaves one path, so the old route was replaced, and the three station
        // markers remain.
        assertEquals(1, drawnPaths());
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void bannerTurnsEvery5sPagesAndActivityWindowOpenActivityPages() {
        open("13900060006");
        ViewPager banner = (ViewPager) tab.findViewById(R.id.viewpager);
        StandIn.waitFor(() -> banner.getAdapter() != null);
        int first = banner.getCurrentItem();
        // Advancing the main looper's clock by 5 s turns the banner one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(first + 1, banner.getCurrentItem());
        banner.getChildAt(0).performClick();
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());

        // The activity window is the latest popup the application has shown.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.btn_activity).performClick();
        Intent page = next();
        assertTrue(page.getStringExtra("url").startsWith(StandIn.server().baseUrl() + "/mobile/activity/125.html"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The activity page opened from the window gets the current user's id appended to its URL.
        assertTrue(loaded, loaded.endsWith("uid=" + UserBean.getUserBean().getId()));
    }
}
