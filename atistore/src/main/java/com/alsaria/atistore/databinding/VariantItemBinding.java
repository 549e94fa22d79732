/*
 * Gives typed access to the variant item layout's LinearLayout root and seven child views: two
 * TextViews, two ImageViews, two LinearLayouts and a FrameLayout. The inflate overloads build the
 * tree and hand it to bind. bind resolves all seven ids in alphabetical order and returns a
 * binding only if every one is found; otherwise it throws a NullPointerException naming the first
 * id that failed. The fields are final, so a binding stays tied to the views it was built from.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class VariantItemBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final ImageView variantColor;

  @NonNull
  public final ImageView variantColorBorder;

  @NonNull
  public final LinearLayout variantColorLayout;

  @NonNull
  public final FrameLayout variantLayout;

  @NonNull
  public final TextView variantName;

  @NonNull
  public final LinearLayout variantNameLayout;

  private VariantItemBinding(@NonNull LinearLayout rootView, @NonNull TextView colorName,
      @NonNull ImageView variantColor, @NonNull ImageView variantColorBorder,
      @NonNull LinearLayout variantColorLayout, @NonNull FrameLayout variantLayout,
      @NonNull TextView variantName, @NonNull LinearLayout variantNameLayout) {
    this.rootView = rootView;
    this.colorName = colorName;
    this.variantColor = variantColor;
    this.variantColorBorder = variantColorBorder;
    this.variantColorLayout = variantColorLayout;
    this.variantLayout = variantLayout;
    this.variantName = variantName;
    this.variantNameLayout = variantNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating detached: no parent and attachToParent false.
   */
  @NonNull
  public static VariantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false and adding the view afterwards keeps the inflate call the
   * same whichever flag is passed; true requires a non-null parent.
   */
  @NonNull
  public static VariantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.variant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VariantItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Example: if variant_color_border is missing, the first two lookups succeed, id is set to
    // variant_color_border and the null check breaks out. The message then names that id and never
    // the later ones.
    missingId: {
      id = R.id.color_name;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.variant_color;
      ImageView variantColor = ViewBindings.findChildViewById(rootView, id);
      if (variantColor == null) {
        break missingId;
      }

      id = R.id.variant_color_border;
      ImageView variantColorBorder = ViewBindings.findChildViewById(rootView, id);
      if (variantColorBorder == null) {
        break missingId;
      }

      id = R.id.variant_color_layout;
      LinearLayout variantColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (variantColorLayout == null) {
        break missingId;
      }

      id = R.id.variant_layout;
      FrameLayout variantLayout = ViewBindings.findChildViewById(rootView, id);
      if (variantLayout == null) {
        break missingId;
      }

      id = R.id.variant_name;
      TextView variantName = ViewBindings.findChildViewById(rootView, id);
      if (variantName == null) {
        break missingId;
      }

      id = R.id.variant_name_layout;
      LinearLayout variantNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (variantNameLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what makes the NonNull
      // field annotations hold.
      return new VariantItemBinding((LinearLayout) rootView, colorName, variantColor,
          variantColorBorder, variantColorLayout, variantLayout, variantName, variantNameLayout);
    }
    // getResourceName yields the full package:type/entry name, so the exception text identifies
    // the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
