package com.alsaria.sadatschool.Helpers.Emoji.listeners;

/**
 * Told when the emoji panel has been closed.
 */
public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}
