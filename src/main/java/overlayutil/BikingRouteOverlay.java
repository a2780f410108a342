/*
 * Builds the overlay options for one Baidu cycling route: a single blue polyline through the
 * waypoints of every step, plus start and end markers drawn above it. Call setData before
 * OverlayManager.addToMap, which calls getOverlayOptions. With no route set the list is empty, so
 * addToMap only clears what it drew before.
 */
package overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.calvazo.ziyouchong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行路线：沿各步途经点的一条线，起点和终点各一个图标（图标为 null 时不画该点）
 */
public class BikingRouteOverlay extends OverlayManager {
    private BikingRouteLine mRouteLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) {
            return options;
        }
        // The waypoints of all steps are joined in step order into one list, skipping steps that
        // have none, so the route draws as one continuous line.
        List<LatLng> points = new ArrayList<LatLng>();
        if (mRouteLine.getAllStep() != null) {
            for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        // A polyline needs at least two points; with fewer, only the markers are drawn.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xFF1E88E5).zIndex(0));
        }
        BitmapDescriptor start = getStartMarker();
        if (start != null && mRouteLine.getStarting() != null) {
            // zIndex 10 against the line's 0 keeps the markers on top of the line where they
            // overlap.
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(start).zIndex(10));
        }
        BitmapDescriptor terminal = getTerminalMarker();
        if (terminal != null && mRouteLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(terminal).zIndex(10));
        }
        return options;
    }

    /**
     * 起点图标，子类可换掉；返回 null 则不画起点
     */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.route_start);
    }

    /**
     * 终点图标，子类可换掉；返回 null 则不画终点
     */
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.route_end);
    }
}
