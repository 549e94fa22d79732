/*
 * Stand-in for PageIndicatorView of com.rd, which no registry serves: a row of `count` dots in
 * which the selected one is drawn in the selected colour, the colour moving to the next dot as a
 * swipe progresses; it can follow a ViewPager itself.
 */
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selectingPosition;
    private float progress;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCount(int count) {
        this.count = Math.max(count, 0);
        if (selectingPosition >= this.count) {
            selectingPosition = 0;
            progress = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Highlights selectingPosition, moved towards the following dot by progress; progress is kept
     * within 0..1 and the position within the dots.
     */
    public void setProgress(int selectingPosition, float progress) {
        this.selectingPosition = count <= 0 ? 0 : Math.max(0, Math.min(selectingPosition, count - 1));
        this.progress = Math.max(0f, Math.min(progress, 1f));
        invalidate();
    }

    /**
     * Takes the dot count from the pager's adapter, keeps it when the adapter's data changes, and
     * follows the pager's scrolling.
     */
    public void setViewPager(final ViewPager pager) {
        final PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            setCount(adapter.getCount());
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    setCount(adapter.getCount());
                }
            });
        }
        setProgress(pager.getCurrentItem(), 0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setProgress(position, positionOffset);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth()) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The dot after the last is the first, as a looping pager moves on from its last page.
        int next = (selectingPosition + 1) % count;
        for (int i = 0; i < count; i++) {
            float selected = 0f;
            if (i == selectingPosition) {
                selected += 1f - progress;
            }
            if (i == next) {
                selected += progress;
            }
            paint.setColor(blend(UNSELECTED_COLOR, SELECTED_COLOR, Math.min(selected, 1f)));
            canvas.drawCircle(left + radius + i * (2 * radius + spacing), centerY, radius, paint);
        }
    }

    private float rowWidth() {
        return count <= 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
    }

    private static int blend(int from, int to, float fraction) {
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
