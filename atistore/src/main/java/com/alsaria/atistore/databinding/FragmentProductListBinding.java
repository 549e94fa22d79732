/*
 * Turns the fragment_product_list layout into one object with a final typed field for each of
 * twenty-two named children: search, sort and filter controls, two RecyclerViews, an address row
 * of text views, and an included error view wrapped as an ErrorBinding. inflate builds the tree
 * from the layout and passes its root to bind. bind looks up every child by id in a fixed order
 * and builds the instance only if all are found. Otherwise it throws NullPointerException with the
 * resource name of the first child it could not find. Every field is set once in the private
 * constructor, so callers get either a complete binding or an exception.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView Clear;

  @NonNull
  public final RecyclerView RecyclerViewProductList;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final EditText edtTerm;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final LinearLayout keywordLayoutParent;

  /**
   * A nested ErrorBinding rather than a View, built in bind from the child whose id is
   * keyword_list_error.
   */
  @NonNull
  public final ErrorBinding keywordListError;

  @NonNull
  public final LinearLayout lytAddressName;

  @NonNull
  public final LinearLayout nothingFoundMessage;

  @NonNull
  public final HorizontalScrollView scrlAddressName;

  @NonNull
  public final LinearLayout searchAndFilteringBox;

  @NonNull
  public final RelativeLayout searchBox;

  @NonNull
  public final LinearLayout searchTerm;

  @NonNull
  public final LinearLayout sortFilterIcons;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final TextView txtAddress1;

  @NonNull
  public final TextView txtAddress2;

  @NonNull
  public final TextView txtAddress3;

  @NonNull
  public final TextView txtSeperater1;

  @NonNull
  public final TextView txtSeperater2;

  @NonNull
  public final TextView txtTerm;

  /**
   * Private, so instances come only from bind. The arguments are stored without checks because
   * bind has already rejected every null.
   */
  private FragmentProductListBinding(@NonNull FrameLayout rootView, @NonNull ImageView Clear,
      @NonNull RecyclerView RecyclerViewProductList, @NonNull LinearLayout categoryLayout,
      @NonNull EditText edtTerm, @NonNull ImageView filterIcon,
      @NonNull LinearLayout keywordLayoutParent, @NonNull ErrorBinding keywordListError,
      @NonNull LinearLayout lytAddressName, @NonNull LinearLayout nothingFoundMessage,
      @NonNull HorizontalScrollView scrlAddressName, @NonNull LinearLayout searchAndFilteringBox,
      @NonNull RelativeLayout searchBox, @NonNull LinearLayout searchTerm,
      @NonNull LinearLayout sortFilterIcons, @NonNull ImageView sortIcon,
      @NonNull RecyclerView tagRecycler, @NonNull TextView txtAddress1,
      @NonNull TextView txtAddress2, @NonNull TextView txtAddress3, @NonNull TextView txtSeperater1,
      @NonNull TextView txtSeperater2, @NonNull TextView txtTerm) {
    this.rootView = rootView;
    this.Clear = Clear;
    this.RecyclerViewProductList = RecyclerViewProductList;
    this.categoryLayout = categoryLayout;
    this.edtTerm = edtTerm;
    this.filterIcon = filterIcon;
    this.keywordLayoutParent = keywordLayoutParent;
    this.keywordListError = keywordListError;
    this.lytAddressName = lytAddressName;
    this.nothingFoundMessage = nothingFoundMessage;
    this.scrlAddressName = scrlAddressName;
    this.searchAndFilteringBox = searchAndFilteringBox;
    this.searchBox = searchBox;
    this.searchTerm = searchTerm;
    this.sortFilterIcons = sortFilterIcons;
    this.sortIcon = sortIcon;
    this.tagRecycler = tagRecycler;
    this.txtAddress1 = txtAddress1;
    this.txtAddress2 = txtAddress2;
    this.txtAddress3 = txtAddress3;
    this.txtSeperater1 = txtSeperater1;
    this.txtSeperater2 = txtSeperater2;
    this.txtTerm = txtTerm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root passed to bind, which is the same FrameLayout on every call.
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout attributes do not become layout params until
    // something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets layout params from parent.
    // Attachment is then decided by the flag below.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null. The caller must
      // supply a parent in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break from any lookup exits this block to the throw at its end. The ids are checked in the
    // written order, so if _clear and edt_term are both absent, the message names _clear.
    // Restoring it will then surface edt_term on the next run.
    missingId: {
      id = R.id._clear;
      // The generic result is cast to the declared type at this assignment. A child with this id
      // that is not an ImageView throws ClassCastException, not the missing-view message.
      ImageView Clear = ViewBindings.findChildViewById(rootView, id);
      if (Clear == null) {
        break missingId;
      }

      id = R.id.RecyclerView_productList;
      RecyclerView RecyclerViewProductList = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerViewProductList == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.edt_term;
      // Must be an EditText in the layout. A plain TextView with this id would fail the cast at
      // this assignment.
      EditText edtTerm = ViewBindings.findChildViewById(rootView, id);
      if (edtTerm == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.keyword_layout_parent;
      LinearLayout keywordLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (keywordLayoutParent == null) {
        break missingId;
      }

      id = R.id.keyword_list_error;
      // Fetched as a plain View because the field stores the ErrorBinding built from it, not the
      // view itself.
      View keywordListError = ViewBindings.findChildViewById(rootView, id);
      if (keywordListError == null) {
        break missingId;
      }
      // Built before the remaining lookups. If a later child is missing, this nested binding is
      // discarded along with everything else and the exception is thrown.
      final ErrorBinding binding_keywordListError = ErrorBinding.bind(keywordListError);

      id = R.id.lyt_address_name;
      LinearLayout lytAddressName = ViewBindings.findChildViewById(rootView, id);
      if (lytAddressName == null) {
        break missingId;
      }

      id = R.id.nothing_found_message;
      LinearLayout nothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundMessage == null) {
        break missingId;
      }

      id = R.id.scrl_address_name;
      // The view must be a HorizontalScrollView. Its id is checked after nothing_found_message, so
      // an absence is only reported once every earlier child is present.
      HorizontalScrollView scrlAddressName = ViewBindings.findChildViewById(rootView, id);
      if (scrlAddressName == null) {
        break missingId;
      }

      id = R.id.searchAndFilteringBox;
      LinearLayout searchAndFilteringBox = ViewBindings.findChildViewById(rootView, id);
      if (searchAndFilteringBox == null) {
        break missingId;
      }

      id = R.id.search_box;
      RelativeLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.search_term;
      LinearLayout searchTerm = ViewBindings.findChildViewById(rootView, id);
      if (searchTerm == null) {
        break missingId;
      }

      id = R.id.sort_filter_icons;
      LinearLayout sortFilterIcons = ViewBindings.findChildViewById(rootView, id);
      if (sortFilterIcons == null) {
        break missingId;
      }

      id = R.id.sort_icon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      // This and RecyclerView_productList are separate RecyclerView fields, so each needs its own
      // adapter wiring by the caller.
      id = R.id.tagRecycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      // The three address text views and the two txt_seperater views are looked up one by one.
      // Dropping any of them from the layout makes every bind call throw.
      id = R.id.txt_address1;
      TextView txtAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress1 == null) {
        break missingId;
      }

      id = R.id.txt_address2;
      TextView txtAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress2 == null) {
        break missingId;
      }

      id = R.id.txt_address3;
      TextView txtAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress3 == null) {
        break missingId;
      }

      id = R.id.txt_seperater1;
      TextView txtSeperater1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeperater1 == null) {
        break missingId;
      }

      id = R.id.txt_seperater2;
      TextView txtSeperater2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeperater2 == null) {
        break missingId;
      }

      id = R.id.txt_term;
      TextView txtTerm = ViewBindings.findChildViewById(rootView, id);
      if (txtTerm == null) {
        break missingId;
      }

      // The arguments are positional and must follow the constructor's parameter order. The cast
      // requires the layout root to be a FrameLayout, or ClassCastException is thrown here.
      return new FragmentProductListBinding((FrameLayout) rootView, Clear, RecyclerViewProductList,
          categoryLayout, edtTerm, filterIcon, keywordLayoutParent, binding_keywordListError,
          lytAddressName, nothingFoundMessage, scrlAddressName, searchAndFilteringBox, searchBox,
          searchTerm, sortFilterIcons, sortIcon, tagRecycler, txtAddress1, txtAddress2, txtAddress3,
          txtSeperater1, txtSeperater2, txtTerm);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName returns a
    // package:type/entry name, for example one ending in id/txt_term.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
