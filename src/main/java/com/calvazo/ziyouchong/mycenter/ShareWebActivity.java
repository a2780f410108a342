/*
 * Shares the current activity link kept in MyApplication through the system chooser, or shows a
 * toast when none is set. The page finishes in both cases.
 */
package com.calvazo.ziyouchong.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calvazo.ziyouchong.MyApplication;

/**
 * 分享活动页面：通过系统分享面板分享当前活动的链接
 */
public class ShareWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = MyApplication.getMyApplication().getUrl_activity();
        // Only null means no activity; an empty URL string is still shared.
        if (url == null) {
            Toast.makeText(this, "暂无活动", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "活动详情");
            intent.putExtra(Intent.EXTRA_TEXT, "充电活动进行中，快来看看：" + url);
            startActivity(Intent.createChooser(intent, "分享到"));
        }
        finish();
    }
}
