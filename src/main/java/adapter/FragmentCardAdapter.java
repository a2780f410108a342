/*
 * Serves a fixed list of fragments as ViewPager pages and titles them. Page 0 is "全部", and each
 * later page takes the name of the shop one index back.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentCardAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    private ArrayList<ShopBean> list_shop;

    public FragmentCardAdapter(FragmentManager fm, List<Fragment> list, ArrayList<ShopBean> shopBeens) {
        super(fm);
        this.list = list;
        this.list_shop = shopBeens;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0){
            return "全部";
        }else {
            // Position 2 reads list_shop.get(1), so the fragment list needs one more entry than
            // the shop list; otherwise titles run past the end of the shop list.
            return list_shop.get(position - 1).getUname();
        }
    }


}
