package com.alsaria.sadatschool.Helpers.Emoji.ios;

/**
 * Supplies the emoji panel's categories. Every emoji is a plain Unicode string that the platform
 * font draws.
 */
public class IosEmojiProvider {

    private static final String[] FACES = {
            "😀", "😃", "😄", "😁", "😆", "😅", "😂", "🤣", "😊", "😇",
            "🙂", "🙃", "😉", "😌", "😍", "🥰", "😘", "😋", "😛", "😜",
            "🤪", "🤓", "😎", "🤩", "🥳", "😏", "😒", "😞", "😔", "😕",
            "😢", "😭", "😤", "😠", "😡", "😱", "😨", "😴", "🤔", "🤗"
    };

    private static final String[] PEOPLE = {
            "👍", "👎", "👌", "🤞", "🤟", "👈", "👉", "👆", "👇", "👋",
            "✋", "👏", "🙌", "🙏", "🤝", "💪", "👶", "👦", "👧", "👩"
    };

    private static final String[] NATURE = {
            "🐶", "🐱", "🐭", "🐰", "🦊", "🐻", "🐼", "🐯", "🦁", "🐮",
            "🐷", "🐸", "🐵", "🐔", "🐧", "🌸", "🌹", "🌻", "🌳", "🌈"
    };

    private static final String[] OBJECTS = {
            "📱", "💻", "📷", "📚", "📝", "📌", "📎", "🔑", "💡", "🎁",
            "🎈", "🎉", "⚽", "🏀", "🎵", "⏰", "⌚", "🚗", "🏠", "🏫"
    };

    /**
     * The categories in panel order; the first emoji of each one serves as its tab icon.
     */
    public String[][] getCategories() {
        return new String[][]{FACES, PEOPLE, NATURE, OBJECTS};
    }
}
