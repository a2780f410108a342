package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the Baidu map SDK's BitmapDescriptorFactory: marker images from resources. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A drawable resource, read as a bitmap (BitmapFactory/Resources) when first drawn. */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(0, bitmap);
    }
}
