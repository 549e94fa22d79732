/*
 * Binds the dialog_send_review layout: a RelativeLayout root holding a TextView, three
 * LinearLayouts, an EditText and a RatingBar, each exposed as a public final field. Both inflate
 * overloads inflate the layout and pass its root to bind, which resolves the six ids one by one
 * and builds the binding only after the last one succeeds. Callers read and change the views
 * through these fields; the binding keeps no other state.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogSendReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout mask;

  @NonNull
  public final EditText message;

  @NonNull
  public final RatingBar rate;

  @NonNull
  public final LinearLayout send;

  private DialogSendReviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerTitle,
      @NonNull LinearLayout layout, @NonNull LinearLayout mask, @NonNull EditText message,
      @NonNull RatingBar rate, @NonNull LinearLayout send) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.layout = layout;
    this.mask = mask;
    this.message = message;
    this.rate = rate;
    this.send = send;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only parent's layout parameters are used at this step. The addView below attaches the root
    // when asked, and for that parent must not be null.
    View root = inflater.inflate(R.layout.dialog_send_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.mask;
      LinearLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rate;
      // Typed as RatingBar, so the rate view in this layout must be a RatingBar; a view of another
      // class throws ClassCastException before the send lookup runs.
      RatingBar rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.send;
      LinearLayout send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // All six lookups have returned views by now; the cast of rootView to RelativeLayout depends
      // on the layout's top element.
      return new DialogSendReviewBinding((RelativeLayout) rootView, headerTitle, layout, mask,
          message, rate, send);
    }
    // The message names the first missing id in lookup order, for example
    // "com.alsaria.atistore:id/send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
