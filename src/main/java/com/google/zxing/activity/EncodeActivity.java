/*
 * Shows a coupon code as a QR image with a text caption under it. onCreate sets the layout, then
 * initView binds the image and text views, and only after that does initData read the "code"
 * intent extra and render it. Calling initData first would leave both view fields null when the
 * bitmap and caption are set.
 */
package com.google.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;
import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodingHandler;

/**
 * 优惠码二维码使用
 */
public class EncodeActivity extends BaseActivity {
    private ImageView iv_ercode;
    private String code;
    private TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);
        initView();
        initData();
    }

    private void initData() {
        code = getIntent().getStringExtra("code");
        try {
            // 800 is the requested size; on a WriterException neither the image nor the caption is
            // set.
            Bitmap bitmap = EncodingHandler.createQRCode(code, 800);
            iv_ercode.setImageBitmap(bitmap);
            tv_code.setText("优惠码:" + code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("二维码使用");
        iv_ercode = (ImageView) findViewById(R.id.iv_ercode);
        tv_code = (TextView) findViewById(R.id.tv_code);
    }
}
