/*
 * Wraps OkHttp for the app's server calls. Each public post overload builds a Request and hands it
 * to setpost. The request is either one with no body, or a form-encoded POST built from a string
 * map. setpost optionally opens the progress dialog, enqueues the call and routes the outcome to
 * the caller's callback interface. Results arrive asynchronously, so none of these methods returns
 * data.
 */
package http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class HttpUtils {
    /**
     * 无参数请求
     *
     * @param url      接口地址
     * @param callback 请求回调
     */
    public static void post(final Context context, String url, final callback callback) {
        // No method is set on the builder, so OkHttp sends this as a GET with no body.
        Request request = new Request.Builder()
                .url(url)
                .build();
        setpost(context, request, callback, true);
    }

    public static void post(String url, final callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        setpost(null, request, callback, true);
    }

    /**
     * 有参数请求post
     *
     * @param url      接口地址
     * @param callback 请求回调
     * @param map      参数
     */
    public static void post(String url, final callback callback, Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        // The map must be non-null; an empty map yields a POST with an empty form body.
        for (String key : map.keySet()) {
            //向Form表单中添加数据
            builder.add(key, map.get(key));
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // This overload passes showLoading as false, so no dialog opens or closes around the
        // request.
        setpost(null, request, callback, false);
    }

    public static void post(final Context context, String url, final callback callback, Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : map.keySet()) {
            //向Form表单中添加数据
            builder.add(key, map.get(key));
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        setpost(context, request, callback, true);
    }


    private static void setpost(Context context, Request request, final callback callback, final boolean showLoading) {
        // A fresh OkHttpClient is created for every request, so calls share no connection pool or
        // settings.
        OkHttpClient okHttpClient = new OkHttpClient();
        if (showLoading)
            HttpRequestProgress.showProgress(context, "数据交互中，请稍等...");
        //添加回调
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (showLoading)
                    HttpRequestProgress.closeProgress();
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (showLoading)
                    HttpRequestProgress.closeProgress();
                // A non-2xx status counts as a failure: the body is closed unread and the callback
                // gets onFailure, with no status or message.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure();
                    return;
                }
                // string() reads the whole body and closes it. If it throws IOException, the
                // exception leaves onResponse before result is called.
                String data = response.body().string();
                Log.i("wangshu", data);
                callback.result(data);
            }
        });
    }

    /**
     * 将Map类型转换为JSON类型字符串
     */
    private static String getSendMap(Map map) {
        JSONObject json = new JSONObject(map);
        return json.toString();
    }


    public interface callback {
        void onFailure();

        void result(String json);
    }
}
