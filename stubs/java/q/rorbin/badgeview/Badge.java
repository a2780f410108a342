package q.rorbin.badgeview;

import android.view.View;

/** Stand-in for the BadgeView library's Badge: a number shown over a target view. */
public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    void hide(boolean animate);
}
