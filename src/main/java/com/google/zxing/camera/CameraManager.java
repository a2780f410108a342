/*
 * Holds the single app-wide back camera used for scanning, created lazily by get(). Its
 * synchronized methods open the camera onto a surface, start and stop preview, hand out one
 * preview frame per request and release it. The previewing flag keeps start and stop from running
 * twice.
 */
package com.google.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头：打开、预览、取一帧、关闭。全应用只有一个（get()），
 * LightControl 从这里拿到正在用的 Camera 开关闪光灯。
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private Camera camera;
    /**
     * Guards startPreview, stopPreview and requestPreviewFrame so each acts only in the matching
     * state.
     */
    private boolean previewing;

    private CameraManager() {
    }

    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /** 正在用的摄像头；没打开时为 null */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 打开后置摄像头，预览画到 holder 上（竖屏，画面转 90 度），能连续对焦时连续对焦。
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A camera left open is reused and only re-pointed at the new holder. Camera.open()
        // returns null when there is no back camera, which becomes an IOException.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // Rotation affects only the on-screen preview; the frame bytes given to the callback keep
        // the sensor's orientation.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release, which also resets previewing, so a later
            // startPreview on a reopened camera is not skipped.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 下一帧预览交给 callback（只一帧） */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // A no-op once preview has stopped, so requests from a pending decode after closeDriver do
        // nothing.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /** 一帧预览（YUV，亮度在前 width*height 字节）的亮度图，交给 zxing 解码 */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
