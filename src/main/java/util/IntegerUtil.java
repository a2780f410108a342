/*
 * Turns a zero-based port position into its one-based label, the reverse of
 * StringUtils.StringTonum.
 */
package util;

/**
 * 端口序号与显示文字
 */
public class IntegerUtil {

    /**
     * 端口在列表中的位置（从 0 起）转成端口名，如 0 -> "1号"；负数（未知端口）为空串
     */
    public static String postionToString(int position) {
        if (position < 0) {
            return "";
        }
        return (position + 1) + "号";
    }
}
