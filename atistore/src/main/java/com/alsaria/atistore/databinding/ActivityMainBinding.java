package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.eyalbira.loadingdots.LoadingDots;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id R.id.ati_rayan; the field name differs from the id, so search the
   * layout by that id.
   */
  @NonNull
  public final TextView alsaRia;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CopyRightBinding includeAlsariaSign;

  @NonNull
  public final ImageView launchImg;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final TextView name;

  /**
   * A LoadingDots animation view found under R.id.progress_bar, not an Android ProgressBar.
   */
  @NonNull
  public final LoadingDots progressBar;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView alsaRia,
      @NonNull FrameLayout frameLayout, @NonNull CopyRightBinding includeAlsariaSign,
      @NonNull ImageView launchImg, @NonNull ImageView logo, @NonNull LinearLayout logoLayout,
      @NonNull TextView name, @NonNull LoadingDots progressBar) {
    this.rootView = rootView;
    this.alsaRia = alsaRia;
    this.frameLayout = frameLayout;
    this.includeAlsariaSign = includeAlsariaSign;
    this.launchImg = launchImg;
    this.logo = logo;
    this.logoLayout = logoLayout;
    this.name = name;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is attached with
   * addView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding manually means bind always receives the layout's own root,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // The lookup order is ati_rayan, frame_layout, include_alsaria_sign, launch_img, logo,
    // logo_layout, name, progress_bar; the first null ends the block with id set to that view's
    // id.
    missingId: {
      id = R.id.ati_rayan;
      TextView alsaRia = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alsaRia == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.include_alsaria_sign;
      // The include is fetched as a plain View so it can be wrapped in its own binding; a null
      // here reports R.id.include_alsaria_sign.
      View includeAlsariaSign = ViewBindings.findChildViewById(rootView, id);
      if (includeAlsariaSign == null) {
        break missingId;
      }
      CopyRightBinding binding_includeAlsariaSign = CopyRightBinding.bind(includeAlsariaSign);

      id = R.id.launch_img;
      ImageView launchImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (launchImg == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      LinearLayout logoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LoadingDots progressBar = (LoadingDots) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all eight lookups succeed, so a root of
      // another type raises ClassCastException at this point.
      return new ActivityMainBinding((RelativeLayout) rootView, alsaRia, frameLayout,
          binding_includeAlsariaSign, launchImg, logo, logoLayout, name, progressBar);
    }
    // The message carries the full resource name, so an absent logo yields "Missing required view
    // with ID: com.alsaria.atistore:id/logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
