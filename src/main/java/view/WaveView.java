/*
 * Draws a filling circle: a light disc, a blue body clipped to the circle whose top edge is a
 * moving sine wave, and the whole percent as text. The frame Runnable is posted on the view's
 * handler every FRAME ms. Each run advances the wave and the level, then reports the new level to
 * the listener. It runs only while the view is attached and until stop() is called, after which it
 * is never rescheduled.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 充电中的水波：圆内的水位随百分比上涨，水面是流动的正弦波，中间写百分比。
 * 每次百分比变化都告诉 PrecentChangeListener；stop() 后波浪和水位都停住。
 */
public class WaveView extends View {
    /** 两帧之间的毫秒数 */
    private static final int FRAME = 60;
    /** 每帧水位上涨的百分点 */
    private static final double STEP = 0.2;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    private double precent = 0;
    private float phase = 0;
    /**
     * Once stop() clears this flag nothing sets it again, so a stopped view stays still even after
     * it is reattached.
     */
    private boolean running = true;
    private PrecentChangeListener listener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            phase += 0.25f;
            // The level rises by STEP each frame and is capped at 100, so from 0 it is full after
            // 500 frames, about 30 seconds.
            precent = Math.min(100, precent + STEP);
            invalidate();
            if (listener != null) {
                listener.precentChange(precent);
            }
            // Checked again because the listener may have called stop(); without this check the
            // frame would repost itself after the stop.
            if (running) {
                postDelayed(this, FRAME);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.parseColor("#E3F2FD"));
        wavePaint.setColor(Color.parseColor("#2196F3"));
        textPaint.setColor(Color.parseColor("#0D47A1"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public interface PrecentChangeListener {
        void precentChange(double precent);
    }

    public void setPrecentChangeListener(PrecentChangeListener listener) {
        this.listener = listener;
    }

    /** 停住波浪和水位 */
    public void stop() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing first keeps a second attach from starting a second frame chain.
            removeCallbacks(frame);
            postDelayed(frame, FRAME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        float r = Math.min(w, h) / 2f;
        canvas.drawCircle(cx, cy, r, circlePaint);

        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // 0% puts the water line at the circle's bottom (cy + r), 100% at its top (cy - r), and
        // 50% at the center.
        float level = (float) (cy + r - 2 * r * precent / 100);
        float amplitude = r / 12;
        wavePath.reset();
        wavePath.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 4) {
            // One sine period spans r pixels, so two waves cross the diameter. Phase grows by 0.25
            // per frame, which moves the wave through a full period about every 25 frames.
            float y = level + amplitude * (float) Math.sin((x - cx) / r * 2 * Math.PI + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + r, cy + r);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        textPaint.setTextSize(r / 3);
        canvas.drawText((int) precent + "%", cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
