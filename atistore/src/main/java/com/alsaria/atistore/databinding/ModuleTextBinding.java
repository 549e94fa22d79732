/*
 * Binds the module_text layout, a RelativeLayout root with one JustifiedTextView, text. With only
 * one required child, bind skips the labeled block used elsewhere for several lookups and throws
 * directly when text is absent.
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
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public final class ModuleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final JustifiedTextView text;

  private ModuleTextBinding(@NonNull RelativeLayout rootView, @NonNull JustifiedTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleTextBinding bind(@NonNull View rootView) {
    // A null result means text was not found under rootView, and the message then carries its
    // resource name. The RelativeLayout cast below runs only after this lookup succeeds.
    JustifiedTextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(R.id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ModuleTextBinding((RelativeLayout) rootView, text);
  }
}
