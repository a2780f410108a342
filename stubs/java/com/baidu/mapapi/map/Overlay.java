package com.baidu.mapapi.map;

import android.os.Bundle;

/** Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap. */
public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    int zIndex;

    Overlay() {
    }

    /** Takes this overlay off its map (nothing happens when it is not on one). */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
