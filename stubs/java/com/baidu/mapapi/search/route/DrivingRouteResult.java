package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's DrivingRouteResult: an empty type. The stand-in route search
 * answers biking searches only, so this result is never made.
 */
public final class DrivingRouteResult extends SearchResult {
    DrivingRouteResult() {
    }
}
