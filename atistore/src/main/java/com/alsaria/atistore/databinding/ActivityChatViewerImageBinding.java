/*
 * Holds typed references to the views of the activity_chat_viewer_image layout: a close button and
 * a more-options button in a header bar, a ViewPager, and a CircleIndicator from the me.relex
 * library. inflate builds the view tree and hands it to bind. bind resolves the five children in
 * order and either returns a filled binding or throws a NullPointerException naming the first
 * missing id.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.atistore.R;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityChatViewerImageBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot; unlike some sibling layouts, this one has no
   * public alias for the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView moreOptionButton;

  @NonNull
  public final ViewPager pager;

  private ActivityChatViewerImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull RelativeLayout header,
      @NonNull CircleIndicator indicator, @NonNull ImageView moreOptionButton,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.close = close;
    this.header = header;
    this.indicator = indicator;
    this.moreOptionButton = moreOptionButton;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatViewerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it receives addView.
   */
  @NonNull
  public static ActivityChatViewerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding manually keeps the returned root equal to the
    // layout's own root, which bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_chat_viewer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatViewerImageBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups run close, header, indicator, more_option_button, pager; the first null breaks out
    // with id still set to that view's id.
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = (CircleIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.more_option_button;
      ImageView moreOptionButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreOptionButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casting rootView here throws ClassCastException if the layout root is not a
      // RelativeLayout; this check happens only after all five lookups succeed.
      return new ActivityChatViewerImageBinding((RelativeLayout) rootView, close, header, indicator,
          moreOptionButton, pager);
    }
    // The resource name of the failing id becomes the exception message, for example "Missing
    // required view with ID: com.alsaria.atistore:id/pager" when the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
