/*
 * Stand-in for the LoadingDots view of com.eyalbira.loadingdots, which no registry serves: a row of
 * dots that grow and brighten one after another while the view is attached and shown.
 */
package com.eyalbira.loadingdots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class LoadingDots extends View {

    private static final int DOTS_COUNT = 3;
    private static final long LOOP_DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float dotSpace;

    public LoadingDots(Context context) {
        this(context, null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = 8 * density;
        dotSpace = 6 * density;
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(DOTS_COUNT * dotSize + (DOTS_COUNT - 1) * dotSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float phase = (AnimationUtils.currentAnimationTimeMillis() % LOOP_DURATION) / (float) LOOP_DURATION;
        float rowWidth = DOTS_COUNT * dotSize + (DOTS_COUNT - 1) * dotSpace;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < DOTS_COUNT; i++) {
            // Each dot peaks in its own share of the loop: 0 at rest, 1 at the top of its pulse.
            float distance = Math.abs(phase * DOTS_COUNT - i - 0.5f);
            distance = Math.min(distance, DOTS_COUNT - distance);
            float pulse = Math.max(0f, 1f - distance);
            paint.setAlpha((int) (255 * (0.35f + 0.65f * pulse)));
            float radius = dotSize / 2 * (0.6f + 0.4f * pulse);
            canvas.drawCircle(left + dotSize / 2 + i * (dotSize + dotSpace), centerY, radius, paint);
        }
        // The next frame is only asked for while the view is on screen, so the loop stops on its
        // own when the view is hidden or detached and starts again on its next draw.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
