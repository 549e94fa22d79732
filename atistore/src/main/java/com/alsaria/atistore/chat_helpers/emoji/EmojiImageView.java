/*
 * A plain AppCompat image view with the two usual constructors: one for building it in code, and
 * one with attributes for layout inflation.
 */
package com.alsaria.atistore.chat_helpers.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One emoji of the emoji panel.
 */
public class EmojiImageView extends AppCompatImageView {
    public EmojiImageView(Context context) {
        super(context);
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
