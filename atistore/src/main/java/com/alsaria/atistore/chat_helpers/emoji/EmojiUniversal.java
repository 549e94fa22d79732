package com.alsaria.atistore.chat_helpers.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The emoji panel that opens over the keyboard in the chat screens.
 */
public class EmojiUniversal extends LinearLayout {
    public EmojiUniversal(Context context) {
        super(context);
    }

    public EmojiUniversal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
