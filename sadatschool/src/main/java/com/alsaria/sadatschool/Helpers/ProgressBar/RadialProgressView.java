package com.alsaria.sadatschool.Helpers.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.alsaria.sadatschool.R;

/**
 * An indeterminate progress indicator: an arc that turns round while its length grows and shrinks.
 * It redraws itself for as long as it is shown.
 */
public class RadialProgressView extends View {
    private static final float DEFAULT_SIZE_DP = 40;
    private static final float STROKE_WIDTH_DP = 3;
    /**
     * One full turn of the arc, and one grow-and-shrink of its length, in ms.
     */
    private static final long ROTATION_MS = 1000;
    private static final long SWEEP_MS = 1500;
    private static final float MIN_SWEEP = 20;
    private static final float MAX_SWEEP = 270;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mSize;

    public RadialProgressView(Context context) {
        this(context, null);
    }

    public RadialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(dp(STROKE_WIDTH_DP));
        mPaint.setColor(ContextCompat.getColor(context, R.color.themeColorPrimary));
        mSize = Math.round(dp(DEFAULT_SIZE_DP));
    }

    public void setSize(int size) {
        mSize = size;
        requestLayout();
    }

    public void setProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth() / 2;
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        if (diameter <= 0)
            return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        mArcRect.set(left, top, left + diameter, top + diameter);

        long now = AnimationUtils.currentAnimationTimeMillis();
        float rotation = 360f * (now % ROTATION_MS) / ROTATION_MS;
        double sweepPhase = 2 * Math.PI * (now % SWEEP_MS) / SWEEP_MS;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (float) (1 - Math.cos(sweepPhase)) / 2;
        canvas.drawArc(mArcRect, rotation - 90, sweep, false, mPaint);

        // onDraw is not called while the view is hidden, so the animation stops by itself.
        postInvalidateOnAnimation();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
