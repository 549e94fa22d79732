/*
 * Wraps the emoji_item layout, whose root view is an EmojiImageView, and exposes that same object
 * twice: as the root and as emojiImage. No child lookup happens, so bind cannot fail on a missing
 * id, only on a null or wrongly typed root.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alsaria.atistore.R;
import com.alsaria.atistore.chat_helpers.emoji.EmojiImageView;

public final class EmojiItemBinding implements ViewBinding {
  @NonNull
  private final EmojiImageView rootView;

  @NonNull
  public final EmojiImageView emojiImage;

  private EmojiItemBinding(@NonNull EmojiImageView rootView, @NonNull EmojiImageView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
  }

  @Override
  @NonNull
  public EmojiImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what keeps both fields non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the emoji view itself, so the same reference fills both fields. A root of
    // another type throws ClassCastException.
    EmojiImageView emojiImage = (EmojiImageView) rootView;

    return new EmojiItemBinding((EmojiImageView) rootView, emojiImage);
  }
}
