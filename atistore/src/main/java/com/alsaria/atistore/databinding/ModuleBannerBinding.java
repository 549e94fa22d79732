/*
 * Binds the module_banner layout, whose LinearLayout root holds the ImageViews banner1 and banner2
 * and the CardView cadrBanner2. inflate builds the view tree and hands it to bind. bind looks up
 * banner1, banner2 and cadr_banner2 in that order and throws a NullPointerException naming the
 * first id it cannot find, so callers get either a binding with every field set or an exception.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ModuleBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView banner1;

  @NonNull
  public final ImageView banner2;

  @NonNull
  public final CardView cadrBanner2;

  /**
   * Refers to the same LinearLayout object as rootView. It is public, while rootView is reachable
   * only through getRoot.
   */
  @NonNull
  public final LinearLayout layout;

  private ModuleBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView banner1,
      @NonNull ImageView banner2, @NonNull CardView cadrBanner2, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.banner1 = banner1;
    this.banner2 = banner2;
    this.cadrBanner2 = cadrBanner2;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner1;
      ImageView banner1 = ViewBindings.findChildViewById(rootView, R.id.banner1);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.banner2;
      ImageView banner2 = ViewBindings.findChildViewById(rootView, R.id.banner2);
      if (banner2 == null) {
        break missingId;
      }

      id = R.id.cadr_banner2;
      CardView cadrBanner2 = ViewBindings.findChildViewById(rootView, R.id.cadr_banner2);
      if (cadrBanner2 == null) {
        break missingId;
      }

      // layout is the root view itself, so it comes from a cast and needs no null check. A root
      // that is not a LinearLayout raises ClassCastException here, after all three lookups have
      // succeeded.
      LinearLayout layout = (LinearLayout) rootView;

      return new ModuleBannerBinding((LinearLayout) rootView, banner1, banner2, cadrBanner2, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
