package com.alsaria.sadatschool.Helpers.Emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Message input that works with {@link EmojiUniversal}. The back key is seen here before the input
 * method: while the soft keyboard or the emoji panel is open it closes them and tells the
 * {@link OnKeyboardListener}s, otherwise it goes to the {@link OnBackPressedListener}s.
 */
public class EmojiEditText extends AppCompatEditText {

    public interface OnKeyboardListener {
        void onSoftKeyboardHidden();
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private final List<OnKeyboardListener> keyboardListeners = new ArrayList<>();
    private final List<OnBackPressedListener> backPressedListeners = new ArrayList<>();

    // Set by EmojiUniversal.init, so the back key can close the panel bound to this input.
    EmojiUniversal emojiUniversal;

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListeners.add(listener);
    }

    public void addOnBackPressedListener(OnBackPressedListener listener) {
        backPressedListeners.add(listener);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyPreIme(keyCode, event);

        boolean keyboardShown = isSoftKeyboardShown();
        boolean panelShown = emojiUniversal != null && emojiUniversal.isShowing();
        boolean up = event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();

        if (keyboardShown || panelShown) {
            if (up) {
                if (panelShown)
                    emojiUniversal.dismiss();
                for (OnKeyboardListener listener : new ArrayList<>(keyboardListeners))
                    listener.onSoftKeyboardHidden();
            }
            // An open keyboard is closed by the input method itself, so the key is passed on.
            return !keyboardShown;
        }

        if (!backPressedListeners.isEmpty()) {
            if (up) {
                for (OnBackPressedListener listener : new ArrayList<>(backPressedListeners))
                    listener.onBackPressed();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private boolean isSoftKeyboardShown() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(this);
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
