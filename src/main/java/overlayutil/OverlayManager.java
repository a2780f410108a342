/*
 * Base for a group of map overlays that are added and removed together. A subclass only supplies
 * the OverlayOptions. addToMap turns them into Overlay objects on the BaiduMap and remembers them,
 * and removeFromMap removes exactly those.
 */
package overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组一起加到地图上、一起移除的覆盖物（如一条路线的线和起终点）
 */
public abstract class OverlayManager {
    protected BaiduMap mBaiduMap;
    /**
     * The overlays from the last addToMap, and the only handle this class has for removing them.
     */
    private List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除这一组已加的覆盖物，再把 getOverlayOptions 的都加到地图上
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first means repeated addToMap calls replace the group instead of stacking
        // duplicates.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 从地图上移除这一组覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 移动并缩放地图，使两点都在视野内
     */
    public void zoomToSpan(LatLng start, LatLng end) {
        if (mBaiduMap == null) {
            return;
        }
        // The bounds are the smallest box that holds both points, so the animated camera shows
        // both.
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }
}
