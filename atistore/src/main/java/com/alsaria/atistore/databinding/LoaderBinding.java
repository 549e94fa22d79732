/*
 * Binds the _loader layout, in which the root RelativeLayout doubles as progressBar, so getRoot
 * and the field return the same view. inflate creates the tree, optionally adds it to a parent,
 * then calls bind, which only validates and casts the root.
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

public final class LoaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBar;

  private LoaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout parameters; attachment happens through the explicit
    // addView step.
    View root = inflater.inflate(R.layout._loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderBinding bind(@NonNull View rootView) {
    // Rejects a null root up front so the error names the argument instead of surfacing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the progress view, so no child search is done; a
    // non-RelativeLayout root fails this cast.
    RelativeLayout progressBar = (RelativeLayout) rootView;

    return new LoaderBinding((RelativeLayout) rootView, progressBar);
  }
}
