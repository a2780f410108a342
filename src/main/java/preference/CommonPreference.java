/*
 * Reads and writes single boolean and string settings in one private SharedPreferences file,
 * reached through the application object on every call. Writes use apply(), so later reads see the
 * new value at once while the disk write happens in the background. A missing key returns the
 * given default.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvazo.ziyouchong.MyApplication;

/**
 * 应用配置存储
 */
public class CommonPreference {
    private static final String NAME = "common";

    private static SharedPreferences getPreferences() {
        return MyApplication.getMyApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
