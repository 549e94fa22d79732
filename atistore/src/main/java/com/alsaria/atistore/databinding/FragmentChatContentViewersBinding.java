/*
 * Gives typed access to the views of the chat viewers layout. The error and header children are
 * wrapped in their own bindings, while members_list and nothing_found_message are held directly.
 * Both inflate overloads end in bind, which builds the object only once every required child is
 * found and otherwise throws naming the missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentChatContentViewersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatErrorBinding error;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final RecyclerView membersList;

  @NonNull
  public final LinearLayout nothingFoundMessage;

  /**
   * Called only from bind with non-null references; rootView and frameLayout receive the same
   * object.
   */
  private FragmentChatContentViewersBinding(@NonNull FrameLayout rootView,
      @NonNull ChatErrorBinding error, @NonNull FrameLayout frameLayout,
      @NonNull HeaderBinding headerLayout, @NonNull RecyclerView membersList,
      @NonNull LinearLayout nothingFoundMessage) {
    this.rootView = rootView;
    this.error = error;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.membersList = membersList;
    this.nothingFoundMessage = nothingFoundMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatContentViewersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatContentViewersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from that parent
    // while returning the inflated view; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_chat_content_viewers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatContentViewersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // If error is missing, id holds its ID at the break, so the message names id/error and no
    // later lookup runs.
    missingId: {
      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // Built right after the null check, so ChatErrorBinding.bind always receives a found view.
      ChatErrorBinding binding_error = ChatErrorBinding.bind(error);

      // Not looked up: the frame layout is the root itself, so this field and getRoot refer to one
      // object; a root that is not a FrameLayout throws ClassCastException here, before the header
      // lookup.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.members_list;
      RecyclerView membersList = ViewBindings.findChildViewById(rootView, id);
      if (membersList == null) {
        break missingId;
      }

      id = R.id.nothing_found_message;
      LinearLayout nothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundMessage == null) {
        break missingId;
      }

      return new FragmentChatContentViewersBinding((FrameLayout) rootView, binding_error,
          frameLayout, binding_headerLayout, membersList, nothingFoundMessage);
    }
    // Reached only after a break; turns the last ID assigned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
