/*
 * Turns the fragment_quick_chat_search layout into one object holding a history header TextView, a
 * ListView, a no-results container and a nested ChatErrorBinding. inflate builds the tree and
 * passes its root to bind. bind finds the children by id and throws NullPointerException naming
 * the first absent one. The frameLayout field is not looked up: it is the root view itself.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentQuickChatSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chatSearchHistoryHeader;

  @NonNull
  public final ChatErrorBinding error;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout nothingFoundMessage;

  private FragmentQuickChatSearchBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chatSearchHistoryHeader, @NonNull ChatErrorBinding error,
      @NonNull FrameLayout frameLayout, @NonNull ListView list,
      @NonNull LinearLayout nothingFoundMessage) {
    this.rootView = rootView;
    this.chatSearchHistoryHeader = chatSearchHistoryHeader;
    this.error = error;
    this.frameLayout = frameLayout;
    this.list = list;
    this.nothingFoundMessage = nothingFoundMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickChatSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickChatSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quick_chat_search, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The earlier inflate call attaches
      // nothing, so this is the only place the root is added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickChatSearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookup order sets which id is reported when several are absent, since the first break
    // ends the search.
    missingId: {
      id = R.id.chat_search_history_header;
      TextView chatSearchHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (chatSearchHistoryHeader == null) {
        break missingId;
      }

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // Runs after the null check, so ChatErrorBinding.bind never sees null. Any exception it
      // throws propagates out of this method.
      final ChatErrorBinding binding_error = ChatErrorBinding.bind(error);

      // No lookup here: the field is the root itself, so frameLayout and getRoot() return the same
      // object. A root that is not a FrameLayout fails at this cast with ClassCastException before
      // list is checked.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nothing_found_message;
      LinearLayout nothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundMessage == null) {
        break missingId;
      }

      return new FragmentQuickChatSearchBinding((FrameLayout) rootView, chatSearchHistoryHeader,
          binding_error, frameLayout, list, nothingFoundMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package:type/entry resource name, so a missing list is reported by a
    // name ending in id/list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
