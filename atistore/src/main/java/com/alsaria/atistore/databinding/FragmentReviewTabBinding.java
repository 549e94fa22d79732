/*
 * Turns the fragment_review_tab layout into one object holding typed references to a ListView, a
 * no-results container, a send-review container and its icon TextView, under a RelativeLayout
 * root. inflate builds the tree and passes the root to bind. bind resolves each child by id in
 * order and throws NullPointerException naming the first that is absent. A returned instance
 * therefore has all four fields non-null.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentReviewTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout nothingFoundMessage;

  @NonNull
  public final LinearLayout sendReview;

  @NonNull
  public final TextView sendReviewIcon;

  private FragmentReviewTabBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull LinearLayout nothingFoundMessage, @NonNull LinearLayout sendReview,
      @NonNull TextView sendReviewIcon) {
    this.rootView = rootView;
    this.list = list;
    this.nothingFoundMessage = nothingFoundMessage;
    this.sendReview = sendReview;
    this.sendReviewIcon = sendReviewIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater only takes layout params from parent. Whether the root is added is
    // left to the flag below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_review_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewTabBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Checks run in field order from list to send_review_icon. If list and send_review are both
    // absent, only list appears in the exception.
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nothing_found_message;
      LinearLayout nothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundMessage == null) {
        break missingId;
      }

      id = R.id.send_review;
      LinearLayout sendReview = ViewBindings.findChildViewById(rootView, id);
      if (sendReview == null) {
        break missingId;
      }

      id = R.id.send_review_icon;
      // The generic lookup casts to TextView at this assignment, so a differently typed view with
      // this id throws ClassCastException instead of reaching the null check.
      TextView sendReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendReviewIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching the getRoot return
      // type. Any other root throws ClassCastException here.
      return new FragmentReviewTabBinding((RelativeLayout) rootView, list, nothingFoundMessage,
          sendReview, sendReviewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the failed lookup in package:type/entry form, taken from id as it stood at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
