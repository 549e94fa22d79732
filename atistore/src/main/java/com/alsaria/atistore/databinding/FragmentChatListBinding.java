/*
 * Binds the chat list layout: a RecyclerView, an empty-result message and two SwipeRefreshLayout
 * children, one under ID error and one under swipe_refresh_layout. inflate forwards to bind, which
 * returns the object only when all four children exist and otherwise throws with the missing ID's
 * name.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentChatListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A SwipeRefreshLayout found under ID error, a separate view from the swipeRefreshLayout field.
   */
  @NonNull
  public final SwipeRefreshLayout error;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout nothingFoundMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Called only from bind after all lookups succeeded; rootView and frameLayout are the same
   * object.
   */
  private FragmentChatListBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout error, @NonNull FrameLayout frameLayout,
      @NonNull RecyclerView list, @NonNull LinearLayout nothingFoundMessage,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.error = error;
    this.frameLayout = frameLayout;
    this.list = list;
    this.nothingFoundMessage = nothingFoundMessage;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since a true value leads to
   * parent.addView.
   */
  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // For example, if error is found but list is not, id holds the list ID at the break, so the
    // message names id/list.
    missingId: {
      id = R.id.error;
      SwipeRefreshLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // The root itself rather than a descendant; a root that is not a FrameLayout throws
      // ClassCastException here, after error is found but before list is checked.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nothing_found_message;
      LinearLayout nothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundMessage == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // error and swipeRefreshLayout share a type, so their argument positions must match the
      // constructor or the two fields would be swapped with no compile error.
      return new FragmentChatListBinding((FrameLayout) rootView, error, frameLayout, list,
          nothingFoundMessage, swipeRefreshLayout);
    }
    // Reached only after a break; getResourceName converts the failed ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
