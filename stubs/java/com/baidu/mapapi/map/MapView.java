package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK's MapView: a FrameLayout (usable from layout XML) that shows its
 * BaiduMap's markers and info window as child views, draws polylines and the location dot on a
 * plain background, pans on drag, and reports a tap (or performClick, at the centre) to the map
 * click listener with the tapped position. There are no map tiles and no zoom controls.
 */
public class MapView extends FrameLayout {
    private BaiduMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private float tapX = Float.NaN, tapY = Float.NaN;
    private int touchSlop;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        SDKInitializer.initialize(context);
        BitmapDescriptor.context = SDKInitializer.getContext();
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundColor(0xFFF2EFE9);
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom controls; accepted and ignored. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Takes every overlay and the info window off the map. */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.layoutOverlays();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        map.drawUnderViews(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.pan(0, 0, true, false);
                }
                if (dragging) {
                    map.pan(event.getX() - lastX, event.getY() - lastY, false, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.pan(event.getX() - lastX, event.getY() - lastY, false, true);
                    dragging = false;
                } else {
                    tapX = event.getX();
                    tapY = event.getY();
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.pan(0, 0, false, true);
                    dragging = false;
                }
                return true;
            default:
                return true;
        }
    }

    /** A click on the map itself: reports the tapped point, or the centre when not from a touch. */
    @Override
    public boolean performClick() {
        super.performClick();
        float x = Float.isNaN(tapX) ? getWidth() / 2f : tapX;
        float y = Float.isNaN(tapY) ? getHeight() / 2f : tapY;
        tapX = tapY = Float.NaN;
        map.onMapTap(x, y);
        return true;
    }
}
