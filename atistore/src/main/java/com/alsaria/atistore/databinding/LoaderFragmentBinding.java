/*
 * Binds the _loader_fragment layout, whose root RelativeLayout is also the progressBarFragment
 * view, so both fields point at one object. inflate produces the view tree and forwards it to
 * bind, which checks for null, casts the root and builds the binding without any child lookups.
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

public final class LoaderFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBarFragment;

  private LoaderFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressBarFragment) {
    this.rootView = rootView;
    this.progressBarFragment = progressBarFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root; when attachToParent is true
    // it is added to the parent right after.
    View root = inflater.inflate(R.layout._loader_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderFragmentBinding bind(@NonNull View rootView) {
    // A null root is reported by argument name here instead of failing at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The fragment's progress view is the root, so it is reused directly; a root of another type
    // throws ClassCastException.
    RelativeLayout progressBarFragment = (RelativeLayout) rootView;

    return new LoaderFragmentBinding((RelativeLayout) rootView, progressBarFragment);
  }
}
