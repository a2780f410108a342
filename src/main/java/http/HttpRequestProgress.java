/*
 * Shows one blocking, non-cancelable progress dialog at a time, kept in a static field that every
 * caller shares. showProgress replaces any dialog already open, while closeProgress can be called
 * from any thread because it hands the dismissal to the main looper.
 */
package http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 网络请求时的等待框
 */
public class HttpRequestProgress {
    private static ProgressDialog dialog;

    public static void showProgress(Context context, String msg) {
        // A dialog needs a live Activity window, so other contexts and a finishing Activity get no
        // dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Any dialog still open is dismissed first, so the static field holds only one.
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    //在请求线程中调用，交给主线程关闭
    public static void closeProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    private static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                //页面已关闭
            }
        }
        dialog = null;
    }
}
