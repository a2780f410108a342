/*
 * Subclasses only build the page views; this class maps pager positions onto the data and adds and
 * removes those views in the container.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 循环轮播的 ViewPager 适配器：构造时把自己设给 viewPager。多于一页时页数很大，第 position 页显示
 * datas.get(position % datas.size())，并从中间开始，向前向后都能一直翻下去；每页的 View 由子类的
 * getItemView 给出。自动翻页由使用者调用 setCurrentItem(getCurrentItem() + 1)。
 */
public abstract class LoopVPAdapter extends PagerAdapter {
    private static final int LOOP_COUNT = 10000;

    protected Context mContext;
    protected ArrayList mDatas;
    protected ViewPager mViewPager;

    public LoopVPAdapter(Context context, ArrayList datas, ViewPager viewPager) {
        mContext = context;
        // The list is copied, so later edits to the caller's list do not reach the pager; null
        // gives an empty pager.
        mDatas = datas == null ? new ArrayList() : new ArrayList(datas);
        mViewPager = viewPager;
        // The adapter is set before setCurrentItem so that the pager already knows the page count
        // when it moves.
        mViewPager.setAdapter(this);
        // With 3 items, start = 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0, so the first item shows
        // with thousands of pages on each side.
        if (mDatas.size() > 1) {
            // 从中间一个与第一页对齐的位置开始
            int start = LOOP_COUNT / 2 - (LOOP_COUNT / 2) % mDatas.size();
            mViewPager.setCurrentItem(start, false);
        }
    }

    /**
     * 给出一页数据的 View
     */
    protected abstract View getItemView(Object obj);

    @Override
    public int getCount() {
        // With 0 or 1 item there are 0 or 1 pages and no loop, so the modulo in instantiateItem
        // never runs with a zero size.
        return mDatas.size() > 1 ? LOOP_COUNT : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(mDatas.get(position % mDatas.size()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
