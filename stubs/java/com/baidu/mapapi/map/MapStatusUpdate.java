package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map status (new centre and/or
 * zoom, or a box to fit), made by MapStatusUpdateFactory and applied by BaiduMap.
 */
public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update, for a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            if (width > 0 && height > 0) {
                double dLat = bounds.northeast.latitude - bounds.southwest.latitude;
                double dLon = bounds.northeast.longitude - bounds.southwest.longitude;
                // Fit the box into 80% of the view (pixels per degree = 256 * 2^zoom / 360).
                double ppd = Math.min(dLon > 0 ? width * 0.8 / dLon : Double.MAX_VALUE,
                        dLat > 0 ? height * 0.8 / dLat : Double.MAX_VALUE);
                newZoom = ppd == Double.MAX_VALUE ? BaiduMap.MAX_ZOOM
                        : (float) (Math.log(ppd * 360 / 256) / Math.log(2));
            }
        }
        return new MapStatus(newTarget, BaiduMap.clampZoom(newZoom));
    }
}
