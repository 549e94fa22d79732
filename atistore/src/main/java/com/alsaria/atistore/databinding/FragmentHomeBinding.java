/*
 * Gives typed access to the views of the home screen layout so callers need not look each one up
 * by ID. A caller either calls inflate, which builds the layout from R.layout.fragment_home and
 * passes its root to bind, or calls bind directly on a root view that is already inflated. bind
 * resolves every required view once, in a fixed order. It stops with a NullPointerException at the
 * first ID it cannot find, so a binding object only exists when all of its view fields have been
 * found. After construction the object holds no other state, and its fields keep pointing at the
 * same views for the life of that view tree.
 */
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.alsaria.atistore.R;
import com.rd.PageIndicatorView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The top of the inflated tree, kept private and exposed through getRoot. bind casts the root it
   * is given to FrameLayout, so the layout's outermost element must be a FrameLayout or binding
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutCategory;

  @NonNull
  public final CardView LinearLayoutSlideViewpager;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final LinearLayout defaultImage;

  @NonNull
  public final ImageView goftino;

  @NonNull
  public final CardView goftinoLayout;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final LinearLayout headerParent;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView imgChat;

  @NonNull
  public final ImageView imgContactUs;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final ImageView imgHeaderSearch;

  @NonNull
  public final ImageView imgMostOrders;

  @NonNull
  public final PageIndicatorView indicator;

  /**
   * Holds a nested binding for the view found under R.id.keyword_list_error rather than that view
   * itself. bind builds it with ErrorBinding.bind, so its own inner views are resolved at the same
   * moment as this binding's views.
   */
  @NonNull
  public final ErrorBinding keywordListError;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout linChat;

  @NonNull
  public final LinearLayout linContactUs;

  @NonNull
  public final LinearLayout linFavorite;

  @NonNull
  public final LinearLayout linMostOrders;

  @NonNull
  public final LinearLayout linOrders;

  @NonNull
  public final LinearLayout lytHeaderSearch;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Found by searching only beneath this binding's root. Another layout that reuses the rootLayout
   * ID does not interfere, because each binding searches its own tree.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LoopingViewPager slideViewpager;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final TextView tagTitle;

  @NonNull
  public final TextView txtContactUs;

  @NonNull
  public final TextView txtHeaderTerm;

  @NonNull
  public final TextView txtOrders;

  private FragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout LinearLayoutCategory, @NonNull CardView LinearLayoutSlideViewpager,
      @NonNull RecyclerView categoryList, @NonNull LinearLayout defaultImage,
      @NonNull ImageView goftino, @NonNull CardView goftinoLayout, @NonNull RelativeLayout header,
      @NonNull ImageView headerLogo, @NonNull LinearLayout headerParent,
      @NonNull TextView headerTitle, @NonNull ImageView imgChat, @NonNull ImageView imgContactUs,
      @NonNull ImageView imgFavorite, @NonNull ImageView imgHeaderSearch,
      @NonNull ImageView imgMostOrders, @NonNull PageIndicatorView indicator,
      @NonNull ErrorBinding keywordListError, @NonNull LinearLayout layout,
      @NonNull LinearLayout linChat, @NonNull LinearLayout linContactUs,
      @NonNull LinearLayout linFavorite, @NonNull LinearLayout linMostOrders,
      @NonNull LinearLayout linOrders, @NonNull LinearLayout lytHeaderSearch,
      @NonNull ImageView menuIcon, @NonNull RelativeLayout rootLayout,
      @NonNull LoopingViewPager slideViewpager, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout tagLayout, @NonNull RecyclerView tagRecycler,
      @NonNull TextView tagTitle, @NonNull TextView txtContactUs, @NonNull TextView txtHeaderTerm,
      @NonNull TextView txtOrders) {
    this.rootView = rootView;
    this.LinearLayoutCategory = LinearLayoutCategory;
    this.LinearLayoutSlideViewpager = LinearLayoutSlideViewpager;
    this.categoryList = categoryList;
    this.defaultImage = defaultImage;
    this.goftino = goftino;
    this.goftinoLayout = goftinoLayout;
    this.header = header;
    this.headerLogo = headerLogo;
    this.headerParent = headerParent;
    this.headerTitle = headerTitle;
    this.imgChat = imgChat;
    this.imgContactUs = imgContactUs;
    this.imgFavorite = imgFavorite;
    this.imgHeaderSearch = imgHeaderSearch;
    this.imgMostOrders = imgMostOrders;
    this.indicator = indicator;
    this.keywordListError = keywordListError;
    this.layout = layout;
    this.linChat = linChat;
    this.linContactUs = linContactUs;
    this.linFavorite = linFavorite;
    this.linMostOrders = linMostOrders;
    this.linOrders = linOrders;
    this.lytHeaderSearch = lytHeaderSearch;
    this.menuIcon = menuIcon;
    this.rootLayout = rootLayout;
    this.slideViewpager = slideViewpager;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tagLayout = tagLayout;
    this.tagRecycler = tagRecycler;
    this.tagTitle = tagTitle;
    this.txtContactUs = txtContactUs;
    this.txtHeaderTerm = txtHeaderTerm;
    this.txtOrders = txtOrders;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received. A fragment would typically hand this to the
    // system as its content view.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root view therefore gets no layout parameters
   * from a container until someone adds it to one.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can work out the root's layout parameters from it, but
    // attachment is left false. With attachment off, inflate returns the layout's own root rather
    // than the parent. That is the view bind needs to cast to FrameLayout and search.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // The view is attached only after inflation, when the caller asks for it. The view handed to
    // bind stays the inflated root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view in the freshly inflated layout makes this call throw instead of
    // returning a partly filled binding.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a FrameLayout and which contains every required ID. It
   * does not inflate anything itself, so it can also wrap a layout that was inflated elsewhere.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Each lookup writes its ID into id before searching. When a break leaves the block, id still
    // holds the ID that failed, and the code after the block reports it. The order of the checks
    // decides which ID is named when several are missing: if both header and txt_orders were
    // absent, header is checked first and is the one reported.
    missingId: {
      id = R.id.LinearLayout_Category;
      // findChildViewById returns null when no view under rootView carries the ID. A null result
      // is the only condition that breaks out of the block.
      LinearLayout LinearLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutCategory == null) {
        break missingId;
      }

      id = R.id.LinearLayout_slide_viewpager;
      CardView LinearLayoutSlideViewpager = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutSlideViewpager == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.default_image;
      LinearLayout defaultImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultImage == null) {
        break missingId;
      }

      id = R.id.goftino;
      ImageView goftino = ViewBindings.findChildViewById(rootView, id);
      if (goftino == null) {
        break missingId;
      }

      id = R.id.goftinoLayout;
      CardView goftinoLayout = ViewBindings.findChildViewById(rootView, id);
      if (goftinoLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_logo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.header_parent;
      LinearLayout headerParent = ViewBindings.findChildViewById(rootView, id);
      if (headerParent == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.img_chat;
      ImageView imgChat = ViewBindings.findChildViewById(rootView, id);
      if (imgChat == null) {
        break missingId;
      }

      id = R.id.img_contact_us;
      ImageView imgContactUs = ViewBindings.findChildViewById(rootView, id);
      if (imgContactUs == null) {
        break missingId;
      }

      id = R.id.img_favorite;
      ImageView imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.img_header_search;
      ImageView imgHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderSearch == null) {
        break missingId;
      }

      id = R.id.img_most_orders;
      ImageView imgMostOrders = ViewBindings.findChildViewById(rootView, id);
      if (imgMostOrders == null) {
        break missingId;
      }

      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.keyword_list_error;
      // Fetched as a plain View because it only feeds the nested binding built just below. It is
      // null-checked first, like the other lookups, so ErrorBinding.bind never receives a null.
      View keywordListError = ViewBindings.findChildViewById(rootView, id);
      if (keywordListError == null) {
        break missingId;
      }
      ErrorBinding binding_keywordListError = ErrorBinding.bind(keywordListError);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lin_chat;
      LinearLayout linChat = ViewBindings.findChildViewById(rootView, id);
      if (linChat == null) {
        break missingId;
      }

      id = R.id.lin_contact_us;
      LinearLayout linContactUs = ViewBindings.findChildViewById(rootView, id);
      if (linContactUs == null) {
        break missingId;
      }

      id = R.id.lin_favorite;
      LinearLayout linFavorite = ViewBindings.findChildViewById(rootView, id);
      if (linFavorite == null) {
        break missingId;
      }

      id = R.id.lin_most_orders;
      LinearLayout linMostOrders = ViewBindings.findChildViewById(rootView, id);
      if (linMostOrders == null) {
        break missingId;
      }

      id = R.id.lin_orders;
      LinearLayout linOrders = ViewBindings.findChildViewById(rootView, id);
      if (linOrders == null) {
        break missingId;
      }

      id = R.id.lyt_header_search;
      LinearLayout lytHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (lytHeaderSearch == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.slide_viewpager;
      LoopingViewPager slideViewpager = ViewBindings.findChildViewById(rootView, id);
      if (slideViewpager == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagRecycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.tagTitle;
      TextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      id = R.id.txt_contact_us;
      TextView txtContactUs = ViewBindings.findChildViewById(rootView, id);
      if (txtContactUs == null) {
        break missingId;
      }

      id = R.id.txt_header_term;
      TextView txtHeaderTerm = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderTerm == null) {
        break missingId;
      }

      id = R.id.txt_orders;
      TextView txtOrders = ViewBindings.findChildViewById(rootView, id);
      if (txtOrders == null) {
        break missingId;
      }

      // Reached only after all the lookups in this block have returned a non-null view. The
      // constructor arguments follow the field order, not the lookup order.
      return new FragmentHomeBinding((FrameLayout) rootView, LinearLayoutCategory,
          LinearLayoutSlideViewpager, categoryList, defaultImage, goftino, goftinoLayout, header,
          headerLogo, headerParent, headerTitle, imgChat, imgContactUs, imgFavorite, imgHeaderSearch,
          imgMostOrders, indicator, binding_keywordListError, layout, linChat, linContactUs,
          linFavorite, linMostOrders, linOrders, lytHeaderSearch, menuIcon, rootLayout,
          slideViewpager, swipeRefreshLayout, tagLayout, tagRecycler, tagTitle, txtContactUs,
          txtHeaderTerm, txtOrders);
    }
    // Converts the failing numeric ID back to its resource name, so the message shows a readable
    // identifier rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields. Both inflate overloads therefore
    // propagate this exception to their caller too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
