/*
 * Gives subclasses one title bar. initView looks up the left and right buttons, the title and the
 * right-hand text, and by default makes the left button close the page. The setters then change
 * the text, images, visibility and click handlers of those views. initView must therefore run
 * after setContentView and before any setter, or the setters meet null fields.
 */
package com.calvazo.ziyouchong;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带标题栏的页面基类，标题栏见 layout_title
 */
public class BaseActivity extends FragmentActivity {
    private ImageButton btn_top_left;
    private ImageButton btn_top_right;
    private TextView tv_title;
    private TextView tv_top_right;

    public void initView() {
        btn_top_left = (ImageButton) findViewById(R.id.btn_top_left);
        btn_top_right = (ImageButton) findViewById(R.id.btn_top_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        btn_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * When a String is passed, Java picks this overload over Activity's setTitle(CharSequence),
     * and it writes only to the bar's TextView.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        // Replaces the default finish handler set in initView.
        btn_top_left.setOnClickListener(listener);
    }

    public void setRightVisible(boolean visible) {
        btn_top_right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightImage(int resId) {
        btn_top_right.setImageResource(resId);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        btn_top_right.setOnClickListener(listener);
    }

    public void setRightTextVisible(boolean visible) {
        tv_top_right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        tv_top_right.setText(text);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        tv_top_right.setOnClickListener(listener);
    }

    public void toast(final String msg) {
        // Posting to the UI thread lets this be called from a background callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
