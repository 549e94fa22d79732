/*
 * Stand-in for MeowTypefaceHelper of ir.he.meowdatetimepicker, which no registry serves: it holds
 * the four typefaces the app hands over for the date-time picker's texts.
 */
package ir.he.meowdatetimepicker;

import android.graphics.Typeface;

public final class MeowTypefaceHelper {

    private static Typeface regular;
    private static Typeface medium;
    private static Typeface bold;
    private static Typeface light;

    private MeowTypefaceHelper() {
    }

    public static void init(Typeface regularTypeface, Typeface mediumTypeface, Typeface boldTypeface, Typeface lightTypeface) {
        regular = regularTypeface;
        medium = mediumTypeface;
        bold = boldTypeface;
        light = lightTypeface;
    }
}
