package com.alsaria.sadatschool.Helpers.BottomNavigation.Badge;

import android.view.View;

/**
 * A number badge drawn over a target view. Every setter returns the badge, so calls can be
 * chained.
 */
public interface Badge {
    /**
     * 0 or less hides the badge; more than 99 shows "99+".
     */
    Badge setBadgeNumber(int badgeNumber);

    /**
     * Moves the badge away from the side its gravity puts it on (towards the middle of the target),
     * or to the right and down when centred. With isDpValue the offsets are in dp, else in px.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /**
     * A {@link android.view.Gravity} combination inside the target, Gravity.END | Gravity.TOP by
     * default.
     */
    Badge setBadgeGravity(int gravity);

    /**
     * Shows the badge over targetView. null only takes the badge off its current target.
     */
    Badge bindTarget(View targetView);

    Badge setBadgeBackgroundColor(int color);

    /**
     * When true the user can drag the badge off; letting it go far enough from its place clears it.
     */
    Badge setDraggable(boolean draggable);

    Badge setShowShadow(boolean showShadow);
}
