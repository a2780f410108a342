/*
 * Runs a one-frame-at-a-time decode loop. The camera hands one preview frame to onPreviewFrame on
 * the main looper, which posts it to the decode HandlerThread. decode runs ZXing restricted to QR
 * with UTF-8, then posts the trimmed text back to the main thread. An empty result requests the
 * next single frame, so at most one frame is in flight. A non-empty one goes to handleDecode.
 * onResume and onPause pair up: the light control, decode thread and camera are created on resume
 * and closed or quit on pause. The hasSurface flag decides whether the camera opens at once or
 * waits for surfaceCreated.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.charging.PlugActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.utils.LightControl;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：摄像头预览，一帧一帧解码充电桩上的二维码，解出的桩编号交给 PlugActivity。
 * 返回 TabActivity 的结果：手动输入为 RESULT_OK（显示编号输入框），返回键、扫码成功为 0（隐藏输入框）。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView previewView;
    private Button btn_light;
    private Button btn_input;
    /**
     * True between surfaceCreated and surfaceDestroyed. It tells onResume whether the surface
     * already exists.
     */
    private boolean hasSurface;
    /**
     * Set once the first code is handled; from then on frames and further results are ignored.
     */
    private boolean finished;
    private LightControl lightControl;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Decode results are posted here so camera calls and navigation run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initView();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes saves trying every other barcode format on each frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("扫一扫");
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        btn_light = (Button) findViewById(R.id.btn_capture_light);
        btn_input = (Button) findViewById(R.id.btn_capture_input);
        btn_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//手电筒
                lightControl.turnOnorOff();
                showLight();
            }
        });
        btn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//手动输入充电桩编号
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void showLight() {
        btn_light.setText(lightControl.getStatus() ? "关闭手电筒" : "打开手电筒");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new LightControl and decode thread are made on each resume, matching onPause, which
        // quits the thread. The light label is refreshed from the new control's status.
        lightControl = new LightControl();
        showLight();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = previewView.getHolder();
        // A surface that survived the pause does not fire surfaceCreated again, so the camera
        // opens right away. Otherwise surfaceCreated opens it once the surface exists.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Closing the camera first stops preview and clears its callback, so no new frames arrive
        // before the decode thread quits. A null decodeHandler makes a late frame return early.
        CameraManager.get().closeDriver();
        decodeThread.quit();
        decodeHandler = null;
        // If the surface never appeared, the pending callback is removed so a surfaceCreated after
        // pausing cannot open the camera.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * The first frame request starts the decode loop. On any failure the camera is released again
     * and the user is pointed to the camera permission.
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview();
            CameraManager.get().requestPreviewFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
            CameraManager.get().closeDriver();
            toast("无法打开摄像头，请检查相机权限");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 一帧预览到了：交给解码线程，解不出再要下一帧。
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // When this returns early no further frame is requested, which ends the loop.
        if (finished || decodeHandler == null || data == null) {
            return;
        }
        // The size is read from the camera's current parameters so the luminance source gets the
        // frame's real dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            Result result = reader.decodeWithState(bitmap);
            text = result.getText();
        } catch (ReaderException e) {
            // 这一帧没有可读的二维码
        } catch (IllegalArgumentException e) {
            // 帧的大小与预览尺寸不符
        } finally {
            // Runs after every attempt, hit or miss, so per-decode state from one frame does not
            // carry into the next.
            reader.reset();
        }
        final String code = text == null ? null : text.trim();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Whitespace-only text trims to "", and it is treated like a failed frame.
                if (TextUtils.isEmpty(code)) {
                    CameraManager.get().requestPreviewFrame(CaptureActivity.this);
                } else {
                    handleDecode(code);
                }
            }
        });
    }

    /** 解出充电桩编号：打开端口选择，扫码页关闭（结果 0，TabActivity 隐藏输入框） */
    private void handleDecode(String code) {
        // Guards against a second result handled after the first has already started PlugActivity.
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent(this, PlugActivity.class);
        intent.putExtra("qr_scan_result", code);
        startActivity(intent);
        finish();
    }
}
