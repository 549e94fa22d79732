/*
 * Binds the dialog_upload_file layout: a LinearLayout root with two TextViews and a LoadingDots
 * view from an imported library. inflate creates the tree and calls bind, which finds btn_cancel,
 * header and loader_dialog in that order and builds the binding once all three are present.
 * Otherwise bind throws a NullPointerException naming the first missing id.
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
import com.eyalbira.loadingdots.LoadingDots;

public final class DialogUploadFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView header;

  /**
   * Typed as LoadingDots, so the loader_dialog view must be of that class or a subclass; any other
   * class fails in bind with ClassCastException.
   */
  @NonNull
  public final LoadingDots loaderDialog;

  private DialogUploadFileBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView header, @NonNull LoadingDots loaderDialog) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.header = header;
    this.loaderDialog = loaderDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_upload_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loader_dialog;
      LoadingDots loaderDialog = ViewBindings.findChildViewById(rootView, id);
      if (loaderDialog == null) {
        break missingId;
      }

      // Reached after all three lookups succeed; the cast assumes the layout's top element is a
      // LinearLayout.
      return new DialogUploadFileBinding((LinearLayout) rootView, btnCancel, header, loaderDialog);
    }
    // The message names the first missing id, for example "com.alsaria.atistore:id/btn_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
