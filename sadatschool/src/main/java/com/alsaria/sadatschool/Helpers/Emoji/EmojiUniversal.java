/*
 * An emoji panel that takes the soft keyboard's place below a chat input bar. init ties the panel
 * to an EmojiEditText, giving the input a back reference so its back key can close the panel. It
 * then builds a grid and a row of tabs from the provider's categories. show and toggle swap
 * between the panel and the keyboard, keeping the shared showing flag, which EmojiEditText reads.
 * The panel's height is always set from keyboardHeight through its layout params, once it has
 * params.
 */
package com.alsaria.sadatschool.Helpers.Emoji;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;

/**
 * The emoji panel placed under a chat input bar. It takes the place of the soft keyboard: showing
 * it hides the keyboard and gives the panel the keyboard's height, so the input bar stays where it
 * was. It shows one grid per emoji category with a row of category tabs below, and a tapped emoji
 * is inserted into the bound {@link EmojiEditText} at the cursor.
 */
public class EmojiUniversal extends LinearLayout {

    /**
     * Height in pixels, 260 dp until setKeyboardHeight supplies a real keyboard height.
     */
    private int keyboardHeight;
    /**
     * Logical open state, so the shown and dismiss listeners fire once per change, not on every
     * call.
     */
    private boolean showing;

    private EmojiEditText editText;
    private Activity activity;
    private GridView grid;
    private LinearLayout tabs;
    private String[][] categories;

    private OnEmojiPopupShownListener onEmojiPopupShownListener;
    private OnEmojiPopupDismissListener onEmojiPopupDismissListener;

    public EmojiUniversal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        keyboardHeight = dp(260);
        setVisibility(GONE);
    }

    /**
     * Binds the panel to the input that receives the emoji and builds the category pages.
     */
    public void init(EmojiEditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
        // The back reference lets the back key in the input close this panel.
        editText.emojiUniversal = this;

        // Clearing first makes init repeatable: a second call rebuilds the panel rather than
        // adding a second grid.
        removeAllViews();
        // Each row is one category's emoji, and its first entry becomes the tab label, so every
        // row must be non-empty and at least one category must exist.
        categories = EmojiManager.getProvider().getCategories();

        grid = new GridView(getContext());
        // Auto-fit 48 dp columns stretched to the width; e.g. 360 dp gives 7 columns of about 51
        // dp.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(dp(48));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertEmoji((String) parent.getItemAtPosition(position));
            }
        });
        // Zero height with weight 1 lets the grid take all the height the tab row leaves.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        tabs = new LinearLayout(getContext());
        tabs.setOrientation(HORIZONTAL);
        for (int i = 0; i < categories.length; i++) {
            // A final copy for the listener to capture, since the loop variable changes.
            final int category = i;
            TextView tab = emojiCell();
            tab.setText(categories[i][0]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(category);
                }
            });
            // Equal-width tabs, 44 dp tall.
            tabs.addView(tab, new LayoutParams(0, dp(44), 1f));
        }
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        selectCategory(0);
        // This does nothing until the panel has layout params, and show applies the height again
        // later.
        applyHeight();
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setKeyboardHeight(int height) {
        // Zero or negative heights are ignored, keeping the last good value.
        if (height <= 0)
            return;
        keyboardHeight = height;
        applyHeight();
    }

    public void setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
        onEmojiPopupShownListener = listener;
    }

    public void setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
        onEmojiPopupDismissListener = listener;
    }

    /**
     * Switches between the emoji panel and the soft keyboard.
     */
    public void toggle() {
        show(!showing);
    }

    /**
     * With true, hides the soft keyboard and opens the panel; with false, closes the panel and
     * hands the input back to the soft keyboard.
     */
    public void show(boolean showEmoji) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showEmoji) {
            // The keyboard is hidden before the panel is made visible, so the two don't both take
            // space.
            if (editText != null && imm != null)
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            applyHeight();
            setVisibility(VISIBLE);
            // The listener fires only on the change from hidden to shown, so a repeated show(true)
            // stays quiet.
            if (!showing) {
                showing = true;
                if (onEmojiPopupShownListener != null)
                    onEmojiPopupShownListener.onEmojiPopupShown();
            }
        } else {
            // The panel closes first, and then focus and the keyboard go back to the input.
            dismiss();
            if (editText != null) {
                editText.requestFocus();
                if (imm != null)
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            // An activity that implements the listener is handed the stored panel height as the
            // keyboard's height.
            if (activity instanceof OnSoftKeyboardOpenListener)
                ((OnSoftKeyboardOpenListener) activity).onKeyboardOpen(keyboardHeight);
        }
    }

    /**
     * Closes the panel; the soft keyboard is left as it is.
     */
    public void dismiss() {
        // Hiding happens on every call, but the listener only fires when the panel was open.
        setVisibility(GONE);
        if (showing) {
            showing = false;
            if (onEmojiPopupDismissListener != null)
                onEmojiPopupDismissListener.onEmojiPopupDismiss();
        }
    }

    boolean isShowing() {
        return showing;
    }

    private void selectCategory(int category) {
        // The selected tab is fully opaque and the others are dimmed to 0.4.
        for (int i = 0; i < tabs.getChildCount(); i++)
            tabs.getChildAt(i).setAlpha(i == category ? 1f : 0.4f);

        // Each switch sets a new adapter; the resource id 0 is never used, because getView builds
        // its own cells.
        grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, categories[category]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused and reset to 48 dp rows.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : emojiCell();
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(48)));
                cell.setText(getItem(position));
                return cell;
            }
        });
    }

    private void insertEmoji(String emoji) {
        if (editText == null || editText.getText() == null)
            return;
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With no cursor, the emoji is appended at the end.
        if (start < 0 || end < 0) {
            start = text.length();
            end = start;
        }
        // min and max allow a selection made backwards; e.g. "hi" with the cursor at 1 and an
        // emoji of two UTF-16 chars gives h + emoji + i with the cursor at 3.
        int from = Math.min(start, end);
        text.replace(from, Math.max(start, end), emoji);
        // The clamp keeps the cursor inside the text if it ends up shorter than from plus the
        // emoji's length.
        editText.setSelection(Math.min(from + emoji.length(), text.length()));
    }

    private void applyHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null)
            return;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = keyboardHeight;
        setLayoutParams(params);
    }

    private TextView emojiCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        return cell;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel; e.g. 44 dp at density 2.625 is 115.5, which
        // becomes 116.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
