package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's GeoCodeResult (address to point). The stand-in geocoder does
 * forward lookups for nobody, so this result is never made; the type exists for the listener.
 */
public final class GeoCodeResult extends SearchResult {
    GeoCodeResult() {
    }
}
