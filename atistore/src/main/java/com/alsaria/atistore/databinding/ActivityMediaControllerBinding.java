/*
 * Holds typed, non-null references to the views of R.layout.activity_media_controller, whose root
 * is a RelativeLayout. Callers get an instance from inflate, which builds the layout and hands the
 * new root to bind, or by passing an already inflated root straight to bind. bind looks up the
 * twenty-two child views by id in a fixed order and only then calls the private constructor, so an
 * instance never exists with a null field. Instances share no state; each one holds the views of a
 * single inflated root.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ActivityMediaControllerBinding implements ViewBinding {
  /**
   * The root as given to bind, kept private and exposed through getRoot with its RelativeLayout
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once by the constructor from a view that bind has
   * already found, so reading one never yields null while the binding exists.
   */
  @NonNull
  public final ImageButton bottomFullscreen;

  @NonNull
  public final ImageButton bottomPause;

  @NonNull
  public final SeekBar bottomSeekbar;

  @NonNull
  public final TextView bottomTime;

  @NonNull
  public final TextView bottomTimeCurrent;

  @NonNull
  public final ImageView imageCenterBg;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutCenter;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RelativeLayout moreOption;

  @NonNull
  public final TextView overview;

  @NonNull
  public final LinearLayout overviewLayout;

  @NonNull
  public final ProgressBar progressCenter;

  @NonNull
  public final RelativeLayout saveToGallery;

  @NonNull
  public final ImageView saveToGalleryIcon;

  @NonNull
  public final TextView saveToGalleryTitle;

  @NonNull
  public final RelativeLayout share;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final ImageButton topBack;

  @NonNull
  public final TextView topTitle;

  /**
   * Private, so bind is the only way to build an instance; the arguments arrive in field order and
   * are stored without further checks.
   */
  private ActivityMediaControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton bottomFullscreen, @NonNull ImageButton bottomPause,
      @NonNull SeekBar bottomSeekbar, @NonNull TextView bottomTime,
      @NonNull TextView bottomTimeCurrent, @NonNull ImageView imageCenterBg,
      @NonNull LinearLayout layoutBottom, @NonNull FrameLayout layoutCenter,
      @NonNull RelativeLayout layoutTop, @NonNull ImageView more,
      @NonNull RelativeLayout moreOption, @NonNull TextView overview,
      @NonNull LinearLayout overviewLayout, @NonNull ProgressBar progressCenter,
      @NonNull RelativeLayout saveToGallery, @NonNull ImageView saveToGalleryIcon,
      @NonNull TextView saveToGalleryTitle, @NonNull RelativeLayout share,
      @NonNull ImageView shareIcon, @NonNull TextView shareTitle, @NonNull ImageButton topBack,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.bottomFullscreen = bottomFullscreen;
    this.bottomPause = bottomPause;
    this.bottomSeekbar = bottomSeekbar;
    this.bottomTime = bottomTime;
    this.bottomTimeCurrent = bottomTimeCurrent;
    this.imageCenterBg = imageCenterBg;
    this.layoutBottom = layoutBottom;
    this.layoutCenter = layoutCenter;
    this.layoutTop = layoutTop;
    this.more = more;
    this.moreOption = moreOption;
    this.overview = overview;
    this.overviewLayout = overviewLayout;
    this.progressCenter = progressCenter;
    this.saveToGallery = saveToGallery;
    this.saveToGalleryIcon = saveToGalleryIcon;
    this.saveToGalleryTitle = saveToGalleryTitle;
    this.share = share;
    this.shareIcon = shareIcon;
    this.shareTitle = shareTitle;
    this.topBack = topBack;
    this.topTitle = topTitle;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflated root gets no layout
   * params derived from a parent.
   */
  @NonNull
  public static ActivityMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added with parent.addView.
   */
  @NonNull
  public static ActivityMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still receives parent so the root's layout
    // params can be created for that parent type; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_media_controller, parent, false);
    // addView runs before bind, so if a required view is missing the exception is thrown after the
    // root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere; it must be a RelativeLayout, or the cast when building the
   * instance throws ClassCastException, and it must contain every required id.
   */
  @NonNull
  public static ActivityMediaControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups go in field order from bottom_fullscreen to top_title, each overwriting id first,
      // so when a lookup returns null id still names that view; ViewBindings.findChildViewById
      // searches beneath rootView, not rootView itself.
      id = R.id.bottom_fullscreen;
      ImageButton bottomFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (bottomFullscreen == null) {
        break missingId;
      }

      id = R.id.bottom_pause;
      ImageButton bottomPause = ViewBindings.findChildViewById(rootView, id);
      if (bottomPause == null) {
        break missingId;
      }

      id = R.id.bottom_seekbar;
      SeekBar bottomSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeekbar == null) {
        break missingId;
      }

      id = R.id.bottom_time;
      TextView bottomTime = ViewBindings.findChildViewById(rootView, id);
      if (bottomTime == null) {
        break missingId;
      }

      id = R.id.bottom_time_current;
      TextView bottomTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (bottomTimeCurrent == null) {
        break missingId;
      }

      id = R.id.image_center_bg;
      ImageView imageCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (imageCenterBg == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_center;
      FrameLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_option;
      RelativeLayout moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.overview;
      TextView overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.overview_layout;
      LinearLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = R.id.progress_center;
      ProgressBar progressCenter = ViewBindings.findChildViewById(rootView, id);
      if (progressCenter == null) {
        break missingId;
      }

      id = R.id.save_to_gallery;
      RelativeLayout saveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (saveToGallery == null) {
        break missingId;
      }

      id = R.id.save_to_gallery_icon;
      ImageView saveToGalleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveToGalleryIcon == null) {
        break missingId;
      }

      id = R.id.save_to_gallery_title;
      TextView saveToGalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (saveToGalleryTitle == null) {
        break missingId;
      }

      id = R.id.share;
      RelativeLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.top_back;
      ImageButton topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups found a view; the root is cast here, after the
      // lookups.
      return new ActivityMediaControllerBinding((RelativeLayout) rootView, bottomFullscreen,
          bottomPause, bottomSeekbar, bottomTime, bottomTimeCurrent, imageCenterBg, layoutBottom,
          layoutCenter, layoutTop, more, moreOption, overview, overviewLayout, progressCenter,
          saveToGallery, saveToGalleryIcon, saveToGalleryTitle, share, shareIcon, shareTitle,
          topBack, topTitle);
    }
    // getResourceName turns the numeric id into its full resource name of the form
    // package:id/entry, so a missing share_icon gives a name ending in :id/share_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned, and lookups after the failing one are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
