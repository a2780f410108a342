/*
 * Shows charging points loaded from the server as map markers, tracks the user's location and
 * drives a point-detail bottom panel, a help panel, a banner carousel and biking route search.
 * onCreateView runs initMap, which sets up route search and map listeners and loads the markers,
 * and then initView. onResume starts location updates; the first fix centres the map, records the
 * city and posts a login log. A marker tap or a ChargingPointBean event opens an info window and
 * loads the point's pile counts into the bottom panel, which also sets endLatLng, the destination
 * for the follow-me route search. Shared state includes list (indexed by each marker's "id"),
 * MyApplication.mCurrentLat/mCurrentLon, city and endLatLng, and panel changes are announced by
 * posting ShowClass or GoneClass events.
 */
package com.calvazo.ziyouchong.fragment;

import adapter.RouteLineAdapter;
import adapter.SlideAdapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.ChargingPointBean;
import bean.UserBean;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calvazo.ziyouchong.ChargingPointsListActivity;
import com.calvazo.ziyouchong.MyApplication;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.SearchActivity;
import com.calvazo.ziyouchong.mycenter.FeedBcakActivity;
import com.calvazo.ziyouchong.mycenter.RepairActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import http.HttpUtils;
import http.Urls;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import location.LocationService;

import message.GoneClass;
import message.ShowClass;
import message.SlideClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import overlayutil.BikingRouteOverlay;
import overlayutil.OverlayManager;

import util.CommonUtil;
import util.SystemUtil;

public class MapFragment extends Fragment implements View.OnClickListener {

    /**
     * Obtained from the application object in initMap. getLocation starts it on every onResume,
     * and onPause and onDestroy stop it.
     */
    public LocationService myLocation;

    private MapView mMapView;

    /**
     * Cleared by the first location callback. It gates the one-time centring and login log, and
     * onResume restarts the carousel timer only once it is false.
     */
    public boolean isFirstLoc = true; // 是否首次定位
    private BaiduMap mBaiduMap;

    private RadioGroup radioGroup;
    //底部布局
    private RelativeLayout layout_bottom_content;
    private LinearLayout layout_kefu;
    private TextView mTvPlace, mTvAddress, mEditView, mTvDistance, tv_baoxiu, tv_fankui, tv_other, tv_phone;
    private ImageView iv_close;
    private TextView tv_idle, tv_charging, tv_total;
    private ImageButton btn_list;

    private ViewPager viewpager;//轮播图
    private ImageButton mIbHelp;
    private ImageView mIbFlowMe;
    private InfoWindow mInfoWindow;
    /**
     * Index into list, read from the tapped marker's extra bundle.
     */
    private int id;
    /**
     * Replaced whole by each initData response. A marker's "id" is its index here, so the markers
     * on the map and this list must come from the same load.
     */
    private ArrayList<ChargingPointBean> list = new ArrayList<>();
    /**
     * Set only in setBottomParams, so it stays null until detail counts for a point that is not
     * under maintenance have loaded; used as the biking route destination.
     */
    private LatLng endLatLng;
    RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Set from the first location fix. The search and list buttons refuse to act while it is
     * empty.
     */
    private String city;
    private boolean useDefaultIcon = true;

    /**
     * Keeps a second route-choice dialog from opening while one is up; reset when the dialog is
     * dismissed or an item is picked.
     */
    boolean hasShownDialogue = false;
    /**
     * Holds a multi-route result so the dialog's item callback can look up the chosen line by
     * position.
     */
    BikingRouteResult nowResultbike = null;
    /**
     * Last route drawn; the follow-me button removes it before starting a new search.
     */
    OverlayManager routeOverlay = null;
    RouteLine route = null;


