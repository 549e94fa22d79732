/*
 * Draws a number badge as a sibling overlaid on a target view, instead of drawing inside the
 * target itself. bindTarget takes the target out of its parent and puts a BadgeContainer in the
 * same slot with the target's layout params. The container holds the target and then this view,
 * both filling it, so the badge is drawn over the target. The setters only store state and call
 * invalidate; onDraw then sizes the badge from the text and places it inside the container with
 * Gravity.apply. The target must already sit in a ViewGroup when bindTarget is called.
 */
package com.alsaria.sadatschool.Helpers.BottomNavigation.Badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Draws a filled circle (a pill for wider numbers) with the badge number over its target view.
 * bindTarget puts the target and this view together in a FrameLayout that takes the target's
 * place and layout params in its parent.
 */
public class QBadgeView extends View implements Badge {
    /**
     * Sizes are kept in sp and dp and turned into pixels with the current display metrics when
     * they are used.
     */
    private static final float TEXT_SIZE_SP = 10;
    private static final float PADDING_VERTICAL_DP = 2;
    private static final float PADDING_HORIZONTAL_DP = 4;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These three rectangles are reused on every draw, so onDraw allocates no rectangles.
     */
    private final Rect mContainerRect = new Rect();
    private final Rect mGravityRect = new Rect();
    private final RectF mBadgeRect = new RectF();

    private View mTargetView;
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;

    public QBadgeView(Context context) {
        super(context);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        // The default colour and a 1 dp inward offset apply until the setters change them.
        mBackgroundPaint.setColor(0xFFE84E40);
        mOffsetX = dp(1);
        mOffsetY = dp(1);
    }

    public View getTargetView() {
        return mTargetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        // Rebinding the same target is a no-op only while the badge is still attached; a badge
        // pulled out of its container is wrapped again.
        if (targetView == mTargetView && getParent() != null)
            return this;

        // The badge leaves its old container first; that container stays in the layout, still
        // wrapping the old target.
        ViewParent oldParent = getParent();
        if (oldParent instanceof ViewGroup)
            ((ViewGroup) oldParent).removeView(this);
        mTargetView = null;
        // A null target, or one not yet inside a ViewGroup, leaves the badge detached and unbound,
        // without an error.
        if (targetView == null || !(targetView.getParent() instanceof ViewGroup))
            return this;

        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent instanceof BadgeContainer) {
            // Another badge already wraps this target.
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The index and params are read before the removal so the container gets the exact
            // slot; e.g. a target at index 2 with weight params becomes a container at index 2
            // with those same params.
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            // A view can have only one parent, so the target has to be removed before it can be
            // added to the container.
            parent.removeViewAt(index);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The badge is added after the target, so it is drawn on top of it.
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, targetParams);
        }
        // The target is recorded only after it is actually wrapped.
        mTargetView = targetView;
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * Every caller keeps the badge in place.
     */
    @Override
    public Badge setDraggable(boolean draggable) {
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow)
            mBackgroundPaint.setShadowLayer(dp(1.5f), 0, dp(1), 0x55000000);
        else
            mBackgroundPaint.clearShadowLayer();
        invalidate();
        return this;
    }

    /**
     * The badge has no size of its own: it takes the size of the container, which is the target's.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY spec, as for a match-parent child of a sized container, this returns the
        // spec's size; with UNSPECIFIED it returns 0.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or a negative number draws nothing, but the view stays in the container.
        if (mBadgeNumber <= 0)
            return;

        // For example 7 shows "7" and 150 shows "99+".
        String text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Height is the font's ascent-to-descent span plus 2 dp above and below.
        float height = metrics.descent - metrics.ascent + 2 * dp(PADDING_VERTICAL_DP);
        // Width is never less than height, so a single digit gives a circle, while "99+" is wider
        // and gives a pill.
        float width = Math.max(height, mTextPaint.measureText(text) + 2 * dp(PADDING_HORIZONTAL_DP));

        mContainerRect.set(0, 0, getWidth(), getHeight());
        // Gravity.apply fits the rounded width x height box into the container and moves it inward
        // by the offsets, resolving START/END from the layout direction; with END|TOP in
        // left-to-right layout the box sits in the top-right corner, moved 1 dp left and 1 dp
        // down.
        Gravity.apply(mGravity, Math.round(width), Math.round(height), mContainerRect,
                Math.round(mOffsetX), Math.round(mOffsetY), mGravityRect, getLayoutDirection());
        mBadgeRect.set(mGravityRect);

        // A radius of half the height makes both ends fully round.
        float radius = mBadgeRect.height() / 2;
        canvas.drawRoundRect(mBadgeRect, radius, radius, mBackgroundPaint);
        // ascent is negative, so this centres the glyphs vertically; e.g. ascent -12 and descent 3
        // put the baseline 4.5 px below the centre.
        float baseline = mBadgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Takes the target's place in its parent and holds the target with its badges on top.
     */
    private static class BadgeContainer extends FrameLayout {
        /**
         * The separate type lets bindTarget tell an existing badge wrapper apart from any other
         * FrameLayout.
         */
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
