/*
 * Holds typed references to the views of the product review card layout. Callers get an instance
 * through either inflate overload, or through bind on a view that is already inflated. Inflate
 * builds the view tree from the layout and hands it to bind. Bind looks up all nine child views by
 * ID and builds the instance only when every one is found. The public fields are final and fixed
 * once constructed, and getRoot returns the CardView root.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ItemProductReviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView reply;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView review;

  /**
   * Private, so bind is the only way to create an instance; the arguments arrive in the same order
   * bind looks them up.
   */
  private ItemProductReviewBinding(@NonNull CardView rootView, @NonNull ImageView icon,
      @NonNull ImageView icon1, @NonNull ImageView image, @NonNull LinearLayout item,
      @NonNull TextView person_name, @NonNull TextView product_name, @NonNull TextView reply,
      @NonNull LinearLayout reply_layout, @NonNull TextView review) {
    this.rootView = rootView;
    this.icon = icon;
    this.icon1 = icon1;
    this.image = image;
    this.item = item;
    this.personName = person_name;
    this.productName = product_name;
    this.reply = reply;
    this.replyLayout = reply_layout;
    this.review = review;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and then calling addView keeps the return value equal to the card itself,
    // since inflating with attach true would return the parent instead. When attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_product_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the missing view's
    // ID, which skips the return.
    missingId: {
      id = R.id.icon;
      // Lookups run in a fixed order, so only the first missing view is reported: if both icon and
      // review are absent, the exception names icon.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView person_name = ViewBindings.findChildViewById(rootView, id);
      if (person_name == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView product_name = ViewBindings.findChildViewById(rootView, id);
      if (product_name == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      LinearLayout reply_layout = ViewBindings.findChildViewById(rootView, id);
      if (reply_layout == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root throws
      // ClassCastException.
      return new ItemProductReviewBinding((CardView) rootView, icon, icon1, image, item,
          person_name, product_name, reply, reply_layout, review);
    }
    // Converts the numeric ID into its resource name for the message, so a missing reply view is
    // reported by its resource name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
