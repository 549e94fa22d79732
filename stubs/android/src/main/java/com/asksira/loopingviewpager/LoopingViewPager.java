/*
 * Stand-in for LoopingViewPager of com.asksira.loopingviewpager, which no registry serves: a
 * ViewPager that, with a LoopingPagerAdapter, starts on the first real page and, when a swipe
 * settles on one of the adapter's end copies, jumps without animation to the real page it copies,
 * so swiping past the last item shows the first and back from the first shows the last.
 */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null || !adapter.isLooping()) {
                    return;
                }
                int count = adapter.getCount();
                int current = getCurrentItem();
                if (current == 0) {
                    setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        LoopingPagerAdapter<?> loopingAdapter = loopingAdapter();
        if (loopingAdapter != null && loopingAdapter.isLooping()) {
            setCurrentItem(1, false);
        }
    }

    /**
     * The number of real items, for a page indicator.
     */
    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).getListCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * The listener is told item positions rather than page positions, so the end copies report
     * the item they show and positions run from 0 to getIndicatorCount() - 1.
     */
    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (listener == null) {
            super.setOnPageChangeListener(null);
            return;
        }
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(listPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(listPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    private int listPosition(int position) {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        return adapter == null ? position : adapter.getListPosition(position);
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) adapter : null;
    }
}
