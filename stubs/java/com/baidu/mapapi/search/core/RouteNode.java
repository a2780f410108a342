package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's RouteNode: a start, end or turning point of a route. */
public class RouteNode {
    private final LatLng location;
    private final String title;

    public RouteNode(LatLng location, String title) {
        this.location = location;
        this.title = title;
    }

    public static RouteNode location(LatLng location) {
        return new RouteNode(location, null);
    }

    public LatLng getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }
}
