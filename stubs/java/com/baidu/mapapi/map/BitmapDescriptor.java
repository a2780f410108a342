package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, either a bitmap or a drawable
 * resource read as a bitmap the first time it is needed.
 */
public final class BitmapDescriptor {
    /** Set by each new MapView; used when a resource image is asked for outside a map. */
    static Context context;

    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap(context);
    }

    public void recycle() {
        if (bitmap != null && resId != 0) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    Bitmap bitmap(Context ctx) {
        if ((bitmap == null || bitmap.isRecycled()) && resId != 0 && ctx != null) {
            Resources res = ctx.getResources();
            bitmap = BitmapFactory.decodeResource(res, resId);
            if (bitmap == null) {
                // Not a bitmap file (for example an XML shape): draw the drawable instead.
                Drawable d = res.getDrawable(resId, ctx.getTheme());
                int w = Math.max(1, d.getIntrinsicWidth());
                int h = Math.max(1, d.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }
}
