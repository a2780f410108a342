/*
 * Returns the device model name that the platform reports in Build.MODEL.
 */
package util;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 手机型号，如 "Pixel 6"
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
