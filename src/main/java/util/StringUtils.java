/*
 * Turns a one-based port label such as "02" into list position 1. Text that does not parse gives
 * -1, and so does "0".
 */
package util;

/**
 * 字符串转数字
 */
public class StringUtils {

    /**
     * 端口编号（uline，从 1 起，如 "1"、"02"）转成端口在列表中的位置（从 0 起）；
     * 不是数字时为 -1
     */
    public static int StringTonum(String uline) {
        if (uline == null) {
            return -1;
        }
        try {
            return Integer.parseInt(uline.trim()) - 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
