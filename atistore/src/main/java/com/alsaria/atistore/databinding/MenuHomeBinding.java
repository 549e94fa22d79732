package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

/**
 * Typed references to the 46 ID'd views of menu_home. The constructor is private, so instances
 * come only from bind, which builds one only when every view is found. Every public field is
 * therefore non-null.
 */
public final class MenuHomeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. Its declared type is what makes bind cast the root
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CopyRightBinding CopyRight;

  /**
   * Fields typed as a concrete view class depend on the cast made when bind assigns the lookup
   * result. If the layout gives this ID an unrelated class, bind throws ClassCastException instead
   * of reporting a missing ID.
   */
  @NonNull
  public final RelativeLayout clubScoreParent;

  @NonNull
  public final RelativeLayout clubScoreProgressBar;

  @NonNull
  public final RelativeLayout creditProgressBar;

  @NonNull
  public final LinearLayout dynamicMenuList;

  @NonNull
  public final ImageView eNamad;

  /**
   * The rules are typed as plain View, so the layout can use any view class for them without a
   * cast failure.
   */
  @NonNull
  public final View hRule0;

  @NonNull
  public final View hRule1;

  @NonNull
  public final View hRule2;

  @NonNull
  public final ImageView iconAticlub;

  @NonNull
  public final ImageView iconBrand;

  @NonNull
  public final ImageView iconCategory;

  @NonNull
  public final ImageView iconCreditCart;

  @NonNull
  public final ImageView iconExit;

  @NonNull
  public final ImageView iconFavorite;

  @NonNull
  public final ImageView iconInviteFriend;

  @NonNull
  public final ImageView iconMyOrder;

  @NonNull
  public final ImageView iconProfile;

  @NonNull
  public final ImageView iconSignInOut;

  @NonNull
  public final ImageView iconTag;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout menuAticlub;

  @NonNull
  public final TextView menuAticlubText;

  @NonNull
  public final RelativeLayout menuBrand;

  @NonNull
  public final RelativeLayout menuCategory;

  @NonNull
  public final RelativeLayout menuCreditCart;

  @NonNull
  public final TextView menuCreditCartText;

  @NonNull
  public final RelativeLayout menuExit;

  @NonNull
  public final RelativeLayout menuFavorite;

  @NonNull
  public final LinearLayout menuHeader;

  @NonNull
  public final RelativeLayout menuInviteFriend;

  @NonNull
  public final RelativeLayout menuMyOrder;

  @NonNull
  public final RelativeLayout menuProfile;

  @NonNull
  public final TextView menuProfileText;

  @NonNull
  public final RelativeLayout menuSignInOut;

  @NonNull
  public final RelativeLayout menuTag;

  @NonNull
  public final LinearLayout social;

  @NonNull
  public final ImageView social1;

  @NonNull
  public final ImageView social2;

  @NonNull
  public final ImageView social3;

  @NonNull
  public final ImageView social4;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeSlogan;

  @NonNull
  public final RelativeLayout totalCreditParent;

  @NonNull
  public final TextView txtBrand;

  @NonNull
  public final TextView txtTag;

  /**
   * All arguments are positional and many share a type, so a swapped pair still compiles and binds
   * the wrong view without warning. Keep the call in bind in exactly this order.
   */
  private MenuHomeBinding(@NonNull ConstraintLayout rootView, @NonNull CopyRightBinding CopyRight,
      @NonNull RelativeLayout clubScoreParent, @NonNull RelativeLayout clubScoreProgressBar,
      @NonNull RelativeLayout creditProgressBar, @NonNull LinearLayout dynamicMenuList,
      @NonNull ImageView eNamad, @NonNull View hRule0, @NonNull View hRule1, @NonNull View hRule2,
      @NonNull ImageView iconAticlub, @NonNull ImageView iconBrand, @NonNull ImageView iconCategory,
      @NonNull ImageView iconCreditCart, @NonNull ImageView iconExit,
      @NonNull ImageView iconFavorite, @NonNull ImageView iconInviteFriend,
      @NonNull ImageView iconMyOrder, @NonNull ImageView iconProfile,
      @NonNull ImageView iconSignInOut, @NonNull ImageView iconTag, @NonNull ImageView logo,
      @NonNull RelativeLayout menuAticlub, @NonNull TextView menuAticlubText,
      @NonNull RelativeLayout menuBrand, @NonNull RelativeLayout menuCategory,
      @NonNull RelativeLayout menuCreditCart, @NonNull TextView menuCreditCartText,
      @NonNull RelativeLayout menuExit, @NonNull RelativeLayout menuFavorite,
      @NonNull LinearLayout menuHeader, @NonNull RelativeLayout menuInviteFriend,
      @NonNull RelativeLayout menuMyOrder, @NonNull RelativeLayout menuProfile,
      @NonNull TextView menuProfileText, @NonNull RelativeLayout menuSignInOut,
      @NonNull RelativeLayout menuTag, @NonNull LinearLayout social, @NonNull ImageView social1,
      @NonNull ImageView social2, @NonNull ImageView social3, @NonNull ImageView social4,
      @NonNull TextView storeName, @NonNull TextView storeSlogan,
      @NonNull RelativeLayout totalCreditParent, @NonNull TextView txtBrand,
      @NonNull TextView txtTag) {
    // These are plain stores with no checks. bind has already rejected every null, which is what
    // allows the fields to carry @NonNull.
    this.rootView = rootView;
    this.CopyRight = CopyRight;
    this.clubScoreParent = clubScoreParent;
    this.clubScoreProgressBar = clubScoreProgressBar;
    this.creditProgressBar = creditProgressBar;
    this.dynamicMenuList = dynamicMenuList;
    this.eNamad = eNamad;
    this.hRule0 = hRule0;
    this.hRule1 = hRule1;
    this.hRule2 = hRule2;
    this.iconAticlub = iconAticlub;
    this.iconBrand = iconBrand;
    this.iconCategory = iconCategory;
    this.iconCreditCart = iconCreditCart;
    this.iconExit = iconExit;
    this.iconFavorite = iconFavorite;
    this.iconInviteFriend = iconInviteFriend;
    this.iconMyOrder = iconMyOrder;
    this.iconProfile = iconProfile;
    this.iconSignInOut = iconSignInOut;
    this.iconTag = iconTag;
    this.logo = logo;
    this.menuAticlub = menuAticlub;
    this.menuAticlubText = menuAticlubText;
    this.menuBrand = menuBrand;
    this.menuCategory = menuCategory;
    this.menuCreditCart = menuCreditCart;
    this.menuCreditCartText = menuCreditCartText;
    this.menuExit = menuExit;
    this.menuFavorite = menuFavorite;
    this.menuHeader = menuHeader;
    this.menuInviteFriend = menuInviteFriend;
    this.menuMyOrder = menuMyOrder;
    this.menuProfile = menuProfile;
    this.menuProfileText = menuProfileText;
    this.menuSignInOut = menuSignInOut;
    this.menuTag = menuTag;
    this.social = social;
    this.social1 = social1;
    this.social2 = social2;
    this.social3 = social3;
    this.social4 = social4;
    this.storeName = storeName;
    this.storeSlogan = storeSlogan;
    this.totalCreditParent = totalCreditParent;
    this.txtBrand = txtBrand;
    this.txtTag = txtTag;
  }

  /**
   * This is the same ConstraintLayout that bind received; callers add this to a container or set
   * it as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored instance, so repeated calls give the same view object.
    return rootView;
  }

  @NonNull
  public static MenuHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding, not the parent. When attachToParent is true, parent gains the inflated
   * root as its last child through addView.
   */
  @NonNull
  public static MenuHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout params from that container. Attaching is done
    // by hand below, so both paths end in the same bind call. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.menu_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because inflate was told not to attach, it returns the inflated menu_home root rather than
    // parent. On both paths, bind therefore receives the layout's own root.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of a menu_home tree, whether inflated here or
   * elsewhere. The views are found beneath it and not created, so the fields refer to the same
   * objects that stay in that tree.
   */
  @NonNull
  public static MenuHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Any break out of this block skips the return and falls through to the throw after it.
    missingId: {
      id = R.id._copy_right;
      View _copyRight = ViewBindings.findChildViewById(rootView, id);
      if (_copyRight == null) {
        break missingId;
      }
      // The found child is handed to the nested binding. Anything that call throws is not caught
      // here, so it leaves bind before the remaining lookups run.
      CopyRightBinding CopyRight = CopyRightBinding.bind(_copyRight);

      // Lookups run in this fixed order and stop at the first miss. When several views are
      // missing, only the earliest one in this sequence is reported.
      id = R.id.club_score_parent;
      // findChildViewById is generic, so this assignment casts its result to RelativeLayout. A
      // view of another class under this ID throws ClassCastException here rather than breaking to
      // the missing-ID report.
      RelativeLayout clubScoreParent = ViewBindings.findChildViewById(rootView, id);
      if (clubScoreParent == null) {
        break missingId;
      }

      id = R.id.clubScore_progressBar;
      RelativeLayout clubScoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (clubScoreProgressBar == null) {
        break missingId;
      }

      id = R.id.credit_progressBar;
      RelativeLayout creditProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (creditProgressBar == null) {
        break missingId;
      }

      id = R.id.dynamic_menu_list;
      LinearLayout dynamicMenuList = ViewBindings.findChildViewById(rootView, id);
      if (dynamicMenuList == null) {
        break missingId;
      }

      id = R.id.e_namad;
      ImageView eNamad = ViewBindings.findChildViewById(rootView, id);
      if (eNamad == null) {
        break missingId;
      }

      // Declared as View, so any view class under the rule IDs is accepted. Only the absence of
      // the view can fail these three lookups.
      id = R.id.h_rule0;
      View hRule0 = ViewBindings.findChildViewById(rootView, id);
      if (hRule0 == null) {
        break missingId;
      }

      id = R.id.h_rule1;
      View hRule1 = ViewBindings.findChildViewById(rootView, id);
      if (hRule1 == null) {
        break missingId;
      }

      id = R.id.h_rule2;
      View hRule2 = ViewBindings.findChildViewById(rootView, id);
      if (hRule2 == null) {
        break missingId;
      }

      id = R.id.icon_aticlub;
      ImageView iconAticlub = ViewBindings.findChildViewById(rootView, id);
      if (iconAticlub == null) {
        break missingId;
      }

      id = R.id.icon_brand;
      ImageView iconBrand = ViewBindings.findChildViewById(rootView, id);
      if (iconBrand == null) {
        break missingId;
      }

      id = R.id.icon_category;
      ImageView iconCategory = ViewBindings.findChildViewById(rootView, id);
      if (iconCategory == null) {
        break missingId;
      }

      id = R.id.icon_credit_cart;
      ImageView iconCreditCart = ViewBindings.findChildViewById(rootView, id);
      if (iconCreditCart == null) {
        break missingId;
      }

      id = R.id.icon_exit;
      ImageView iconExit = ViewBindings.findChildViewById(rootView, id);
      if (iconExit == null) {
        break missingId;
      }

      id = R.id.icon_favorite;
      ImageView iconFavorite = ViewBindings.findChildViewById(rootView, id);
      if (iconFavorite == null) {
        break missingId;
      }

      id = R.id.icon_invite_friend;
      ImageView iconInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (iconInviteFriend == null) {
        break missingId;
      }

      id = R.id.icon_my_order;
      ImageView iconMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (iconMyOrder == null) {
        break missingId;
      }

      id = R.id.icon_profile;
      ImageView iconProfile = ViewBindings.findChildViewById(rootView, id);
      if (iconProfile == null) {
        break missingId;
      }

      id = R.id.icon_sign_in_out;
      ImageView iconSignInOut = ViewBindings.findChildViewById(rootView, id);
      if (iconSignInOut == null) {
        break missingId;
      }

      id = R.id.icon_tag;
      ImageView iconTag = ViewBindings.findChildViewById(rootView, id);
      if (iconTag == null) {
        break missingId;
      }

      // Worked example of the ordering: suppose both logo and store_name are absent. This lookup
      // fails first, id still holds R.id.logo, and the message ends with id/logo. store_name is
      // never searched.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menu_aticlub;
      RelativeLayout menuAticlub = ViewBindings.findChildViewById(rootView, id);
      if (menuAticlub == null) {
        break missingId;
      }

      // Each row container and its text view are separate lookups. Each of the two IDs must be
      // present in the tree on its own for bind to succeed.
      id = R.id.menu_aticlub_text;
      TextView menuAticlubText = ViewBindings.findChildViewById(rootView, id);
      if (menuAticlubText == null) {
        break missingId;
      }

      id = R.id.menu_brand;
      RelativeLayout menuBrand = ViewBindings.findChildViewById(rootView, id);
      if (menuBrand == null) {
        break missingId;
      }

      id = R.id.menu_category;
      RelativeLayout menuCategory = ViewBindings.findChildViewById(rootView, id);
      if (menuCategory == null) {
        break missingId;
      }

      id = R.id.menu_credit_cart;
      RelativeLayout menuCreditCart = ViewBindings.findChildViewById(rootView, id);
      if (menuCreditCart == null) {
        break missingId;
      }

      id = R.id.menu_credit_cart_text;
      TextView menuCreditCartText = ViewBindings.findChildViewById(rootView, id);
      if (menuCreditCartText == null) {
        break missingId;
      }

      id = R.id.menu_exit;
      RelativeLayout menuExit = ViewBindings.findChildViewById(rootView, id);
      if (menuExit == null) {
        break missingId;
      }

      id = R.id.menu_favorite;
      RelativeLayout menuFavorite = ViewBindings.findChildViewById(rootView, id);
      if (menuFavorite == null) {
        break missingId;
      }

      id = R.id.menu_header;
      LinearLayout menuHeader = ViewBindings.findChildViewById(rootView, id);
      if (menuHeader == null) {
        break missingId;
      }

      id = R.id.menu_invite_friend;
      RelativeLayout menuInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (menuInviteFriend == null) {
        break missingId;
      }

      id = R.id.menu_my_order;
      RelativeLayout menuMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (menuMyOrder == null) {
        break missingId;
      }

      id = R.id.menu_profile;
      RelativeLayout menuProfile = ViewBindings.findChildViewById(rootView, id);
      if (menuProfile == null) {
        break missingId;
      }

      id = R.id.menu_profile_text;
      TextView menuProfileText = ViewBindings.findChildViewById(rootView, id);
      if (menuProfileText == null) {
        break missingId;
      }

      id = R.id.menu_sign_in_out;
      RelativeLayout menuSignInOut = ViewBindings.findChildViewById(rootView, id);
      if (menuSignInOut == null) {
        break missingId;
      }

      id = R.id.menu_tag;
      RelativeLayout menuTag = ViewBindings.findChildViewById(rootView, id);
      if (menuTag == null) {
        break missingId;
      }

      // social is a LinearLayout, while social1 to social4 are ImageViews looked up by their own
      // IDs. bind does not read them from social's children, so their position within the tree
      // does not matter here.
      id = R.id.social;
      LinearLayout social = ViewBindings.findChildViewById(rootView, id);
      if (social == null) {
        break missingId;
      }

      id = R.id.social1;
      ImageView social1 = ViewBindings.findChildViewById(rootView, id);
      if (social1 == null) {
        break missingId;
      }

      id = R.id.social2;
      ImageView social2 = ViewBindings.findChildViewById(rootView, id);
      if (social2 == null) {
        break missingId;
      }

      id = R.id.social3;
      ImageView social3 = ViewBindings.findChildViewById(rootView, id);
      if (social3 == null) {
        break missingId;
      }

      id = R.id.social4;
      ImageView social4 = ViewBindings.findChildViewById(rootView, id);
      if (social4 == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_slogan;
      TextView storeSlogan = ViewBindings.findChildViewById(rootView, id);
      if (storeSlogan == null) {
        break missingId;
      }

      id = R.id.total_credit_parent;
      RelativeLayout totalCreditParent = ViewBindings.findChildViewById(rootView, id);
      if (totalCreditParent == null) {
        break missingId;
      }

      id = R.id.txt_brand;
      TextView txtBrand = ViewBindings.findChildViewById(rootView, id);
      if (txtBrand == null) {
        break missingId;
      }

      // This is the final lookup. Once it passes, every lookup has succeeded and each argument
      // handed to the constructor is non-null.
      id = R.id.txt_tag;
      TextView txtTag = ViewBindings.findChildViewById(rootView, id);
      if (txtTag == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A missing view is reported before a
      // root that is not a ConstraintLayout, which fails here with ClassCastException.
      return new MenuHomeBinding((ConstraintLayout) rootView, CopyRight, clubScoreParent,
          clubScoreProgressBar, creditProgressBar, dynamicMenuList, eNamad, hRule0, hRule1, hRule2,
          iconAticlub, iconBrand, iconCategory, iconCreditCart, iconExit, iconFavorite,
          iconInviteFriend, iconMyOrder, iconProfile, iconSignInOut, iconTag, logo, menuAticlub,
          menuAticlubText, menuBrand, menuCategory, menuCreditCart, menuCreditCartText, menuExit,
          menuFavorite, menuHeader, menuInviteFriend, menuMyOrder, menuProfile, menuProfileText,
          menuSignInOut, menuTag, social, social1, social2, social3, social4, storeName,
          storeSlogan, totalCreditParent, txtBrand, txtTag);
    }
    // getResourceName returns the full package:type/entry name, so the message names the layout ID
    // to look for.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
