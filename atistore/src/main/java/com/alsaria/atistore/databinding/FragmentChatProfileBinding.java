/*
 * Binds the views of the chat profile fragment layout to typed final fields, so callers reach each
 * view without repeated lookups. inflate turns the layout resource into a view tree and passes its
 * root to bind. bind looks up every required child by id, wraps the two included layouts in their
 * own binding types, and builds an instance only when every lookup has succeeded. The layout's
 * root must be a FrameLayout, because bind casts it. getRoot returns that root so the caller can
 * place it on screen.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so generic code can ask any binding for its root. All view fields are
 * public and final and are set once in the private constructor, so an instance's references never
 * change after bind returns.
 */
public final class FragmentChatProfileBinding implements ViewBinding{
  /**
   * Top of the inflated tree, kept private and reached only through getRoot.
   */
  private final FrameLayout rootView;

  public final RelativeLayout ActivityChatProfileRelativeLayoutMain;

  public final LinearLayout chatImageInsert;

  public final TextView defaultImageBasedOnName;

  public final EditText description;

  public final ImageView descriptionIcon;

  public final LinearLayout descriptionLayout;

  /**
   * Holds a ChatErrorBinding rather than a plain View, because bind wraps the view found under the
   * error id; the views inside that include are reached through its fields.
   */
  public final ChatErrorBinding error;

  /**
   * Like error, this wraps the included header view in a HeaderBinding instead of exposing the
   * bare view.
   */
  public final HeaderBinding headerLayout;

  /**
   * Typed as the CircleImageView from the hdodenhof library, so the layout must declare that exact
   * widget under this id or bind fails its cast.
   */
  public final CircleImageView image;

  public final EditText link;

  public final ImageView linkIcon;

  public final LinearLayout linkLayout;

  public final TextView memberCount;

  public final ImageView membersIcon;

  public final LinearLayout membersLayout;

  public final TextView membersTitle;

  public final EditText name;

  public final ImageView notificationIcon;

  public final LinearLayout notificationMute;

  /**
   * SwitchCompat comes from AppCompat, so the layout must use that class for this id rather than
   * the platform Switch.
   */
  public final SwitchCompat notificationSwitch;

  public final TextView notificationTitle;

  public final ImageView reportIcon;

  public final LinearLayout reportLayout;

  public final TextView reportTitle;

  public final LinearLayout userBlock;

  public final ImageView userBlockIcon;

  public final SwitchCompat userBlockSwitch;

