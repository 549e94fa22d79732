/*
 * Binds the dialog_question layout, whose root is a LinearLayout, to four TextView fields and one
 * ImageView. inflate builds the view tree from the layout, optionally adds it to a parent, and
 * then delegates to bind. bind tries each id in field order and calls the constructor only when
 * every lookup returned a view, so all fields are non-null.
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

public final class DialogQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView yes;

  private DialogQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull ImageView imgClose, @NonNull TextView no, @NonNull TextView txtTitle,
      @NonNull TextView yes) {
    this.rootView = rootView;
    this.header = header;
    this.imgClose = imgClose;
    this.no = no;
    this.txtTitle = txtTitle;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here; the inflater only borrows parent for layout
    // parameters. The addView below does the attaching, which fails if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The labeled block lets any failed lookup leave with one break while id still holds the id
    // being searched. The block ends in a return, so the code after it runs only on failure.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.no;
      // A view with this id that is not a TextView throws ClassCastException at this assignment
      // rather than breaking out, so the message below covers only absent views.
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      return new DialogQuestionBinding((LinearLayout) rootView, header, imgClose, no, txtTitle,
          yes);
    }
    // getResourceName gives the package:type/name form, so the message reads like "Missing
    // required view with ID: com.alsaria.atistore:id/yes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
