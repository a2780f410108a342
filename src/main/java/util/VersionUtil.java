/*
 * Reads this app's version name and compares dotted version strings part by part.
 */
package util;

import android.content.pm.PackageManager;

import com.calvazo.ziyouchong.MyApplication;

public class VersionUtil {
    /**
     * 当前应用的版本名
     */
    public static String getVersion() {
        MyApplication app = MyApplication.getMyApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 比较版本号，version1 较旧返回 -1，相同返回 0，较新返回 1
     */
    public static int compareVersion(String version1, String version2) {
        // Parts compare as integers, so "1.10" is newer than "1.2". A missing part counts as 0, so
        // "1.2" equals "1.2.0". A part that is not a number throws NumberFormatException.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }
}
