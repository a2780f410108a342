/*
 * Draws its count in a red circle over the bound target and hides at 0, as the BadgeView library's
 * QBadgeView does. A negative count differs: here it is drawn as its digits with a minus sign,
 * while the library shows a plain dot with no number for any negative count.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the BadgeView library's QBadgeView: a View that draws a number in a small red
 * circle over its target. bindTarget puts the target into a FrameLayout (in the target's place,
 * with its layout params) together with the badge, which lies on top and lets touches through.
 * The badge is hidden (GONE) when its number is 0 or after hide(); setBadgeNumber shows it again.
 */
public class QBadgeView extends View implements Badge {
    /** The wrapper put in the target's place. */
    private static final class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean hidden;

    public QBadgeView(Context context) {
        super(context);
        circlePaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        setClickable(false);
        setFocusable(false);
        updateVisibility();
    }

    @Override
    public Badge bindTarget(View target) {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            throw new IllegalStateException("the target must be inside a ViewGroup");
        }
        this.target = target;
        ViewGroup.LayoutParams matchParent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (parent instanceof BadgeContainer) {
            BadgeContainer container = (BadgeContainer) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof QBadgeView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(this, matchParent);
            return this;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        BadgeContainer container = new BadgeContainer(getContext());
        group.removeViewAt(index);
        group.addView(container, index, lp);
        if (group instanceof RelativeLayout && target.getId() != View.NO_ID) {
            // Siblings placed relative to the target are now placed relative to the wrapper.
            container.setId(View.generateViewId());
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) group.getChildAt(i).getLayoutParams();
                    int[] rules = rlp.getRules().clone();
                    for (int verb = 0; verb < rules.length; verb++) {
                        if (rules[verb] == target.getId()) {
                            rlp.addRule(verb, container.getId());
                        }
                    }
                }
            }
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, matchParent);
        return this;
    }

    public View getTargetView() {
        return target;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        hidden = false;
        updateVisibility();
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size);
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge goes at once, while the library, given true,
        // first plays its dismiss animation.
        hidden = true;
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(hidden || number == 0 ? GONE : VISIBLE);
    }

    /** Takes no room of its own, so the wrapper is as large as its target and the badge covers it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hidden || number == 0) {
            return;
        }
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float pad = 2 * getResources().getDisplayMetrics().density;
        float r = Math.max(textHeight, textPaint.measureText(text)) / 2 + pad;
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float cx;
        switch (g & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                cx = r;
                break;
            case Gravity.CENTER_HORIZONTAL:
                cx = getWidth() / 2f;
                break;
            default:
                cx = getWidth() - r;
                break;
        }
        float cy;
        switch (g & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                cy = getHeight() - r;
                break;
            case Gravity.CENTER_VERTICAL:
                cy = getHeight() / 2f;
                break;
            default:
                cy = r;
                break;
        }
        canvas.drawCircle(cx, cy, r, circlePaint);
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
