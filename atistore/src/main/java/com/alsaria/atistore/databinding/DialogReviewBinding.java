/*
 * Gives typed access to seven views of the dialog_review layout under a RelativeLayout root. The
 * two inflate methods build the tree from the layout and then call bind, which checks each id in
 * the order the fields are declared and constructs the binding once all are found. A view absent
 * from the layout stops the checks at that id and raises a NullPointerException naming it, so a
 * partly filled binding is never returned.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView reply;

  /**
   * Declared as LinearLayout, so the view with id reply_layout must be a LinearLayout or a
   * subclass; any other class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView review;

  private DialogReviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView header,
      @NonNull ImageView icon, @NonNull TextView personName, @NonNull TextView rate,
      @NonNull TextView reply, @NonNull LinearLayout replyLayout, @NonNull TextView review) {
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.personName = personName;
    this.rate = rate;
    this.reply = reply;
    this.replyLayout = replyLayout;
    this.review = review;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent, and the caller adds
    // it to a container or dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // With review missing but all others present, every earlier check passes and the block is left
    // from the last check with id equal to R.id.review.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      // Every lookup above has succeeded by this point. The cast to RelativeLayout holds only if
      // the layout's top element is a RelativeLayout or a subclass.
      return new DialogReviewBinding((RelativeLayout) rootView, header, icon, personName, rate,
          reply, replyLayout, review);
    }
    // Only the first missing id in lookup order is reported, for example "Missing required view
    // with ID: com.alsaria.atistore:id/reply_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
