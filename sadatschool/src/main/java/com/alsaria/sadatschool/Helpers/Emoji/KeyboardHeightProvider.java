package com.alsaria.sadatschool.Helpers.Emoji;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard height. A zero-width, full-height popup window that resizes for the
 * input method is laid over the activity; each time it is laid out, the part of the screen below
 * its visible frame is the keyboard. Changes are reported to the {@link KeyboardHeightObserver}.
 */
public class KeyboardHeightProvider {

    private final Activity activity;
    private final View parentView;
    private final View popupView;
    private final PopupWindow popupWindow;
    private KeyboardHeightObserver observer;
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
        parentView = activity.findViewById(android.R.id.content);
        popupView = new View(activity);

        popupWindow = new PopupWindow(popupView, 0, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnGlobalLayout();
            }
        });
    }

    /**
     * Shows the measuring popup. Call it once the activity's views are attached (from a post).
     */
    public void start() {
        if (!popupWindow.isShowing() && parentView != null && parentView.getWindowToken() != null)
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void close() {
        observer = null;
        popupWindow.dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int keyboardHeight = Math.max(screenSize.y - rect.bottom, 0);
        // Without an observer nothing is recorded, so the next one still gets the current height.
        if (observer == null || keyboardHeight == lastHeight)
            return;
        lastHeight = keyboardHeight;
        observer.onKeyboardHeightChanged(keyboardHeight, activity.getResources().getConfiguration().orientation);
    }
}
