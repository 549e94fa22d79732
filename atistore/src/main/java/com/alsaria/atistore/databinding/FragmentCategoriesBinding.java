/*
 * Binds the views of the categories fragment layout to typed fields, so callers reach them without
 * their own lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_categories and passes it to bind. bind looks up each of the seven required
 * children by id and creates the instance only when all are found; otherwise it throws. The
 * instance keeps the root FrameLayout for getRoot, and its fields are final after construction.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final ImageView imgHeaderSearch;

  /**
   * Holds a nested binding for the included error layout rather than a raw view. It is built from
   * the view found under keyword_list_error.
   */
  @NonNull
  public final ErrorBinding keywordListError;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout lytHeaderSearch;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final TextView txtHeaderTerm;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout categoryLayout, @NonNull ImageView imgHeaderSearch,
      @NonNull ErrorBinding keywordListError, @NonNull ListView list,
      @NonNull LinearLayout lytHeaderSearch, @NonNull RecyclerView tagRecycler,
      @NonNull TextView txtHeaderTerm) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.imgHeaderSearch = imgHeaderSearch;
    this.keywordListError = keywordListError;
    this.list = list;
    this.lytHeaderSearch = lytHeaderSearch;
    this.tagRecycler = tagRecycler;
    this.txtHeaderTerm = txtHeaderTerm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false, so the inflater can take layout parameters
    // from it without attaching; attaching is then done by hand below. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first null, leaving id set to that view's id.
    // For example, if category_layout is found but img_header_search is absent, the break happens
    // at the second lookup. The exception then names img_header_search, even if later views are
    // also missing.
    missingId: {
      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.img_header_search;
      ImageView imgHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderSearch == null) {
        break missingId;
      }

      id = R.id.keyword_list_error;
      View keywordListError = ViewBindings.findChildViewById(rootView, id);
      if (keywordListError == null) {
        break missingId;
      }
      // Reached only after the null check, so ErrorBinding.bind is never given null.
      ErrorBinding binding_keywordListError = ErrorBinding.bind(keywordListError);

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.lyt_header_search;
      LinearLayout lytHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (lytHeaderSearch == null) {
        break missingId;
      }

      id = R.id.tagRecycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.txt_header_term;
      TextView txtHeaderTerm = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderTerm == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCategoriesBinding((FrameLayout) rootView, categoryLayout, imgHeaderSearch,
          binding_keywordListError, list, lytHeaderSearch, tagRecycler, txtHeaderTerm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
