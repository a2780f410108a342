/*
 * Holds one MapView's state and serves that view. Each status change, pan or overlay change calls
 * requestLayout and invalidate on the MapView. The MapView then calls layoutOverlays to place
 * marker and info window views, and drawUnderViews to paint polylines and the location dot. Marker
 * views are added and removed through onMain, so overlays can be changed from a background thread.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView. It keeps the map status
 * (centre and zoom), the overlays, the info window, the "my location" fix and the listeners, and
 * shows markers and the info window as child views of the MapView. Screen positions come from a
 * plain linear projection: 256 * 2^zoom / 360 pixels per degree, around the view's centre.
 * Status changes take effect at once (animateMapStatus does not animate).
 */
public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // ---- status ----

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.apply(status, mapView.getWidth(), mapView.getHeight());
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = next;
        overlaysChanged();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * durationMs is ignored here; the SDK animates the change over that many milliseconds.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    /** Moves the centre by a drag of (dx, dy) pixels (MapView's touch handling). */
    void pan(float dx, float dy, boolean start, boolean finish) {
        if (start && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        if (dx != 0 || dy != 0) {
            double ppd = pixelsPerDegree();
            LatLng t = status.target;
            status = new MapStatus(new LatLng(t.latitude + dy / ppd, t.longitude - dx / ppd), status.zoom);
            overlaysChanged();
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChange(status);
            }
        }
        if (finish && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        final Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView v = new ImageView(mapView.getContext());
            BitmapDescriptor icon = marker.getIcon();
            v.setImageBitmap(icon == null ? null : icon.bitmap(mapView.getContext()));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (markerClickListener != null && marker.map == BaiduMap.this) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            marker.view = v;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (overlay instanceof Marker && ((Marker) overlay).view != null) {
                    mapView.addView(((Marker) overlay).view, wrap());
                    if (infoWindow != null) {
                        infoWindow.view.bringToFront();
                    }
                }
                overlaysChanged();
            }
        });
        return overlay;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            final View view = overlay instanceof Marker ? ((Marker) overlay).view : null;
            if (view != null) {
                ((Marker) overlay).view = null;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    mapView.removeView(view);
                    overlaysChanged();
                }
            });
        }
    }

    /** Overlays may come from any thread, as the SDK takes them: the view work runs on the main thread. */
    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            removeOverlay(o);
        }
        hideInfoWindow();
    }

    // ---- info window ----

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null || window.view == null) {
            return;
        }
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        infoWindow = window;
        mapView.addView(window.view, wrap());
        overlaysChanged();
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    // ---- projection, layout and drawing (used by MapView) ----

    private static FrameLayout.LayoutParams wrap() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, status.zoom) / 360;
    }

    float screenX(LatLng p) {
        return (float) (mapView.getWidth() / 2.0 + (p.longitude - status.target.longitude) * pixelsPerDegree());
    }

    float screenY(LatLng p) {
        return (float) (mapView.getHeight() / 2.0 - (p.latitude - status.target.latitude) * pixelsPerDegree());
    }

    LatLng fromScreen(float x, float y) {
        double ppd = pixelsPerDegree();
        return new LatLng(status.target.latitude - (y - mapView.getHeight() / 2.0) / ppd,
                status.target.longitude + (x - mapView.getWidth() / 2.0) / ppd);
    }

    void overlaysChanged() {
        mapView.requestLayout();
        mapView.invalidate();
    }

    /** Places the marker views and the info window view (after the MapView's own layout). */
    void layoutOverlays() {
        for (Overlay o : overlays) {
            if (o instanceof Marker && ((Marker) o).view != null) {
                Marker m = (Marker) o;
                place(m.view, screenX(m.getPosition()), screenY(m.getPosition()), m.anchorX, m.anchorY, 0);
            }
        }
        if (infoWindow != null && infoWindow.position != null) {
            place(infoWindow.view, screenX(infoWindow.position), screenY(infoWindow.position),
                    0.5f, 1f, infoWindow.yOffset);
        }
    }

    private static void place(View v, float x, float y, float ax, float ay, int yOffset) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int left = Math.round(x - ax * w);
        int top = Math.round(y - ay * h) + yOffset;
        v.layout(left, top, left + w, top + h);
    }

    /** Draws polylines and the location dot under the marker views. */
    void drawUnderViews(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Overlay o : overlays) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    LatLng p = line.points.get(i);
                    if (i == 0) {
                        path.moveTo(screenX(p), screenY(p));
                    } else {
                        path.lineTo(screenX(p), screenY(p));
                    }
                }
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                canvas.drawPath(path, paint);
            }
        }
        if (myLocationEnabled && locationData != null) {
            LatLng p = new LatLng(locationData.latitude, locationData.longitude);
            float r = 8 * mapView.getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(screenX(p), screenY(p), r * 1.3f, paint);
            paint.setColor(0xFF2D8CF0);
            canvas.drawCircle(screenX(p), screenY(p), r, paint);
        }
    }

    /**
     * Only onMapClick is ever called. This stub has no POIs, so onMapPoiClick never fires, unlike
     * the SDK, which calls it when a map POI is tapped.
     */
    void onMapTap(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
