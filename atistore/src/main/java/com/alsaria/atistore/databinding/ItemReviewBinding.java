/*
 * Holds typed references to the views of one review item layout whose root is a LinearLayout. The
 * inflate overloads create that layout and pass its root to bind. bind looks up ten child ids in
 * turn and builds the binding through the private constructor only when every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first id not found. Once a binding exists,
 * all of its fields are non-null.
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

public final class ItemReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView rate;

  @NonNull
  public final ImageView rateIcon;

  @NonNull
  public final TextView reply;

  @NonNull
  public final ImageView replyIcon;

  @NonNull
  public final ImageView replyIcon1;

  @NonNull
  public final RelativeLayout replyLayout;

  @NonNull
  public final TextView review;

  /**
   * A descendant with the id root, distinct from rootView. Because bind's lookups skip the outer
   * view, this is always a view beneath it, and getRoot does not return it.
   */
  @NonNull
  public final LinearLayout root;

  private ItemReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView personName, @NonNull TextView rate, @NonNull ImageView rateIcon,
      @NonNull TextView reply, @NonNull ImageView replyIcon, @NonNull ImageView replyIcon1,
      @NonNull RelativeLayout replyLayout, @NonNull TextView review, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.date = date;
    this.personName = personName;
    this.rate = rate;
    this.rateIcon = rateIcon;
    this.reply = reply;
    this.replyIcon = replyIcon;
    this.replyIcon1 = replyIcon1;
    this.replyLayout = replyLayout;
    this.review = review;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so addView is never reached, and the root gets no layout
    // params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches there, so the inflater returns
    // the item's own root. Attaching, if requested, is the addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the field names. If both date and review are absent,
      // the date lookup breaks first and date is the id named.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      id = R.id.rate_icon;
      ImageView rateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.reply_icon;
      ImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.reply_icon1;
      ImageView replyIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon1 == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      RelativeLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the outer view to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ItemReviewBinding((LinearLayout) rootView, date, personName, rate, rateIcon, reply,
          replyIcon, replyIcon1, replyLayout, review, root);
    }
    // id holds the id of the first lookup that failed, so the message names that view, e.g.
    // "com.alsaria.atistore:id/reply_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
