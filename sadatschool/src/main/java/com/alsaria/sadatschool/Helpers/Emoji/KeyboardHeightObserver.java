package com.alsaria.sadatschool.Helpers.Emoji;

/**
 * Receives the soft keyboard height measured by {@link KeyboardHeightProvider}.
 */
public interface KeyboardHeightObserver {
    /**
     * @param height      keyboard height in pixels, 0 when the keyboard is closed
     * @param orientation the current {@link android.content.res.Configuration} orientation
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
