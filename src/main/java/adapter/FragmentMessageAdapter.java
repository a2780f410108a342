/*
 * Feeds the supplied fragments to a pager and names each page from a fixed two-title array.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the message centre: the messages first, then the activities.
 */
public class FragmentMessageAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"消息", "活动"};
    private List<Fragment> list;

    public FragmentMessageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have titles, so the fragment list must follow their order and
        // hold no more than two, or this lookup throws.
        return TITLES[position];
    }
}
