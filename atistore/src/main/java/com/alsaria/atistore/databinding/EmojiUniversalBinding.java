/*
 * Wraps the emoji_universal layout, whose root LinearLayout is also the view exposed as
 * emojiUniversal. Both fields therefore hold one reference, and bind searches for no children.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alsaria.atistore.R;

public final class EmojiUniversalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emojiUniversal;

  private EmojiUniversalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emojiUniversal) {
    this.rootView = rootView;
    this.emojiUniversal = emojiUniversal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiUniversalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiUniversalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout's root rather than the parent, which is what
    // bind must receive. A given parent still shapes the layout parameters.
    View root = inflater.inflate(R.layout.emoji_universal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiUniversalBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check keeps a null root out of both fields. A root that
    // is not a LinearLayout throws ClassCastException on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout emojiUniversal = (LinearLayout) rootView;

    return new EmojiUniversalBinding((LinearLayout) rootView, emojiUniversal);
  }
}