    /**
     * Last carousel event received; the carousel itself is driven by mhandler.
     */
    SlideClass slideBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN makes the soft keyboard pan the window instead of resizing the map layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // mMapView must be found before initMap, which takes the map from it. The panel views its
        // listeners touch are bound in initView right after, before any tap can arrive.
        initMap();
        initView(view);
        return view;

    }

    /**
     * Called on each onResume; location fixes then arrive in listener.
     */
    public void getLocation() {
        myLocation.registerListener(listener);
        myLocation.start();
    }

    private void initView(View view) {
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_top);
        // Clearing the map drops every marker and route overlay. The left tab only recentres on
        // the last fix and leaves the map empty; the other tab reloads the points from the server
        // before recentring.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mBaiduMap.clear();
                if (checkedId == R.id.radio_top_left) {
                    moveMap(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon));
                } else {
                    initData();
                    moveMap(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon));
                }
            }
        });
        layout_bottom_content = (RelativeLayout) view.findViewById(R.id.layout_bottom_content);
        layout_kefu = (LinearLayout) view.findViewById(R.id.layout_kefu);
        tv_baoxiu = (TextView) view.findViewById(R.id.tv_baoxiu);
        tv_fankui = (TextView) view.findViewById(R.id.tv_fankui);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);

        mIbFlowMe = (ImageView) view.findViewById(R.id.btn_follow_me);
        mIbHelp = (ImageButton) view.findViewById(R.id.ib_help);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mTvPlace = (TextView) view.findViewById(R.id.tv_place);
        mEditView = (TextView) view.findViewById(R.id.edit_quest);
        mTvDistance = (TextView) view.findViewById(R.id.tv_distance);

        btn_list = (ImageButton) view.findViewById(R.id.btn_list);
        tv_idle = (TextView) view.findViewById(R.id.tv_idle);
        tv_charging = (TextView) view.findViewById(R.id.tv_charging);
        tv_total = (TextView) view.findViewById(R.id.tv_total);

        btn_list.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mIbFlowMe.setOnClickListener(this);
        mIbHelp.setOnClickListener(this);
        tv_baoxiu.setOnClickListener(this);
        tv_fankui.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        layout_bottom_content.setOnClickListener(this);
        layout_kefu.setOnClickListener(this);
    }

    //移动地图中心点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveMap(LatLng latLng) {
        System.out.println("usedddddddddddddddddd");
        //设定中心点坐标
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    private void initMap() {
        // Only biking results are drawn. The other route types only show their status in a toast.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                Toast.makeText(getActivity(), walkingRouteResult.status, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                Toast.makeText(getActivity(), transitRouteResult.status, Toast.LENGTH_LONG).show();
            }


            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                Toast.makeText(getActivity(), massTransitRouteResult.status, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                Toast.makeText(getActivity(), drivingRouteResult.status, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                Toast.makeText(getActivity(), indoorRouteResult.status, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() > 1) {
                        nowResultbike = result;
                        if (!hasShownDialogue) {
                            MyTransitDlg myTransitDlg = new MyTransitDlg(getActivity(), result.getRouteLines(),
                                    RouteLineAdapter.Type.DRIVING_ROUTE);
                            myTransitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                public void onDismiss(DialogInterface dialog) {
                                    hasShownDialogue = false;
                                }
                            });
                            myTransitDlg.setOnItemInDlgClickLinster(new OnItemInDlgClickListener() {
                                public void onItemClick(int position) {
                                    route = nowResultbike.getRouteLines().get(position);
                                    // MyBikingRouteOverlay draws the route with no start or
                                    // terminal marker icons.
                                    BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                                    routeOverlay = overlay;
                                    overlay.setData(nowResultbike.getRouteLines().get(position));
                                    overlay.addToMap();
                                    overlay.zoomToSpan(nowResultbike.getRouteLines().get(position).getStarting().getLocation(), nowResultbike.getRouteLines().get(position).getTerminal().getLocation());
                                }

                            });
                            myTransitDlg.show();
                            // Set after show so that later results do not stack a second dialog;
                            // onDismiss and the item click both clear it.
                            hasShownDialogue = true;
                        }
                    } else if (result.getRouteLines().size() == 1) {
                        route = result.getRouteLines().get(0);
                        BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                        routeOverlay = overlay;
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan(result.getRouteLines().get(0).getStarting().getLocation(), result.getRouteLines().get(0).getTerminal().getLocation());

                    } else {
                        // An empty route list ends here without drawing anything.
                        Log.d("route result", "结果数<0");
                        return;
                    }

                }
            }
        });
        // The initial zoom is 14. The my-location layer must be enabled for setMyLocationData in
        // listener to show the user's position.
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMyLocationEnabled(true);

        // A tap on empty map closes both panels and the info window and posts ShowClass. POI taps
        // return true so they are consumed and do nothing.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                layout_kefu.setVisibility(View.GONE);
                layout_bottom_content.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                EventBus.getDefault().post(new ShowClass());

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return true;
            }
        });
        // The marker's extra "id" is the index that addMark stored, so list must still hold the
        // load that created this marker.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle info = marker.getExtraInfo();
                id = info.getInt("id");
                showInfowindow(list.get(id));
                return true;
            }
        });
        // The location service must be fetched here, before onResume calls getLocation. initData
        // then starts the first marker load.
        myLocation = MyApplication.getMyApplication().locationService;
        initData();
    }

    /**
     * Builds and shows the pop-up for one point and, for a point in use, also requests its pile
     * counts for the bottom panel.
     */
    private void showInfowindow(ChargingPointBean bean) {
        layout_kefu.setVisibility(View.GONE);
        final LatLng latLng;
        //转化
        String[] str = bean.uposition.split(",");
        latLng = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
        //得到信息窗口的view对象
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mark_pop_layout, null);
        //给view设置值
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);//地址
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);//状态
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);//类型
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);//数量
        tv_num.setText("共" + bean.unum + "个");
        // Status "0" means under maintenance: the bottom panel is hidden and no counts are
        // fetched. Any other status loads the counts, which open the panel when the reply arrives.
        if (TextUtils.equals(bean.status, "0")) {
            layout_bottom_content.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowClass());
            tv_status.setText("维护中");

        } else {
            tv_num.setTextColor(getActivity().getResources().getColor(R.color.colorBlue));
            getBottomData(str, bean);
            tv_status.setText("使用中");
        }
        // utype "0" is shown as slow charging; any other value is shown as fast charging.
        if (bean.utype.equals("0"))
            tv_type.setText("慢充");
        else
            tv_type.setText("快充");
        tv_address.setText(bean.uname);
        // Tapping the pop-up itself closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.hideInfoWindow();
            }
        });
        //设置信息上对象
        mInfoWindow = new InfoWindow(view, latLng, -80);
        //显示信息窗口
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Posts to getChargingPiles and expects a JSON object whose "returnData" is an array of
     * points. Each point gets a marker whose "id" is its position in the new list; parsing uses
     * the same "longitude,latitude" order as showInfowindow. Failures are ignored, leaving the map
     * without markers.
     */
    private void initData() {
        HttpUtils.post(getActivity(), Urls.getChargingPiles, new HttpUtils.callback() {
            @Override
            public void result(String json) {
                Log.e("-----json----", json);
                JsonParser jsonParser = new JsonParser();
                JsonObject json_data = jsonParser.parse(json).getAsJsonObject();
                JsonArray json_array = json_data.getAsJsonArray("returnData");
                Gson gson = new Gson();
                Type type = new TypeToken<List<ChargingPointBean>>() {
                }.getType();
                list = gson.fromJson(json_array, type);
                if (list.size() > 0) {
                    Log.e("---------", "" + list.get(0).uname);
                }
                for (int i = 0; i < list.size(); i++) {
                    //转化
                    String[] str = list.get(i).uposition.split(",");
                    LatLng latLng = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
                    addMark(latLng, list.get(i).status, i);
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Status "0" uses the unused icon and any other status the used icon. The position is stored
     * in the marker's bundle under "id", where onMarkerClick reads it back.
     */
    private void addMark(LatLng latLng, String status, int position) {
        BitmapDescriptor bitmap;
        //设定图层
        if (status.equals("0"))
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.charging_point_unused);
        else
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.charging_point_used);
        //设置Option
        Bundle info = new Bundle();
        info.putInt("id", position);
        MarkerOptions options = new MarkerOptions().position(latLng).extraInfo(info).icon(bitmap);
        mBaiduMap.addOverlay(options);
    }


    /**
     * On the first resume the carousel timer is started by the SlideClass event instead. After the
     * first fix, a visible carousel gets its 5-second tick restarted, because onPause removed it.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        if (viewpager.getVisibility() == View.VISIBLE && !isFirstLoc) {
            System.out.println("show");
            mhandler.sendEmptyMessageDelayed(1, 5000);
        }
        mMapView.onResume();
        getLocation();
    }

    /**
     * Stops location updates and removes pending carousel messages so the pager does not keep
     * advancing while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        myLocation.stop();
        System.out.println("onpause");

        if (viewpager.getVisibility() == View.VISIBLE) {
            System.out.println("show");
            mhandler.removeMessages(1);
        }
    }

    /**
     * Unregisters from EventBus and location and releases the map view and route search. mMapView
     * is set to null afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        myLocation.unregisterListener(listener);
        myLocation.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
    }

    /**
     * Sends the user id, the place names from the fix, the position as "longitude,latitude" (the
     * same order as uposition), the platform and the device model to saveUserLoginLog. The reply's
     * "returnData" is read as an int but not used.
     */
    private void setLoginLog(BDLocation location) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserBean.getUserBean().getId());
        map.put("ucountry", location.getCountry());
        map.put("uprovince", location.getProvince());
        map.put("ucity", location.getCity());
        map.put("uarea", location.getDistrict());
        map.put("uposition", location.getLongitude() + "," + location.getLatitude());
        map.put("uplatform", "Android");
        map.put("umpm", SystemUtil.getSystemModel());
        HttpUtils.post(getActivity(), Urls.saveUserLoginLog, new HttpUtils.callback() {
            @Override
            public void result(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject json_data = jsonParser.parse(json).getAsJsonObject();
                json_data.get("returnData").getAsInt();
            }

            @Override
            public void onFailure() {

            }
        }, map);
    }

    /**
     * Every fix stores the coordinates in MyApplication, which the distance display, the list sort
     * and the route start all read, and moves the my-location marker. Only the first fix records
     * the city, posts the login log and centres the map.
     */
    private BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            MyApplication.mCurrentLat = location.getLatitude();
            MyApplication.mCurrentLon = location.getLongitude();
            //Receive Location
            MyLocationData.Builder builder = new MyLocationData.Builder();
            builder.latitude(location.getLatitude());
            builder.longitude(location.getLongitude());
            builder.direction(location.getDirection());
            builder.speed(location.getSpeed());
            MyLocationData data = builder.build();

            mBaiduMap.setMyLocationData(data);
            if (isFirstLoc) {
                isFirstLoc = false;
                city = location.getCity();
                setLoginLog(location);
                //设定中心点坐标
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                moveMap(latLng);
            }
        }

    };

    /**
     * Receives a chosen point on the main thread, centres on it at zoom 18 and opens its info
     * window. The status check here repeats the one in showInfowindow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(ChargingPointBean bean) {
        if (bean == null) return;
        String[] str = bean.uposition.split(",");
        //转化
        LatLng latLng = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
        //设定中心点坐标
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        if (!bean.status.equals("0")) {

            getBottomData(str, bean);
        } else {
            layout_bottom_content.setVisibility(View.GONE);
            EventBus.getDefault().post(new ShowClass());
        }
        showInfowindow(bean);
    }

    /**
     * A non-empty banner list is handed to a SlideAdapter along with the pager, and the 5-second
     * tick starts. An empty list hides the pager, so onResume and onPause then skip the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(SlideClass bean) {
        slideBean = bean;
        if (bean.list.size() > 0) {
            new SlideAdapter(getActivity(), bean.list, viewpager);
            mhandler.sendEmptyMessageDelayed(1, 5000);
        } else {
            viewpager.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the bottom panel, posts GoneClass and fills in the name, type, address, distance and
     * pile counts.
     */
    private void setBottomParams(String[] str, ChargingPointBean bean, int total, int idle, int charging) {
        layout_bottom_content.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new GoneClass());
        //底部取出
        if (bean.utype.equals("0"))
            mTvPlace.setText(bean.uname + "(慢充)");
        else
            mTvPlace.setText(bean.uname + "(快充)");
        mTvAddress.setText(bean.uaddress);
        LatLng latLngStart = new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon);
        LatLng latLngEnd = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
        // DistanceUtil returns metres, and dividing by 1000 gives kilometres; for example 2500 m
        // shows as the CommonUtil formatting of 2.5.
        double distance = DistanceUtil.getDistance(latLngStart, latLngEnd) / 1000;
        mTvDistance.setText(CommonUtil.doubleToString(distance));
        // Storing the point here makes it the destination for the next follow-me route search.
        endLatLng = latLngEnd;
        tv_charging.setText(charging + "个");
        tv_total.setText(total + "个");
        tv_idle.setText(idle + "个");
    }

    //获取底部数据
    private void getBottomData(final String[] str, final ChargingPointBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("ucode", bean.ucode);
        HttpUtils.post(getActivity(), Urls.queryChargingPilesLine, new HttpUtils.callback() {
            @Override
            public void result(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject json_data = jsonParser.parse(json).getAsJsonObject();
                int respcd = json_data.get("returnData").getAsInt();
                if (respcd == 1) {
                    JsonObject jsonObject = json_data.getAsJsonObject("returnCLine");
                    final int total = jsonObject.get("cout").getAsInt();
                    final int idle = jsonObject.get("xian").getAsInt();
                    final int charging = jsonObject.get("chong").getAsInt();
                    // The panel views are updated through runOnUiThread so that the update runs on
                    // the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setBottomParams(str, bean, total, idle, charging);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        }, map);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Search opens only after the first fix has set the city, which is passed to
            // SearchActivity as "city".
            case R.id.edit_quest:
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(getActivity(), "请等待定位信息", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("city", city);
                    startActivity(intent);
                }
                break;
            case R.id.tv_phone:
                layout_kefu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowClass());
                // If CALL_PHONE is not granted and a rationale should be shown, the app settings
                // screen is opened. Otherwise the permission is requested with code 111, which
                // onRequestPermissionsResult handles.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)){
                        Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                        //跳转到应用设置界面
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else{
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},111);
                    }
                } else {
                    CallPhone();
                }
                break;
            case R.id.iv_close:
                layout_kefu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowClass());
                break;
            // Fetches the points for the current city and opens ChargingPointsListActivity with
            // them, sorted nearest first, as the "pointList" extra.
            case R.id.btn_list:
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(getActivity(), "请等待定位信息", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("ucity", city);
                    HttpUtils.post(getActivity(), Urls.getChargingPilesAddress, new HttpUtils.callback() {
                        @Override
                        public void result(String json) {
                            ArrayList<ChargingPointBean> list = new ArrayList<>();
                            JsonParser jsonParser = new JsonParser();
                            JsonObject json_data = jsonParser.parse(json).getAsJsonObject();
                            JsonArray json_array = json_data.getAsJsonArray("returnData");
                            Gson gson = new Gson();
                            for (JsonElement p : json_array) {
                                list.add(gson.fromJson(p, ChargingPointBean.class));
                            }
                            //距离排序
                            for (int i = 0; i < list.size() - 1; i++) {
                                for (int j = 0; j < list.size() - 1 - i; j++) {
                                    ChargingPointBean bean1 = list.get(j);
                                    ChargingPointBean bean2 = list.get(j + 1);
                                    //计算距离
                                    //转化
                                    String[] str = bean1.uposition.split(",");
                                    LatLng latLng1 = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
                                    double distance1 = DistanceUtil.getDistance(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon), latLng1) / 1000;
                                    //转化
                                    str = bean2.uposition.split(",");
                                    LatLng latLng2 = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
                                    double distance2 = DistanceUtil.getDistance(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon), latLng2) / 1000;
                                    if (distance1 > distance2) {
                                        // The higher index is removed first so that index j still
                                        // refers to bean1; the two are then reinserted in swapped
                                        // order.
                                        list.remove(j + 1);
                                        list.remove(j);
                                        list.add(j, bean2);
                                        list.add(j + 1, bean1);
                                    }
                                }
                            }
                            Intent intent = new Intent(getActivity(), ChargingPointsListActivity.class);
                            intent.putParcelableArrayListExtra("pointList", list);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure() {

                        }
                    }, map);
                }

                break;
            // The help panel replaces the bottom panel and the info window, and GoneClass is
            // posted the same way as when the bottom panel opens.
            case R.id.ib_help:
                layout_kefu.setVisibility(View.VISIBLE);
                layout_bottom_content.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                EventBus.getDefault().post(new GoneClass());
                break;
            case R.id.tv_baoxiu:
                layout_kefu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowClass());
                intent = new Intent(getActivity(), RepairActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_fankui:
            case R.id.tv_other:
                layout_kefu.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowClass());
                intent = new Intent(getActivity(), FeedBcakActivity.class);
                startActivity(intent);
                break;
            // Removes the previous route and starts a biking search from the last fix to
            // endLatLng. Results arrive in the listener set in initMap.
            case R.id.btn_follow_me:
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                //起始点
                PlanNode stNode = PlanNode.withLocation(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon));
                //终点
                PlanNode enNode = PlanNode.withLocation(endLatLng);
                mSearch.bikingSearch((new BikingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
                break;
        }
    }

    /**
     * Dialog listing route lines through RouteLineAdapter. The item callback must be set before a
     * line is tapped.
     */
    class MyTransitDlg extends Dialog {

        private List<? extends RouteLine> mtransitRouteLines;
        private ListView transitRouteList;
        private RouteLineAdapter mTransitAdapter;

        public MyTransitDlg(Context context, int theme) {
            super(context, theme);
        }

        public MyTransitDlg(Context context, List<? extends RouteLine> transitRouteLines,
                            RouteLineAdapter.Type type) {
            // Theme 0 selects the context's default dialog theme. The no-title feature is
            // requested in the constructor because it must precede setContentView in onCreate.
            this(context, 0);
            mtransitRouteLines = transitRouteLines;
            mTransitAdapter = new RouteLineAdapter(context, mtransitRouteLines, type);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        public void setOnDismissListener(OnDismissListener listener) {
            super.setOnDismissListener(listener);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transit_dialog);

            transitRouteList = (ListView) findViewById(R.id.transitList);
            transitRouteList.setAdapter(mTransitAdapter);

            // A tap reports the position to the fragment's callback, then closes the dialog and
            // clears hasShownDialogue so a later result can open a new one.
            transitRouteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemInDlgClickListener.onItemClick(position);
                    dismiss();
                    hasShownDialogue = false;
                }
            });
        }

        OnItemInDlgClickListener onItemInDlgClickListener;

        public void setOnItemInDlgClickLinster(OnItemInDlgClickListener itemListener) {
            onItemInDlgClickListener = itemListener;
        }

    }

    /**
     * Passes the chosen route's position from MyTransitDlg back to the fragment.
     */
    interface OnItemInDlgClickListener {
        public void onItemClick(int position);
    }


    /**
     * Returning null for the start and terminal icons draws the route line without end markers.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }

    private void searchCity() {
        //创建经纬度
        LatLng latLng = new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon);
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                city = reverseGeoCodeResult.getAddressDetail().city;
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

    }

    /**
     * Each message moves the pager one page forward and posts the next one 5 seconds later, so a
     * single send keeps the carousel running until onPause removes message 1.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            int currentItem = viewpager.getCurrentItem();

            System.out.println("handler----------------");
            viewpager.setCurrentItem(currentItem + 1);
            mhandler.sendEmptyMessageDelayed(1, 5000);
            return false;
        }
    });

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE. It is reached only after the
     * permission check in onClick or a grant in onRequestPermissionsResult.
     */
    private void CallPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:010-55501234"));
        startActivity(intent);
    }

    /**
     * Only the first grant result is checked. Request code 111 places the call, and any denial or
     * empty result shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {

                case 111:
                    CallPhone();
                    break;
            }
        } else {
            Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_LONG).show();
        }
    }

    private void reqPermissions() {
    }

}
