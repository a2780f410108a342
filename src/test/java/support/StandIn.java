package support;

import android.os.Looper;

import bean.UserBean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import http.Urls;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import preference.CommonPreference;
import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The API and gateway stand-in for tests: started once on free ports, with the app's settings
 * pointed at it before http.Urls loads.
 */
public final class StandIn {
    private static ApiServer server;
    private static int apiPort;
    private static int gatewayPort;

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0, 0, new File("stubs/seed.json"), new File("src/test/resources/seed-balance.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.useAsSettings();
            apiPort = server.apiPort();
            gatewayPort = server.gatewayPort();
        }
        return server;
    }

    /** Starts the stand-in anew on the same ports, with the default seeds and then the given ones. */
    public static synchronized ApiServer restart(String... seeds) {
        ApiServer old = server();
        old.stop();
        File[] files = new File[seeds.length + 2];
        files[0] = new File("stubs/seed.json");
        files[1] = new File("src/test/resources/seed-balance.json");
        for (int i = 0; i < seeds.length; i++) {
            files[i + 2] = new File(seeds[i]);
        }
        try {
            server = ApiServer.start(apiPort, gatewayPort, files);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("condition not met in 10 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /** Logs tel in against the stand-in and leaves the app as LoginActivity does. */
    public static UserBean loginAs(String tel) {
        server();
        JsonObject user = post(Urls.Login, "tel", tel);
        CommonPreference.setBooleanValue("isLogin", true);
        CommonPreference.setStringValue("UserName", tel);
        UserBean userBean = UserBean.getUserBean();
        userBean.setId(user.get("id").getAsString());
        userBean.setMobile(tel);
        userBean.setUsername(tel);
        return userBean;
    }

    /** Posts a form straight to the stand-in, as a second client would. */
    public static JsonObject post(String url, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
