package util;

import android.content.Context;

/**
 * Unit conversion for layout sizes set from code.
 */
public class DisplayUtil {

    /** dp to pixels at the screen's density, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
