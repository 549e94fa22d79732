/*
 * Binds the emoji_view layout, which is inflated straight into a required parent, so the parent
 * itself becomes the binding's root. bind then finds the emojisPager ViewPager and the emojisTab
 * LinearLayout under it. No inflate overload works without a parent.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.atistore.R;

public final class EmojiViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager emojisPager;

  @NonNull
  public final LinearLayout emojisTab;

  private EmojiViewBinding(@NonNull View rootView, @NonNull ViewPager emojisPager,
      @NonNull LinearLayout emojisTab) {
    this.rootView = rootView;
    this.emojisPager = emojisPager;
    this.emojisTab = emojisTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so parent, not a new view, is passed
    // to bind and stored as root. That is why the root is typed as a plain View: it is whatever
    // the caller supplied.
    inflater.inflate(R.layout.emoji_view, parent);
    return bind(parent);
  }

  @NonNull
  public static EmojiViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters only for the error: whichever of emojis_pager and emojis_tab is the
    // first not found is the id named in the exception.
    missingId: {
      id = R.id.emojis_pager;
      ViewPager emojisPager = ViewBindings.findChildViewById(rootView, id);
      if (emojisPager == null) {
        break missingId;
      }

      id = R.id.emojis_tab;
      LinearLayout emojisTab = ViewBindings.findChildViewById(rootView, id);
      if (emojisTab == null) {
        break missingId;
      }

      return new EmojiViewBinding(rootView, emojisPager, emojisTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
