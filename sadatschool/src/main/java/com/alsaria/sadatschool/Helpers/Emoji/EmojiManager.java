package com.alsaria.sadatschool.Helpers.Emoji;

import com.alsaria.sadatschool.Helpers.Emoji.ios.IosEmojiProvider;

/**
 * Holds the emoji provider the emoji panels read their categories from.
 */
public final class EmojiManager {
    private static IosEmojiProvider provider;

    private EmojiManager() {
    }

    public static void install(IosEmojiProvider emojiProvider) {
        provider = emojiProvider;
    }

    // The installed provider, or a new one when install was never called.
    static IosEmojiProvider getProvider() {
        if (provider == null)
            provider = new IosEmojiProvider();
        return provider;
    }
}
