/*
 * Binds the item_history_date layout, a LinearLayout root that contains a date text view and its
 * RelativeLayout container. inflate creates the tree and passes it to bind, which looks up both
 * children in order and builds the binding only if both exist; otherwise it throws a
 * NullPointerException that names the missing id.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ItemHistoryDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Text view found under the id history_date1; the field name follows that id.
   */
  @NonNull
  public final TextView historyDate1;

  @NonNull
  public final RelativeLayout historyDateLayout;

  private ItemHistoryDateBinding(@NonNull LinearLayout rootView, @NonNull TextView historyDate1,
      @NonNull RelativeLayout historyDateLayout) {
    this.rootView = rootView;
    this.historyDate1 = historyDate1;
    this.historyDateLayout = historyDateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if history_date1 is present but history_date_layout is not, the block is left with
    // id equal to R.id.history_date_layout; if both are absent, only history_date1 is reported.
    missingId: {
      id = R.id.history_date1;
      TextView historyDate1 = ViewBindings.findChildViewById(rootView, id);
      if (historyDate1 == null) {
        break missingId;
      }

      id = R.id.history_date_layout;
      RelativeLayout historyDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyDateLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException after
      // both lookups succeed.
      return new ItemHistoryDateBinding((LinearLayout) rootView, historyDate1, historyDateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
