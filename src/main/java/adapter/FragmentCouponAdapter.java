/*
 * Serves the given fragments as pages and gives each page its tab title from a fixed two-entry
 * array.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the coupon screen: the charging coupons first, then the shop cards.
 */
public class FragmentCouponAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"充电券", "商家券"};
    private List<Fragment> list;

    public FragmentCouponAdapter(FragmentManager fm, List<Fragment> list) {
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
        // Titles exist only for positions 0 and 1, so the list must hold at most two fragments in
        // that order; a third page would throw ArrayIndexOutOfBoundsException here.
        return TITLES[position];
    }
}
