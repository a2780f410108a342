package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at a position. On the map it is an ImageView
 * inside the MapView; tapping it calls the map's marker-click listener.
 */
public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    final float anchorX;
    final float anchorY;
    /** The marker's view while it is on a map. */
    ImageView view;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY) {
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.position = position;
        if (map != null) {
            map.overlaysChanged();
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (view != null) {
            view.setImageBitmap(icon == null ? null : icon.bitmap(view.getContext()));
        }
    }
}
