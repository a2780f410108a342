/*
 * Turns order ids and port numbers into display text; null input gives an empty string.
 */
package util;

/**
 * 订单显示用的文字
 */
public class OrderUtil {

    /**
     * 订单编号的显示文字（空订单号为空串）
     */
    public static String getOder(String orderid) {
        return orderid == null ? "" : orderid.trim();
    }

    /**
     * 端口编号 uline 的显示数字，去掉前导 0，如 "02" -> "2"
     */
    public static String getPail(String uline) {
        if (uline == null) {
            return "";
        }
        String s = uline.trim();
        int i = 0;
        // The loop stops one character short of the end, so "000" keeps a single "0" instead of
        // becoming empty.
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }
}
