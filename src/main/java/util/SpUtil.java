/*
 * Keeps one boolean per message in its own preferences file, keyed by the message id written as
 * decimal text. An id that was never stored reads as false, so a message counts as unread until
 * setisRead stores true.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvazo.ziyouchong.MyApplication;

/**
 * Read flags of the pushed messages, kept across starts.
 */
public class SpUtil {
    private static final String NAME = "message_read";

    private static SharedPreferences getPreferences() {
        return MyApplication.getMyApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsRead(int id) {
        return getPreferences().getBoolean(String.valueOf(id), false);
    }

    public static void setisRead(int id, boolean isRead) {
        getPreferences().edit().putBoolean(String.valueOf(id), isRead).apply();
    }
}
