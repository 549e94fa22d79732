/*
 * Binds the small category item: a RelativeLayout root containing a LinearLayout and a circular
 * image view from the circleimageview library. Callers either inflate through one of the overloads
 * or call bind on an existing tree. Both paths end in bind, which requires both children and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SmallCategoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The inner LinearLayout, looked up by id; the root stays private behind getRoot.
   */
  @NonNull
  public final LinearLayout category;

  @NonNull
  public final CircleImageView categoryImage;

  private SmallCategoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout category, @NonNull CircleImageView categoryImage) {
    this.rootView = rootView;
    this.category = category;
    this.categoryImage = categoryImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToParent true the root is added
    // afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.small_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallCategoryItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_image;
      // The assignment casts the found view to CircleImageView, so a different widget at this id
      // raises ClassCastException.
      CircleImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      return new SmallCategoryItemBinding((RelativeLayout) rootView, category, categoryImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
