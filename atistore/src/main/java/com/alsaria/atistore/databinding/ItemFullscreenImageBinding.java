/*
 * Binds the item_fullscreen_image layout, whose RelativeLayout root holds the TouchImageView with
 * the imgDisplay id. inflate builds the tree and hands it to bind, which needs only that single
 * lookup before constructing the binding.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.image.TouchImageView;

public final class ItemFullscreenImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageView imgDisplay;

  /**
   * Same object as rootView, because bind assigns it by casting the argument.
   */
  @NonNull
  public final RelativeLayout root;

  private ItemFullscreenImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchImageView imgDisplay, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.imgDisplay = imgDisplay;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFullscreenImageBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup in the block, a failure always leaves id equal to R.id.imgDisplay, so
    // the message always names that view.
    missingId: {
      id = R.id.imgDisplay;
      TouchImageView imgDisplay = ViewBindings.findChildViewById(rootView, id);
      if (imgDisplay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout; this cast runs only after
      // imgDisplay has been found.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ItemFullscreenImageBinding((RelativeLayout) rootView, imgDisplay, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
