package com.alsaria.sadatschool.Helpers.Emoji.listeners;

/**
 * Told when the emoji panel has been opened.
 */
public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}
