/*
 * Binds the views of the chat fragment layout to twenty typed fields, covering a header with
 * title, logo and image, a search bar, tab controls and a ViewPager2. inflate builds the tree from
 * R.layout.fragment_chat and passes the root to bind. bind looks up every child in a fixed order
 * and creates the instance only if all twenty are present. Otherwise it throws a
 * NullPointerException naming the first missing id. Unlike the other fragment bindings, none of
 * these fields is a nested binding; each holds the found view itself. getRoot returns the root
 * FrameLayout.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alsaria.atistore.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names follow the ids as they stand, so this field and the next keep the capital letter
   * of ChatActivity_ImageView_Menu_icon and ChatActivity_RelativeLayout_Header.
   */
  @NonNull
  public final ImageView ChatActivityImageViewMenuIcon;

  @NonNull
  public final RelativeLayout ChatActivityRelativeLayoutHeader;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView chatSearch;

  @NonNull
  public final ImageView chatSearchClearIcon;

  @NonNull
  public final ImageView chatSearchClose;

  @NonNull
  public final RelativeLayout chatSearchHeader;

  @NonNull
  public final EditText chatSearchTerm;

  @NonNull
  public final ImageView contact;

  @NonNull
  public final TextView defaultImageBasedOnName;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final LinearLayout headerParent;

  @NonNull
  public final TextView headerTitle;

  /**
   * Typed as the circle image view from the hdodenhof library. The layout view with id image must
   * be of that class for the lookup below to succeed.
   */
  @NonNull
  public final CircleImageView image;

  @NonNull
  public final FrameLayout quickChatSearch;

  @NonNull
  public final FrameLayout switchAccount;

  /**
   * Holds the LinearLayout with id tab_layout, while tabLayout1 below holds the material TabLayout
   * with id tabLayout. These are two separate views with two separate lookups.
   */
  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TabLayout tabLayout1;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes the root plus twenty views. The argument order must match the call at the end of bind,
   * because several parameters share a type, such as ImageView and TextView, and a swap would
   * still compile.
   */
  private FragmentChatBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ChatActivityImageViewMenuIcon,
      @NonNull RelativeLayout ChatActivityRelativeLayoutHeader, @NonNull ImageView back,
      @NonNull ImageView chatSearch, @NonNull ImageView chatSearchClearIcon,
      @NonNull ImageView chatSearchClose, @NonNull RelativeLayout chatSearchHeader,
      @NonNull EditText chatSearchTerm, @NonNull ImageView contact,
      @NonNull TextView defaultImageBasedOnName, @NonNull ImageView headerLogo,
      @NonNull LinearLayout headerParent, @NonNull TextView headerTitle,
      @NonNull CircleImageView image, @NonNull FrameLayout quickChatSearch,
      @NonNull FrameLayout switchAccount, @NonNull LinearLayout tabLayout,
      @NonNull TabLayout tabLayout1, @NonNull TextView title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ChatActivityImageViewMenuIcon = ChatActivityImageViewMenuIcon;
    this.ChatActivityRelativeLayoutHeader = ChatActivityRelativeLayoutHeader;
    this.back = back;
    this.chatSearch = chatSearch;
    this.chatSearchClearIcon = chatSearchClearIcon;
    this.chatSearchClose = chatSearchClose;
    this.chatSearchHeader = chatSearchHeader;
    this.chatSearchTerm = chatSearchTerm;
    this.contact = contact;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.headerLogo = headerLogo;
    this.headerParent = headerParent;
    this.headerTitle = headerTitle;
    this.image = image;
    this.quickChatSearch = quickChatSearch;
    this.switchAccount = switchAccount;
    this.tabLayout = tabLayout;
    this.tabLayout1 = tabLayout1;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is attached by addView below, and
    // only when attachToParent is true. A true flag with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups stop at the first null, so id names that view when control leaves the block. For
    // example, if only chat_search_term is absent, the first seven lookups pass. The break comes
    // at the eighth, and the twelve views after it are not searched.
    missingId: {
      id = R.id.ChatActivity_ImageView_Menu_icon;
      ImageView ChatActivityImageViewMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ChatActivityImageViewMenuIcon == null) {
        break missingId;
      }

      id = R.id.ChatActivity_RelativeLayout_Header;
      RelativeLayout ChatActivityRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (ChatActivityRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.chat_search;
      ImageView chatSearch = ViewBindings.findChildViewById(rootView, id);
      if (chatSearch == null) {
        break missingId;
      }

      id = R.id.chat_search_clear_icon;
      ImageView chatSearchClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatSearchClearIcon == null) {
        break missingId;
      }

      id = R.id.chat_search_close;
      ImageView chatSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (chatSearchClose == null) {
        break missingId;
      }

      id = R.id.chat_search_header;
      RelativeLayout chatSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (chatSearchHeader == null) {
        break missingId;
      }

      id = R.id.chat_search_term;
      EditText chatSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (chatSearchTerm == null) {
        break missingId;
      }

      id = R.id.contact;
      ImageView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.default_image_based_on_name;
      TextView defaultImageBasedOnName = ViewBindings.findChildViewById(rootView, id);
      if (defaultImageBasedOnName == null) {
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

      id = R.id.image;
      // findChildViewById is generic, and its result is cast to the assigned type. A view with
      // this id that is not a CircleImageView throws ClassCastException here instead of reaching
      // the null check.
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.quick_chat_search;
      FrameLayout quickChatSearch = ViewBindings.findChildViewById(rootView, id);
      if (quickChatSearch == null) {
        break missingId;
      }

      id = R.id.switchAccount;
      FrameLayout switchAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The ids tab_layout and tabLayout are distinct resources. This lookup must stay apart from
      // the previous one, or the TabLayout and the LinearLayout would be mixed up.
      id = R.id.tabLayout;
      TabLayout tabLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The cast then requires the layout's
      // root to be a FrameLayout.
      return new FragmentChatBinding((FrameLayout) rootView, ChatActivityImageViewMenuIcon,
          ChatActivityRelativeLayoutHeader, back, chatSearch, chatSearchClearIcon, chatSearchClose,
          chatSearchHeader, chatSearchTerm, contact, defaultImageBasedOnName, headerLogo,
          headerParent, headerTitle, image, quickChatSearch, switchAccount, tabLayout, tabLayout1,
          title, viewPager);
    }
    // The message adds the full package:type/name of the id, such as the tabLayout or tab_layout
    // entry. This tells apart views whose names differ only slightly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
