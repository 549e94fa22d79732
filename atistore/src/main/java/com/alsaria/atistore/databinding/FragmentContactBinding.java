/*
 * Gives typed access to the fragment_contact layout's views, including two nested bindings built
 * from the error and header_layout views. inflate inflates the layout and passes the root to bind.
 * bind then checks eight ids in order and only then calls the private constructor, otherwise it
 * throws NullPointerException naming the first missing id.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentContactBinding implements ViewBinding {
  /**
   * This is the FrameLayout root returned by getRoot. It is a different view from the public
   * rootView field below.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final RecyclerView ActivityContactRecyclerView;

  @NonNull
  public final TextView TextViewNotFound;

  @NonNull
  public final ErrorBinding error;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final LinearLayout notFound;

  @NonNull
  public final LinearLayout notPermissions;

  /**
   * This is the ConstraintLayout found under the child id root_view, not the root of the tree. Use
   * getRoot for the outer FrameLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button setting;

  private FragmentContactBinding(@NonNull FrameLayout rootView_,
      @NonNull RecyclerView ActivityContactRecyclerView,
      @NonNull TextView TextViewNotFound, @NonNull ErrorBinding error,
      @NonNull HeaderBinding headerLayout, @NonNull LinearLayout notFound,
      @NonNull LinearLayout notPermissions, @NonNull ConstraintLayout rootView,
      @NonNull Button setting) {
    this.rootView_ = rootView_;
    this.ActivityContactRecyclerView = ActivityContactRecyclerView;
    this.TextViewNotFound = TextViewNotFound;
    this.error = error;
    this.headerLayout = headerLayout;
    this.notFound = notFound;
    this.notPermissions = notPermissions;
    this.rootView = rootView;
    this.setting = setting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This returns rootView_, the FrameLayout passed to bind. It does not return the rootView
    // field.
    return rootView_;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ActivityContact_RecyclerView;
      RecyclerView ActivityContactRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ActivityContactRecyclerView == null) {
        break missingId;
      }

      id = R.id.TextView_not_found;
      TextView TextViewNotFound = ViewBindings.findChildViewById(rootView, id);
      if (TextViewNotFound == null) {
        break missingId;
      }

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // This is built after the null check, so ErrorBinding.bind always receives a found view.
      ErrorBinding errorBinding = ErrorBinding.bind(error);

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header_layout view is likewise wrapped, so headerLayout exposes a HeaderBinding rather
      // than a raw view.
      HeaderBinding headerLayoutBinding = HeaderBinding.bind(headerLayout);

      id = R.id.not_found;
      LinearLayout notFound = ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      id = R.id.not_Permissions;
      LinearLayout notPermissions = ViewBindings.findChildViewById(rootView, id);
      if (notPermissions == null) {
        break missingId;
      }

      id = R.id.root_view;
      // The local is named rootViewLayout because the parameter rootView already holds the outer
      // root. The constructor stores this value in the public rootView field.
      ConstraintLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.setting;
      Button setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      // The outer rootView is cast to FrameLayout for rootView_, while rootViewLayout fills the
      // rootView field.
      return new FragmentContactBinding((FrameLayout) rootView, ActivityContactRecyclerView,
          TextViewNotFound, errorBinding, headerLayoutBinding, notFound, notPermissions, rootViewLayout,
          setting);
    }
    // If, for example, not_found is the first id absent, the exception text ends with its resource
    // name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