  public final TextView userBlockTitle;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so none of the public
   * fields is ever null.
   */
  private FragmentChatProfileBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout ActivityChatProfileRelativeLayoutMain,
      @NonNull LinearLayout chatImageInsert, @NonNull TextView defaultImageBasedOnName,
      @NonNull EditText description, @NonNull ImageView descriptionIcon,
      @NonNull LinearLayout descriptionLayout, @NonNull ChatErrorBinding error,
      @NonNull HeaderBinding headerLayout, @NonNull CircleImageView image,
      @NonNull EditText link, @NonNull ImageView linkIcon, @NonNull LinearLayout linkLayout,
      @NonNull TextView memberCount, @NonNull ImageView membersIcon,
      @NonNull LinearLayout membersLayout, @NonNull TextView membersTitle, @NonNull EditText name,
      @NonNull ImageView notificationIcon, @NonNull LinearLayout notificationMute,
      @NonNull SwitchCompat notificationSwitch, @NonNull TextView notificationTitle,
      @NonNull ImageView reportIcon, @NonNull LinearLayout reportLayout,
      @NonNull TextView reportTitle, @NonNull LinearLayout userBlock,
      @NonNull ImageView userBlockIcon, @NonNull SwitchCompat userBlockSwitch,
      @NonNull TextView userBlockTitle) {
    this.rootView = rootView;
    this.ActivityChatProfileRelativeLayoutMain = ActivityChatProfileRelativeLayoutMain;
    this.chatImageInsert = chatImageInsert;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.description = description;
    this.descriptionIcon = descriptionIcon;
    this.descriptionLayout = descriptionLayout;
    this.error = error;
    this.headerLayout = headerLayout;
    this.image = image;
    this.link = link;
    this.linkIcon = linkIcon;
    this.linkLayout = linkLayout;
    this.memberCount = memberCount;
    this.membersIcon = membersIcon;
    this.membersLayout = membersLayout;
    this.membersTitle = membersTitle;
    this.name = name;
    this.notificationIcon = notificationIcon;
    this.notificationMute = notificationMute;
    this.notificationSwitch = notificationSwitch;
    this.notificationTitle = notificationTitle;
    this.reportIcon = reportIcon;
    this.reportLayout = reportLayout;
    this.reportTitle = reportTitle;
    this.userBlock = userBlock;
    this.userBlockIcon = userBlockIcon;
    this.userBlockSwitch = userBlockSwitch;
    this.userBlockTitle = userBlockTitle;
  }

  /**
   * The return type narrows ViewBinding's View to FrameLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout_
    // attributes take effect only once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root rather than the
    // parent. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_chat_profile, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, otherwise addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if the inflated layout lacks a required id, so inflate either returns a
    // complete binding or throws.
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, not only one made by inflate. It throws
   * NullPointerException naming the first absent id. It throws ClassCastException if the root is
   * not a FrameLayout or if a found view is not of the field's type.
   */
  @NonNull
  public static FragmentChatProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the lookup that failed. Lookups run in a fixed order and stop at the
    // first gap. If both link and name are absent, only link is reported.
    missingId: {
      id = R.id.ActivityChatProfile_RelativeLayout_main;
      // The generic result is cast to the declared local type at this assignment, so a view of the
      // wrong class under this id fails here rather than later.
      RelativeLayout ActivityChatProfileRelativeLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChatProfileRelativeLayoutMain == null) {
        break missingId;
      }

      id = R.id.chat_image_insert;
      LinearLayout chatImageInsert = ViewBindings.findChildViewById(rootView, id);
      if (chatImageInsert == null) {
        break missingId;
      }

      id = R.id.default_image_based_on_name;
      TextView defaultImageBasedOnName = ViewBindings.findChildViewById(rootView, id);
      if (defaultImageBasedOnName == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_icon;
      ImageView descriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The nested binding is made right after its view is found, before the remaining ids are
      // checked.
      ChatErrorBinding bindingError = ChatErrorBinding.bind(error);

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Same pattern as error: the found view is wrapped at once, and the wrapper is what the
      // constructor receives.
      HeaderBinding bindingHeaderLayout = HeaderBinding.bind(headerLayout);

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link;
      EditText link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_icon;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = R.id.link_layout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.member_count;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.members_icon;
      ImageView membersIcon = ViewBindings.findChildViewById(rootView, id);
      if (membersIcon == null) {
        break missingId;
      }

      id = R.id.members_layout;
      LinearLayout membersLayout = ViewBindings.findChildViewById(rootView, id);
      if (membersLayout == null) {
        break missingId;
      }

      id = R.id.members_title;
      TextView membersTitle = ViewBindings.findChildViewById(rootView, id);
      if (membersTitle == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_mute;
      LinearLayout notificationMute = ViewBindings.findChildViewById(rootView, id);
      if (notificationMute == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.report_layout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.user_block;
      LinearLayout userBlock = ViewBindings.findChildViewById(rootView, id);
      if (userBlock == null) {
        break missingId;
      }

      id = R.id.user_block_icon;
      ImageView userBlockIcon = ViewBindings.findChildViewById(rootView, id);
      if (userBlockIcon == null) {
        break missingId;
      }

      id = R.id.user_block_switch;
      SwitchCompat userBlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (userBlockSwitch == null) {
        break missingId;
      }

      id = R.id.user_block_title;
      TextView userBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (userBlockTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above passed. The cast requires the layout's root to be a
      // FrameLayout; any other root type throws ClassCastException at this point.
      return new FragmentChatProfileBinding((FrameLayout) rootView,
          ActivityChatProfileRelativeLayoutMain, chatImageInsert, defaultImageBasedOnName,
          description, descriptionIcon, descriptionLayout, bindingError, bindingHeaderLayout,
          image, link, linkIcon, linkLayout, memberCount, membersIcon, membersLayout,
          membersTitle, name, notificationIcon, notificationMute, notificationSwitch,
          notificationTitle, reportIcon, reportLayout, reportTitle, userBlock, userBlockIcon,
          userBlockSwitch, userBlockTitle);
    }
    // Turns the numeric id into its readable resource name, of the form package:id/entry, so the
    // message names the view. An id unknown to the resources would make this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing name view, for example, yields a message ending in id/name after the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
