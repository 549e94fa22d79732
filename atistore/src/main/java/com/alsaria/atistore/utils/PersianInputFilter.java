package com.alsaria.atistore.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Persian letters, spaces and the zero-width non-joiner into a field. Other characters
 * are dropped, and the listener hears of the first dropped one.
 */
public class PersianInputFilter implements InputFilter {

    public interface OnRejectListener {
        void onReject(char c);
    }

    private final OnRejectListener listener;

    public PersianInputFilter(OnRejectListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        Character rejected = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isPersian(c) || Character.isSpaceChar(c) || c == '\u200C')
                kept.append(c);
            else if (rejected == null)
                rejected = c;
        }
        if (rejected == null)
            return null;
        if (listener != null)
            listener.onReject(rejected);
        return kept.toString();
    }

    private static boolean isPersian(char c) {
        return (c >= '\u0600' && c <= '\u06FF') || (c >= '\uFB50' && c <= '\uFDFF') || (c >= '\uFE70' && c <= '\uFEFF');
    }
}
