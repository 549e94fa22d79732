/*
 * Binds R.layout._copy_right, a RelativeLayout root, to final fields for two LinearLayouts and a
 * TextView. inflate builds the view tree and calls bind, which requires all three children to be
 * present before it calls the private constructor.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class CopyRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout alsariaSign;

  @NonNull
  public final TextView powerBy;

  @NonNull
  public final LinearLayout powerByLayout;

  /**
   * Private; only bind calls it, after every lookup has succeeded, so no field is ever null.
   */
  private CopyRightBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout alsariaSign,
      @NonNull TextView powerBy, @NonNull LinearLayout powerByLayout) {
    this.rootView = rootView;
    this.alsariaSign = alsariaSign;
    this.powerBy = powerBy;
    this.powerByLayout = powerByLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; the root goes into parent through addView only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout._copy_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyRightBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run alsaria_sign, then power_by, then power_by_layout. The id still held in id when
    // a lookup fails is the one named in the exception.
    missingId: {
      id = R.id.alsaria_sign;
      LinearLayout alsariaSign = ViewBindings.findChildViewById(rootView, id);
      if (alsariaSign == null) {
        break missingId;
      }

      id = R.id.power_by;
      TextView powerBy = ViewBindings.findChildViewById(rootView, id);
      if (powerBy == null) {
        break missingId;
      }

      id = R.id.power_by_layout;
      LinearLayout powerByLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerByLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all three lookups, so a root of another type that
      // still has the children throws ClassCastException here.
      return new CopyRightBinding((RelativeLayout) rootView, alsariaSign, powerBy, powerByLayout);
    }
    // For example, if power_by_layout is absent, the resulting message ends in
    // :id/power_by_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
