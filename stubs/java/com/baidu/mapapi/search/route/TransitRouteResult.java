package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's TransitRouteResult: an empty type. The stand-in route search
 * answers biking searches only, so this result is never made.
 */
public final class TransitRouteResult extends SearchResult {
    TransitRouteResult() {
    }
}
