package com.tuo.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the VerificationCodeView library's code-entry view: a row of digit boxes
 * (TextViews) fed by a hidden EditText. Tapping the row focuses the EditText; typed digits fill
 * the boxes; inputComplete() is called when every box is filled and deleteContent() when a digit
 * is deleted. Six boxes (the length of a pile code) unless the layout sets android:maxLength.
 */
public class VerificationCodeView extends LinearLayout {
    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private static final int DEFAULT_BOXES = 6;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private TextView[] boxes;
    private EditText editText;
    private InputCompleteListener listener;
    private boolean clearing;

    public VerificationCodeView(Context context) {
        super(context);
        init(context, DEFAULT_BOXES);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, boxCount(attrs));
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, boxCount(attrs));
    }

    private static int boxCount(AttributeSet attrs) {
        int n = attrs == null ? DEFAULT_BOXES : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_BOXES);
        return n > 0 ? n : DEFAULT_BOXES;
    }

    private void init(Context context, int count) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        int gap = Math.round(4 * density);

        boxes = new TextView[count];
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Math.max(1, Math.round(density)), Color.GRAY);
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(gap, gap, gap, gap);
            addView(box, lp);
            boxes[i] = box;
        }

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        editText.setBackground(null);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(1, size));
        editText.addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s);
                if (clearing || listener == null) {
                    return;
                }
                if (s.length() < before) {
                    listener.deleteContent();
                }
                if (s.length() == boxes.length && before != boxes.length) {
                    listener.inputComplete();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                focusAndShowKeyboard();
            }
        });
    }

    private void showDigits(CharSequence s) {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
        }
    }

    private void focusAndShowKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /** The digits entered so far. */
    public String getInputContent() {
        return editText.getText().toString();
    }

    /** Empties every box (without calling the listener). */
    public void clearInputContent() {
        clearing = true;
        editText.setText("");
        clearing = false;
    }

    /** Focuses the entry and shows the keyboard; may be called from any thread. */
    public void showInputMethod(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                focusAndShowKeyboard();
            }
        });
    }
}
