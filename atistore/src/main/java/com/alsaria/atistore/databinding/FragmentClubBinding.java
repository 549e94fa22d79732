/*
 * Gives typed access to the views of the fragment_club layout. It follows the same pattern as the
 * other binding classes: inflate inflates the layout and passes the root to bind, bind finds ten
 * children by id in order, and the private constructor stores them in final fields. A missing id
 * stops the lookups and raises a NullPointerException that carries that id's resource name.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class FragmentClubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aticlubScore;

  /**
   * This is a ChatErrorBinding built from the view with id error. The caller reaches that view's
   * children through this binding, not through a raw View.
   */
  @NonNull
  public final ChatErrorBinding error;

  /**
   * In this layout, header is a plain RelativeLayout looked up directly. This differs from the
   * choose-address binding, where header is wrapped in a HeaderBinding.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final LinearLayout headerParent;

  @NonNull
  public final ImageView headerSearch;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout loginAticlub;

  @NonNull
  public final ImageView menuIcon;

  /**
   * The field is typed WebView, so the view with id webView_club must be a WebView or bind throws
   * ClassCastException on assignment.
   */
  @NonNull
  public final WebView webViewClub;

  private FragmentClubBinding(@NonNull FrameLayout rootView, @NonNull TextView aticlubScore,
      @NonNull ChatErrorBinding error, @NonNull RelativeLayout header,
      @NonNull ImageView headerLogo, @NonNull LinearLayout headerParent,
      @NonNull ImageView headerSearch, @NonNull TextView headerTitle,
      @NonNull LinearLayout loginAticlub, @NonNull ImageView menuIcon,
      @NonNull WebView webViewClub) {
    this.rootView = rootView;
    this.aticlubScore = aticlubScore;
    this.error = error;
    this.header = header;
    this.headerLogo = headerLogo;
    this.headerParent = headerParent;
    this.headerSearch = headerSearch;
    this.headerTitle = headerTitle;
    this.loginAticlub = loginAticlub;
    this.menuIcon = menuIcon;
    this.webViewClub = webViewClub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, but attaching is done separately below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClubBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // Lookups run in field order, and id always holds the one being tried. If aticlub_score and
    // menu_icon are both absent, the message names aticlub_score, because the search stops there
    // first.
    missingId: {
      id = R.id.aticlub_score;
      TextView aticlubScore = ViewBindings.findChildViewById(rootView, id);
      if (aticlubScore == null) {
        break missingId;
      }

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The binding is built only after the null check, so ChatErrorBinding.bind is always given a
      // view that was found.
      ChatErrorBinding errorBinding = ChatErrorBinding.bind(error);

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

      id = R.id.header_search;
      ImageView headerSearch = ViewBindings.findChildViewById(rootView, id);
      if (headerSearch == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.login_aticlub;
      LinearLayout loginAticlub = ViewBindings.findChildViewById(rootView, id);
      if (loginAticlub == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.webView_club;
      WebView webViewClub = ViewBindings.findChildViewById(rootView, id);
      if (webViewClub == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only at this point. A root of another class fails with
      // ClassCastException after the child lookups have all succeeded.
      return new FragmentClubBinding((FrameLayout) rootView, aticlubScore, errorBinding, header,
          headerLogo, headerParent, headerSearch, headerTitle, loginAticlub, menuIcon, webViewClub);
    }
    // This turns the failing numeric id into its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
