/*
 * Binds the dialog_version layout: a LinearLayout root with seven views found by id, namely an
 * ImageView, three TextViews and three LinearLayouts. Both inflate overloads build the tree and
 * end in bind, which looks the ids up in field order and constructs the binding only when every
 * lookup returned a view. On the first failure it throws a NullPointerException naming that id, so
 * a partly filled binding is never returned.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout newChangesLayout;

  @NonNull
  public final TextView newVersion;

  @NonNull
  public final LinearLayout ok;

  /**
   * rootLayout is found by id in bind and is a different field from rootView, the view bind was
   * given.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView yourVersion;

  private DialogVersionBinding(@NonNull LinearLayout rootView, @NonNull ImageView exit,
      @NonNull TextView headerTitle, @NonNull LinearLayout newChangesLayout,
      @NonNull TextView newVersion, @NonNull LinearLayout ok, @NonNull LinearLayout rootLayout,
      @NonNull TextView yourVersion) {
    this.rootView = rootView;
    this.exit = exit;
    this.headerTitle = headerTitle;
    this.newChangesLayout = newChangesLayout;
    this.newVersion = newVersion;
    this.ok = ok;
    this.rootLayout = rootLayout;
    this.yourVersion = yourVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the returned root has no parent and must be added by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The addView below does the attaching and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // With exit and header_title present but new_changes_layout absent, the third check breaks out
    // with id equal to R.id.new_changes_layout, and the lookups after it never run.
    missingId: {
      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.new_changes_layout;
      LinearLayout newChangesLayout = ViewBindings.findChildViewById(rootView, id);
      if (newChangesLayout == null) {
        break missingId;
      }

      id = R.id.new_version;
      TextView newVersion = ViewBindings.findChildViewById(rootView, id);
      if (newVersion == null) {
        break missingId;
      }

      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.your_version;
      TextView yourVersion = ViewBindings.findChildViewById(rootView, id);
      if (yourVersion == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogVersionBinding((LinearLayout) rootView, exit, headerTitle, newChangesLayout,
          newVersion, ok, rootLayout, yourVersion);
    }
    // The resource name has the package:type/name form, for example "Missing required view with
    // ID: com.alsaria.atistore:id/your_version".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
