/*
 * Binds the dialog_uninstall layout: its LinearLayout root plus five children found by id, namely
 * two TextViews, a JustifiedTextView and two LinearLayouts. The inflate overloads produce the tree
 * from the layout and pass the root to bind, optionally after adding it to a parent. bind checks
 * the ids in field order and only then calls the private constructor, so a returned binding has
 * every field set.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public final class DialogUninstallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * icon is held as a TextView, not an ImageView, so the view with this id in the layout must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView icon;

  @NonNull
  public final JustifiedTextView message;

  @NonNull
  public final TextView ok;

  @NonNull
  public final LinearLayout optionalUpdate;

  @NonNull
  public final LinearLayout rootLayout;

  private DialogUninstallBinding(@NonNull LinearLayout rootView, @NonNull TextView icon,
      @NonNull JustifiedTextView message, @NonNull TextView ok,
      @NonNull LinearLayout optionalUpdate, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.ok = ok;
    this.optionalUpdate = optionalUpdate;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUninstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUninstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so a true value
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_uninstall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUninstallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // A missing view leaves the block with id still set to that view's id. For example, with only
    // rootLayout absent, all four earlier lookups pass and the block is left from the last check.
    missingId: {
      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      JustifiedTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.optional_update;
      LinearLayout optionalUpdate = ViewBindings.findChildViewById(rootView, id);
      if (optionalUpdate == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; otherwise ClassCastException is thrown
      // here, after all lookups succeeded.
      return new DialogUninstallBinding((LinearLayout) rootView, icon, message, ok,
          optionalUpdate, rootLayout);
    }
    // Only the first missing view in lookup order is named, for example
    // "com.alsaria.atistore:id/optional_update".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
