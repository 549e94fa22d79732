package com.alsaria.sadatschool.Helpers.Emoji.listeners;

/**
 * Told when the emoji panel hands the input back to the soft keyboard, with the keyboard height
 * in pixels the panel currently uses.
 */
public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyBoardHeight);
}
