/*
 * Keeps direct references to the views of the R.layout.fragment_profile layout so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind, which can also be called on a tree built elsewhere. bind searches for each
 * required id beneath the root in a fixed order and wraps the two included sub-layouts in their
 * own binding objects. It creates the instance only when every lookup succeeds; the first absent
 * id ends the search with a NullPointerException naming that id. The constructor is private and
 * reached only from bind, so every public field of an instance refers to a view that was found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot; everything else is reached through the public final fields, which never change after
 * construction.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The same view object that was handed to bind, kept as a FrameLayout because bind casts it to
   * that type; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as CircleImageView, so the view under ActivityProfile_CircleImageView_Image must be
   * of that class or a subclass, otherwise the assignment in bind throws ClassCastException
   * instead of reporting a missing id.
   */
  @NonNull
  public final CircleImageView ActivityProfileCircleImageViewImage;

  @NonNull
  public final LinearLayout ActivityProfileLinearLayoutInfo;

  @NonNull
  public final RelativeLayout ActivityProfileRelativeLayoutMain;

  /**
   * Found under ActivityProfile_TextView_UserName; it is a different TextView from userName, which
   * bind finds under user_name, so setting text on one leaves the other unchanged.
   */
  @NonNull
  public final TextView ActivityProfileTextViewPhoneNumber;

  @NonNull
  public final TextView ActivityProfileTextViewUserName;

  @NonNull
  public final LinearLayout activityProfileCopyRight;

  /**
   * Holds the HeaderBinding that bind builds from the view under activity_profile_header, not that
   * view itself, so the header's inner views are reached through this object.
   */
  @NonNull
  public final HeaderBinding activityProfileHeader;

  @NonNull
  public final LinearLayout activityProfileMenu;

  @NonNull
  public final ImageView arrowFriend;

  @NonNull
  public final ImageView arrowMarketing;

  @NonNull
  public final ImageView arrowScore;

  @NonNull
  public final ImageView arrowWallet;

  @NonNull
  public final RelativeLayout atiCart;

  @NonNull
  public final TextView clubScore;

  @NonNull
  public final ImageView clubeIco;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final TextView friendCredit;

  @NonNull
  public final RelativeLayout friends;

  @NonNull
  public final ImageView friendsIcon;

  @NonNull
  public final TextView friendsText;

  /**
   * Typed as plain View, so any view class under friends_v satisfies the lookup; the same holds
   * for every other field whose name ends in V.
   */
  @NonNull
  public final View friendsV;

  @NonNull
  public final ImageView icLogOut;

  @NonNull
  public final ImageView icUpdate;

  @NonNull
  public final ImageView imageInsert;

  @NonNull
  public final CopyRightBinding includeAlsariaSign;

  /**
   * Only the reference is held; this class sets neither an adapter nor a layout manager on the
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout listError;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RelativeLayout logOut;

  @NonNull
  public final TextView marketingCredit;

  @NonNull
  public final TextView marketingText;

  @NonNull
  public final LinearLayout module;

  @NonNull
  public final RelativeLayout myAddress;

  @NonNull
  public final ImageView myAddressIcon;

  @NonNull
  public final View myAddressV;

  @NonNull
  public final RelativeLayout myBookings;

  @NonNull
  public final ImageView myBookingsIcon;

  @NonNull
  public final View myBookingsV;

  @NonNull
  public final RelativeLayout myFavorites;

  @NonNull
  public final ImageView myFavoritesIcon;

  @NonNull
  public final View myFavoritesV;

  @NonNull
  public final RelativeLayout myMarketing;

  @NonNull
  public final ImageView myMarketingIcon;

  @NonNull
  public final View myMarketingV;

  @NonNull
  public final RelativeLayout myOrders;

  @NonNull
  public final ImageView myOrdersIcon;

  @NonNull
  public final View myOrdersV;

  @NonNull
  public final RelativeLayout myProfile;

  @NonNull
  public final ImageView myProfileIcon;

  @NonNull
  public final RelativeLayout myRequest;

  @NonNull
  public final ImageView myRequestIcon;

  @NonNull
  public final View myRequestV;

  @NonNull
  public final RelativeLayout myReview;

  @NonNull
  public final ImageView myReviewIcon;

  @NonNull
  public final View myReviewV;

  @NonNull
  public final RelativeLayout myScore;

  @NonNull
  public final View myScoreV;

  @NonNull
  public final View myWalletV;

  @NonNull
  public final TextView newChanges;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalCredit;

  @NonNull
  public final RelativeLayout update;

  @NonNull
  public final ImageView updateArrow;

  @NonNull
  public final View updateV;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView walletIco;

  @NonNull
  public final TextView walletText;

  /**
   * Stores each argument in the field of the same name. It is private so that bind, which first
   * checks every view for null, is the only path to an instance. Arguments are matched by position
   * and many share a type, so adding or removing a view means changing the fields, this parameter
   * list, the lookup in bind and the argument list in bind's return together.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView ActivityProfileCircleImageViewImage,
      @NonNull LinearLayout ActivityProfileLinearLayoutInfo,
      @NonNull RelativeLayout ActivityProfileRelativeLayoutMain,
      @NonNull TextView ActivityProfileTextViewPhoneNumber,
      @NonNull TextView ActivityProfileTextViewUserName,
      @NonNull LinearLayout activityProfileCopyRight, @NonNull HeaderBinding activityProfileHeader,
      @NonNull LinearLayout activityProfileMenu, @NonNull ImageView arrowFriend,
      @NonNull ImageView arrowMarketing, @NonNull ImageView arrowScore,
      @NonNull ImageView arrowWallet, @NonNull RelativeLayout atiCart, @NonNull TextView clubScore,
      @NonNull ImageView clubeIco, @NonNull TextView copyRight, @NonNull TextView friendCredit,
      @NonNull RelativeLayout friends, @NonNull ImageView friendsIcon,
      @NonNull TextView friendsText, @NonNull View friendsV, @NonNull ImageView icLogOut,
      @NonNull ImageView icUpdate, @NonNull ImageView imageInsert,
      @NonNull CopyRightBinding includeAlsariaSign, @NonNull RecyclerView list,
      @NonNull LinearLayout listError, @NonNull LinearLayout listLayout,
      @NonNull RelativeLayout logOut, @NonNull TextView marketingCredit,
      @NonNull TextView marketingText, @NonNull LinearLayout module,
      @NonNull RelativeLayout myAddress, @NonNull ImageView myAddressIcon, @NonNull View myAddressV,
      @NonNull RelativeLayout myBookings, @NonNull ImageView myBookingsIcon,
      @NonNull View myBookingsV, @NonNull RelativeLayout myFavorites,
      @NonNull ImageView myFavoritesIcon, @NonNull View myFavoritesV,
      @NonNull RelativeLayout myMarketing, @NonNull ImageView myMarketingIcon,
      @NonNull View myMarketingV, @NonNull RelativeLayout myOrders,
      @NonNull ImageView myOrdersIcon, @NonNull View myOrdersV,
      @NonNull RelativeLayout myProfile, @NonNull ImageView myProfileIcon,
      @NonNull RelativeLayout myRequest, @NonNull ImageView myRequestIcon,
      @NonNull View myRequestV, @NonNull RelativeLayout myReview,
      @NonNull ImageView myReviewIcon, @NonNull View myReviewV, @NonNull RelativeLayout myScore,
      @NonNull View myScoreV, @NonNull View myWalletV, @NonNull TextView newChanges,
      @NonNull TextView scoreText, @NonNull TextView title, @NonNull TextView totalCredit,
      @NonNull RelativeLayout update, @NonNull ImageView updateArrow, @NonNull View updateV,
      @NonNull TextView userName, @NonNull ImageView walletIco, @NonNull TextView walletText) {
    this.rootView = rootView;
    this.ActivityProfileCircleImageViewImage = ActivityProfileCircleImageViewImage;
    this.ActivityProfileLinearLayoutInfo = ActivityProfileLinearLayoutInfo;
    this.ActivityProfileRelativeLayoutMain = ActivityProfileRelativeLayoutMain;
    this.ActivityProfileTextViewPhoneNumber = ActivityProfileTextViewPhoneNumber;
    this.ActivityProfileTextViewUserName = ActivityProfileTextViewUserName;
    this.activityProfileCopyRight = activityProfileCopyRight;
    this.activityProfileHeader = activityProfileHeader;
    this.activityProfileMenu = activityProfileMenu;
    this.arrowFriend = arrowFriend;
    this.arrowMarketing = arrowMarketing;
    this.arrowScore = arrowScore;
    this.arrowWallet = arrowWallet;
    this.atiCart = atiCart;
    this.clubScore = clubScore;
    this.clubeIco = clubeIco;
    this.copyRight = copyRight;
    this.friendCredit = friendCredit;
    this.friends = friends;
    this.friendsIcon = friendsIcon;
    this.friendsText = friendsText;
    this.friendsV = friendsV;
    this.icLogOut = icLogOut;
    this.icUpdate = icUpdate;
    this.imageInsert = imageInsert;
    this.includeAlsariaSign = includeAlsariaSign;
    this.list = list;
    this.listError = listError;
    this.listLayout = listLayout;
    this.logOut = logOut;
    this.marketingCredit = marketingCredit;
    this.marketingText = marketingText;
    this.module = module;
    this.myAddress = myAddress;
    this.myAddressIcon = myAddressIcon;
    this.myAddressV = myAddressV;
    this.myBookings = myBookings;
    this.myBookingsIcon = myBookingsIcon;
    this.myBookingsV = myBookingsV;
    this.myFavorites = myFavorites;
    this.myFavoritesIcon = myFavoritesIcon;
    this.myFavoritesV = myFavoritesV;
    this.myMarketing = myMarketing;
    this.myMarketingIcon = myMarketingIcon;
    this.myMarketingV = myMarketingV;
    this.myOrders = myOrders;
    this.myOrdersIcon = myOrdersIcon;
    this.myOrdersV = myOrdersV;
    this.myProfile = myProfile;
    this.myProfileIcon = myProfileIcon;
    this.myRequest = myRequest;
    this.myRequestIcon = myRequestIcon;
    this.myRequestV = myRequestV;
    this.myReview = myReview;
    this.myReviewIcon = myReviewIcon;
    this.myReviewV = myReviewV;
    this.myScore = myScore;
    this.myScoreV = myScoreV;
    this.myWalletV = myWalletV;
    this.newChanges = newChanges;
    this.scoreText = scoreText;
    this.title = title;
    this.totalCredit = totalCredit;
    this.update = update;
    this.updateArrow = updateArrow;
    this.updateV = updateV;
    this.userName = userName;
    this.walletIco = walletIco;
    this.walletText = walletText;
  }

  /**
   * Narrows the return type from View to FrameLayout, which Java allows for an override, so
   * callers get the layout type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater does not turn the layout root's layout_ attributes into LayoutParams, so use
   * the other overload when the future parent is known.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching is wanted. With true,
    // LayoutInflater.inflate returns the parent instead of the new root, and bind would then
    // search from the wrong view. The parent is still passed so the root's layout attributes are
    // resolved against it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; a null parent makes this line throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a layout that lacks one of the required ids fails
    // only after its root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a FrameLayout and that contains every id below. Each call
   * returns a new binding, so two calls on the same tree give two objects that refer to the same
   * views.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step assigns it before searching, so when a
    // step breaks out of the block the value left here is exactly the id that was not found.
    int id;
    // Labeled block used as the single exit for every failed lookup: each null check breaks out of
    // it, skipping the constructor call and falling through to the exception below. Lookups run
    // top to bottom, so when several ids are absent only the first in this order is reported; with
    // both list and title missing, the message names list.
    missingId: {
      id = R.id.ActivityProfile_CircleImageView_Image;
      // findChildViewById searches beneath rootView and returns null when no view has the id,
      // rather than throwing, which lets the null check below decide between continuing and the
      // error path.
      CircleImageView ActivityProfileCircleImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (ActivityProfileCircleImageViewImage == null) {
        break missingId;
      }

      id = R.id.ActivityProfile_LinearLayout_info;
      LinearLayout ActivityProfileLinearLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (ActivityProfileLinearLayoutInfo == null) {
        break missingId;
      }

      id = R.id.ActivityProfile_RelativeLayout_Main;
      RelativeLayout ActivityProfileRelativeLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (ActivityProfileRelativeLayoutMain == null) {
        break missingId;
      }

      id = R.id.ActivityProfile_TextView_PhoneNumber;
      TextView ActivityProfileTextViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ActivityProfileTextViewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ActivityProfile_TextView_UserName;
      TextView ActivityProfileTextViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (ActivityProfileTextViewUserName == null) {
        break missingId;
      }

      id = R.id.activity_profile_copyRight;
      LinearLayout activityProfileCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (activityProfileCopyRight == null) {
        break missingId;
      }

      id = R.id.activity_profile_header;
      // Looked up as a plain View because only the included header's root is needed here; typed
      // access to its contents comes from the HeaderBinding built next.
      View activityProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityProfileHeader == null) {
        break missingId;
      }
      // Called only after the null check, so HeaderBinding.bind never receives null; any exception
      // it throws leaves this method before the ids from activity_profile_menu onward are checked.
      HeaderBinding binding_activityProfileHeader = HeaderBinding.bind(activityProfileHeader);

      id = R.id.activity_profile_menu;
      LinearLayout activityProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (activityProfileMenu == null) {
        break missingId;
      }

      id = R.id.arrow_friend;
      ImageView arrowFriend = ViewBindings.findChildViewById(rootView, id);
      if (arrowFriend == null) {
        break missingId;
      }

      id = R.id.arrow_marketing;
      ImageView arrowMarketing = ViewBindings.findChildViewById(rootView, id);
      if (arrowMarketing == null) {
        break missingId;
      }

      id = R.id.arrow_score;
      ImageView arrowScore = ViewBindings.findChildViewById(rootView, id);
      if (arrowScore == null) {
        break missingId;
      }

      id = R.id.arrow_wallet;
      ImageView arrowWallet = ViewBindings.findChildViewById(rootView, id);
      if (arrowWallet == null) {
        break missingId;
      }

      id = R.id.ati_cart;
      RelativeLayout atiCart = ViewBindings.findChildViewById(rootView, id);
      if (atiCart == null) {
        break missingId;
      }

      id = R.id.club_score;
      TextView clubScore = ViewBindings.findChildViewById(rootView, id);
      if (clubScore == null) {
        break missingId;
      }

      id = R.id.clube_ico;
      ImageView clubeIco = ViewBindings.findChildViewById(rootView, id);
      if (clubeIco == null) {
        break missingId;
      }

      id = R.id.copy_right;
      TextView copyRight = ViewBindings.findChildViewById(rootView, id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.friend_credit;
      TextView friendCredit = ViewBindings.findChildViewById(rootView, id);
      if (friendCredit == null) {
        break missingId;
      }

      id = R.id.friends;
      RelativeLayout friends = ViewBindings.findChildViewById(rootView, id);
      if (friends == null) {
        break missingId;
      }

      id = R.id.friends_icon;
      ImageView friendsIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendsIcon == null) {
        break missingId;
      }

      id = R.id.friends_text;
      TextView friendsText = ViewBindings.findChildViewById(rootView, id);
      if (friendsText == null) {
        break missingId;
      }

      id = R.id.friends_v;
      View friendsV = ViewBindings.findChildViewById(rootView, id);
      if (friendsV == null) {
        break missingId;
      }

      id = R.id.ic_log_out;
      ImageView icLogOut = ViewBindings.findChildViewById(rootView, id);
      if (icLogOut == null) {
        break missingId;
      }

      id = R.id.ic_update;
      ImageView icUpdate = ViewBindings.findChildViewById(rootView, id);
      if (icUpdate == null) {
        break missingId;
      }

      id = R.id.image_insert;
      ImageView imageInsert = ViewBindings.findChildViewById(rootView, id);
      if (imageInsert == null) {
        break missingId;
      }

      id = R.id.include_alsaria_sign;
      View includeAlsariaSign = ViewBindings.findChildViewById(rootView, id);
      if (includeAlsariaSign == null) {
        break missingId;
      }
      CopyRightBinding binding_includeAlsariaSign = CopyRightBinding.bind(includeAlsariaSign);

      id = R.id.list;
      // The declared type decides the cast. If the view under this id is not a RecyclerView, the
      // assignment throws ClassCastException rather than taking the missing-id path, and the
      // message then names no id.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_error;
      LinearLayout listError = ViewBindings.findChildViewById(rootView, id);
      if (listError == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.log_out;
      RelativeLayout logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.marketing_credit;
      TextView marketingCredit = ViewBindings.findChildViewById(rootView, id);
      if (marketingCredit == null) {
        break missingId;
      }

      id = R.id.marketing_text;
      TextView marketingText = ViewBindings.findChildViewById(rootView, id);
      if (marketingText == null) {
        break missingId;
      }

      id = R.id.module;
      LinearLayout module = ViewBindings.findChildViewById(rootView, id);
      if (module == null) {
        break missingId;
      }

      id = R.id.my_address;
      RelativeLayout myAddress = ViewBindings.findChildViewById(rootView, id);
      if (myAddress == null) {
        break missingId;
      }

      id = R.id.my_address_icon;
      ImageView myAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (myAddressIcon == null) {
        break missingId;
      }

      id = R.id.my_address_v;
      View myAddressV = ViewBindings.findChildViewById(rootView, id);
      if (myAddressV == null) {
        break missingId;
      }

      id = R.id.my_bookings;
      RelativeLayout myBookings = ViewBindings.findChildViewById(rootView, id);
      if (myBookings == null) {
        break missingId;
      }

      id = R.id.my_bookings_icon;
      ImageView myBookingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (myBookingsIcon == null) {
        break missingId;
      }

      id = R.id.my_bookings_v;
      View myBookingsV = ViewBindings.findChildViewById(rootView, id);
      if (myBookingsV == null) {
        break missingId;
      }

      id = R.id.my_favorites;
      RelativeLayout myFavorites = ViewBindings.findChildViewById(rootView, id);
      if (myFavorites == null) {
        break missingId;
      }

      id = R.id.my_favorites_icon;
      ImageView myFavoritesIcon = ViewBindings.findChildViewById(rootView, id);
      if (myFavoritesIcon == null) {
        break missingId;
      }

      id = R.id.my_favorites_v;
      View myFavoritesV = ViewBindings.findChildViewById(rootView, id);
      if (myFavoritesV == null) {
        break missingId;
      }

      // These ids mix cases (my_Marketing, my_Marketing_icon, my_Marketing_v); R.id names are
      // case-sensitive, so they must match the layout's ids exactly.
      id = R.id.my_Marketing;
      RelativeLayout myMarketing = ViewBindings.findChildViewById(rootView, id);
      if (myMarketing == null) {
        break missingId;
      }

      id = R.id.my_Marketing_icon;
      ImageView myMarketingIcon = ViewBindings.findChildViewById(rootView, id);
      if (myMarketingIcon == null) {
        break missingId;
      }

      id = R.id.my_Marketing_v;
      View myMarketingV = ViewBindings.findChildViewById(rootView, id);
      if (myMarketingV == null) {
        break missingId;
      }

      id = R.id.my_orders;
      RelativeLayout myOrders = ViewBindings.findChildViewById(rootView, id);
      if (myOrders == null) {
        break missingId;
      }

      id = R.id.my_orders_icon;
      ImageView myOrdersIcon = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersIcon == null) {
        break missingId;
      }

      id = R.id.my_orders_v;
      View myOrdersV = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersV == null) {
        break missingId;
      }

      id = R.id.my_profile;
      RelativeLayout myProfile = ViewBindings.findChildViewById(rootView, id);
      if (myProfile == null) {
        break missingId;
      }

      id = R.id.my_profile_icon;
      ImageView myProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (myProfileIcon == null) {
        break missingId;
      }

      id = R.id.my_request;
      RelativeLayout myRequest = ViewBindings.findChildViewById(rootView, id);
      if (myRequest == null) {
        break missingId;
      }

      id = R.id.my_request_icon;
      ImageView myRequestIcon = ViewBindings.findChildViewById(rootView, id);
      if (myRequestIcon == null) {
        break missingId;
      }

      id = R.id.my_request_v;
      View myRequestV = ViewBindings.findChildViewById(rootView, id);
      if (myRequestV == null) {
        break missingId;
      }

      id = R.id.my_review;
      RelativeLayout myReview = ViewBindings.findChildViewById(rootView, id);
      if (myReview == null) {
        break missingId;
      }

      id = R.id.my_review_icon;
      ImageView myReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (myReviewIcon == null) {
        break missingId;
      }

      id = R.id.my_review_v;
      View myReviewV = ViewBindings.findChildViewById(rootView, id);
      if (myReviewV == null) {
        break missingId;
      }

      id = R.id.my_score;
      RelativeLayout myScore = ViewBindings.findChildViewById(rootView, id);
      if (myScore == null) {
        break missingId;
      }

      id = R.id.my_score_v;
      View myScoreV = ViewBindings.findChildViewById(rootView, id);
      if (myScoreV == null) {
        break missingId;
      }

      id = R.id.my_wallet_v;
      View myWalletV = ViewBindings.findChildViewById(rootView, id);
      if (myWalletV == null) {
        break missingId;
      }

      id = R.id.new_changes;
      TextView newChanges = ViewBindings.findChildViewById(rootView, id);
      if (newChanges == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_credit;
      TextView totalCredit = ViewBindings.findChildViewById(rootView, id);
      if (totalCredit == null) {
        break missingId;
      }

      id = R.id.update;
      RelativeLayout update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.update_arrow;
      ImageView updateArrow = ViewBindings.findChildViewById(rootView, id);
      if (updateArrow == null) {
        break missingId;
      }

      id = R.id.update_v;
      View updateV = ViewBindings.findChildViewById(rootView, id);
      if (updateV == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.wallet_ico;
      ImageView walletIco = ViewBindings.findChildViewById(rootView, id);
      if (walletIco == null) {
        break missingId;
      }

      id = R.id.wallet_text;
      TextView walletText = ViewBindings.findChildViewById(rootView, id);
      if (walletText == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast throws ClassCastException if
      // the layout's root is not a FrameLayout. Arguments follow the constructor's parameter
      // order, and because many share a type, swapping two TextViews here would still compile but
      // would bind the wrong views.
      return new FragmentProfileBinding((FrameLayout) rootView,
          ActivityProfileCircleImageViewImage, ActivityProfileLinearLayoutInfo,
          ActivityProfileRelativeLayoutMain, ActivityProfileTextViewPhoneNumber,
          ActivityProfileTextViewUserName, activityProfileCopyRight, binding_activityProfileHeader,
          activityProfileMenu, arrowFriend, arrowMarketing, arrowScore, arrowWallet, atiCart,
          clubScore, clubeIco, copyRight, friendCredit, friends, friendsIcon, friendsText, friendsV,
          icLogOut, icUpdate, imageInsert, binding_includeAlsariaSign, list, listError, listLayout,
          logOut, marketingCredit, marketingText, module, myAddress, myAddressIcon, myAddressV,
          myBookings, myBookingsIcon, myBookingsV, myFavorites, myFavoritesIcon, myFavoritesV,
          myMarketing, myMarketingIcon, myMarketingV, myOrders, myOrdersIcon, myOrdersV, myProfile,
          myProfileIcon, myRequest, myRequestIcon, myRequestV, myReview, myReviewIcon, myReviewV,
          myScore, myScoreV, myWalletV, newChanges, scoreText, title, totalCredit, update,
          updateArrow, updateV, userName, walletIco, walletText);
    }
    // Turns the numeric id left by the failed step into its full resource name of the form
    // package:id/entry, for example ending in id/list when the list lookup failed. The local
    // String can share the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to tell this case apart from an ordinary null dereference must read the
    // message, which is the only place the missing id appears.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
