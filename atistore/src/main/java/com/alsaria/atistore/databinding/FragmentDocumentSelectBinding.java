/*
 * Gives typed access to the two views of the fragment_document_select layout, a ListView and a
 * TextView, under a FrameLayout root. inflate inflates the layout and passes the root to bind.
 * bind finds both children by id, or throws NullPointerException naming the first id that is
 * absent.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentDocumentSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView searchEmptyView;

  private FragmentDocumentSelectBinding(@NonNull FrameLayout rootView, @NonNull ListView listView,
      @NonNull TextView searchEmptyView) {
    this.rootView = rootView;
    this.listView = listView;
    this.searchEmptyView = searchEmptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_document_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // listView is checked first. If both views are absent, only listView's id appears in the
    // message.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.searchEmptyView;
      TextView searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root. A root of any other class throws ClassCastException
      // here, after both lookups have succeeded.
      return new FragmentDocumentSelectBinding((FrameLayout) rootView, listView, searchEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
