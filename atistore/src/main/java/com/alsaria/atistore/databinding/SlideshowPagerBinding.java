/*
 * Binds the slideshow pager page, a ConstraintLayout root with an ImageView and a plain View. The
 * inflate overloads create the tree from the slideshow_pager layout and pass it to bind. bind
 * looks up image_slider, then view_silder, and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class SlideshowPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageSlider;

  /**
   * Typed as plain View, so any widget class at that id satisfies the lookup; callers that need
   * widget-specific methods must cast.
   */
  @NonNull
  public final View viewSilder;

  private SlideshowPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageSlider,
      @NonNull View viewSilder) {
    this.rootView = rootView;
    this.imageSlider = imageSlider;
    this.viewSilder = viewSilder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideshowPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, which leaves placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideshowPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slideshow_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideshowPagerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.image_slider;
      ImageView imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.view_silder;
      View viewSilder = ViewBindings.findChildViewById(rootView, id);
      if (viewSilder == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout or a
      // subclass.
      return new SlideshowPagerBinding((ConstraintLayout) rootView, imageSlider, viewSilder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
