package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK's BikingRouteResult: the routes a biking search found. */
public final class BikingRouteResult extends SearchResult {
    private final List<BikingRouteLine> routeLines = new ArrayList<>();

    BikingRouteResult() {
    }

    /** The routes found (empty unless error is NO_ERROR). */
    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
