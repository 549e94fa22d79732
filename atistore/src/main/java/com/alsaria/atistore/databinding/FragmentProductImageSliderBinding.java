/*
 * Turns the fragment_product_image_slider layout into one object holding typed references to its
 * header, indicator and pager. inflate builds the view tree and hands its root to bind. bind finds
 * each child by id and wraps the header child in a nested HeaderBinding. If any of the three is
 * absent, bind throws a NullPointerException naming the first missing id, so a returned instance
 * never holds a null reference.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.atistore.R;

import me.relex.circleindicator.CircleIndicator;

public final class FragmentProductImageSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager pager;

  private FragmentProductImageSliderBinding(@NonNull FrameLayout rootView,
      @NonNull HeaderBinding header, @NonNull CircleIndicator indicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.header = header;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from its layout
    // attributes, and false keeps the root detached so it is attached just below. With a null
    // parent no such params are created.
    View root = inflater.inflate(R.layout.fragment_product_image_slider, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductImageSliderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each break skips the constructor and lands on the throw below while id still holds the
    // failed lookup. If both indicator and pager are absent, only indicator is reported, because
    // it is checked first.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the null check, so HeaderBinding.bind never receives null. Any exception
      // it throws propagates out of this bind.
      final HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. Any other root type fails here with
      // ClassCastException rather than with the missing-view message.
      return new FragmentProductImageSliderBinding((FrameLayout) rootView, binding_header,
          indicator, pager);
    }
    // getResourceName returns a package:type/entry name, so a missing pager is reported as a name
    // ending in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
