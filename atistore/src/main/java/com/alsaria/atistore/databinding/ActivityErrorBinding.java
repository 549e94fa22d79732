/*
 * Binds the activity_error layout: an EditText for the error message inside a RelativeLayout root.
 * inflate builds the tree and bind resolves the single child by id, or throws a
 * NullPointerException naming msgError.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ActivityErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText msgError;

  /**
   * The same RelativeLayout as the private root, cast from the argument in bind instead of found
   * by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private ActivityErrorBinding(@NonNull RelativeLayout rootView, @NonNull EditText msgError,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.msgError = msgError;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the root is attached by addView after
    // inflation.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // msgError is the only lookup, so a break here always reports R.id.msgError.
    missingId: {
      id = R.id.msgError;
      EditText msgError = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (msgError == null) {
        break missingId;
      }

      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ActivityErrorBinding((RelativeLayout) rootView, msgError, rootLayout);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
