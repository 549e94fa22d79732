/*
 * Stand-in for LoopingPagerAdapter of com.asksira.loopingviewpager, which no registry serves: a
 * PagerAdapter over a list that, when infinite and holding more than one item, adds a copy of the
 * last item before the first and a copy of the first after the last, so LoopingViewPager can loop.
 */
package com.asksira.loopingviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected ArrayList<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(ArrayList<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    protected int getItemViewType(int listPosition) {
        return 0;
    }

    public T getItem(int listPosition) {
        return itemList.get(listPosition);
    }

    /**
     * The number of real items, without the two end copies.
     */
    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * True when the pages include the two end copies.
     */
    boolean isLooping() {
        return isInfinite && getListCount() > 1;
    }

    /**
     * Maps a pager position to its item: page 0 shows the last item and the page after the last
     * real one shows the first.
     */
    int getListPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int listCount = getListCount();
        if (position == 0) {
            return listCount - 1;
        }
        if (position == listCount + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        return isLooping() ? getListCount() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        int viewType = getItemViewType(listPosition);
        View view = inflateView(viewType, container, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
