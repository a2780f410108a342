package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch. There is no route service: a biking search
 * answers (later, on the main thread) with one straight route from the start to the end point,
 * its length the great-circle distance and its duration at 15 km/h; or with RESULT_NOT_FOUND
 * when either node or its location is missing.
 */
public final class RoutePlanSearch {
    private static final double BIKE_METRES_PER_SECOND = 15000.0 / 3600;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; returns false when there is no option or this search was destroyed. */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null || destroyed) {
            return false;
        }
        final BikingRouteResult result = new BikingRouteResult();
        LatLng start = option.from == null ? null : option.from.getLocation();
        LatLng end = option.to == null ? null : option.to.getLocation();
        if (start == null || end == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int metres = (int) Math.round(DistanceUtil.getDistance(start, end));
            int seconds = (int) Math.round(metres / BIKE_METRES_PER_SECOND);
            RouteNode from = RouteNode.location(start);
            RouteNode to = RouteNode.location(end);
            List<LatLng> points = new ArrayList<>();
            points.add(start);
            points.add(end);
            BikingRouteLine.BikingStep step = new BikingRouteLine.BikingStep(
                    from, to, "Ride " + metres + " m to the destination", metres, seconds,
                    Collections.unmodifiableList(points));
            List<BikingRouteLine.BikingStep> steps = new ArrayList<>();
            steps.add(step);
            result.getRouteLines().add(new BikingRouteLine(from, to,
                    Collections.unmodifiableList(steps), metres, seconds, "Biking route"));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
