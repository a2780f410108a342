/*
 * AsyncTask that sends one string over a short-lived socket on a background thread and reports
 * back on the main thread. onPreExecute may open the progress dialog, and doInBackground delegates
 * to SocketShortLink.SocketOut. onPostExecute always closes the dialog. It then calls
 * onCommonFail(-1, ...) for a null or empty reply, or onCommonSuccess with the raw reply line.
 */
package http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 通过socket发送数据
 */
public class NetConnection extends AsyncTask<Object, Object, String> {
    private CommonCallback mCallback;
    private Context mContext;
    private String name;
    private short cmd;
    private short sequence = 0;

    private String data;
    private boolean showLoading = true;

    public NetConnection(Context mContext, CommonCallback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
    }

    /**
     * Passing data also turns the dialog off; call setShowLoading before execute to turn it back
     * on.
     */
    public NetConnection(Context mContext, CommonCallback mCallback, String data) {
        this.mContext = mContext;
        this.mCallback = mCallback;
        this.data = data;
        this.showLoading = false;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    protected String doInBackground(Object[] params) {
        return SocketShortLink.SocketOut(data);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        HttpRequestProgress.closeProgress();
        if (TextUtils.isEmpty(s)) {
            mCallback.onCommonFail(-1, "出错了");
            return;
        }
        mCallback.onCommonSuccess(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showLoading)
            HttpRequestProgress.showProgress(mContext, "数据交互中，请稍等...");
    }

    public interface CommonCallback {
        void onCommonSuccess(String json);

        void onCommonFail(int code, String msg);
    }
}
