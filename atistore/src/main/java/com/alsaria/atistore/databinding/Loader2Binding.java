/*
 * Wraps the _loader2 layout, whose root RelativeLayout is itself the progressBar view, so both
 * fields hold the same object. inflate builds the tree and hands it to bind, which checks and
 * casts the root and does no child lookups.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alsaria.atistore.R;

public final class Loader2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBar;

  private Loader2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Loader2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Loader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated view, not the parent, is returned, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout._loader2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Loader2Binding bind(@NonNull View rootView) {
    // Fails fast with a named exception when a caller passes null in spite of the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the progress view; a root that is not a
    // RelativeLayout throws ClassCastException.
    RelativeLayout progressBar = (RelativeLayout) rootView;

    return new Loader2Binding((RelativeLayout) rootView, progressBar);
  }
}
