package util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobilePhone(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** Two decimals: 2.35 stays "2.35", 0.5 becomes "0.50". */
    public static String doubleToString(double d) {
        return new DecimalFormat("0.00").format(d);
    }
}
