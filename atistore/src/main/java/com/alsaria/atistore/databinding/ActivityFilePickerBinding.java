/*
 * Binds the activity_file_picker layout: a LinearLayout root holding an included header, bound as
 * a HeaderBinding, and a RelativeLayout that serves as a fragment container. inflate creates the
 * tree and passes it to bind. bind resolves the header first and the container second, and throws
 * a NullPointerException naming the first id it cannot find.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ActivityFilePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included header; its views are reached through this object, not
   * directly from this class.
   */
  @NonNull
  public final HeaderBinding activityGetMobileNumberHeader;

  @NonNull
  public final RelativeLayout fragmentContainer;

  private ActivityFilePickerBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderBinding activityGetMobileNumberHeader,
      @NonNull RelativeLayout fragmentContainer) {
    this.rootView = rootView;
    this.activityGetMobileNumberHeader = activityGetMobileNumberHeader;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; when attachToParent is true, parent
    // must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.activity_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePickerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.activityGetMobileNumber_Header;
      // The header is located as a plain View under R.id.activityGetMobileNumber_Header before
      // being wrapped; a null result breaks out with that id.
      View activityGetMobileNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityGetMobileNumberHeader == null) {
        break missingId;
      }
      // HeaderBinding.bind performs its own lookups inside the header, so a view missing from the
      // header is reported by that call, not by this block.
      HeaderBinding binding_activityGetMobileNumberHeader = HeaderBinding.bind(activityGetMobileNumberHeader);

      id = R.id.fragment_container;
      RelativeLayout fragmentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout root is another
      // type.
      return new ActivityFilePickerBinding((LinearLayout) rootView,
          binding_activityGetMobileNumberHeader, fragmentContainer);
    }
    // id holds the last id assigned, so a missing container reports R.id.fragment_container by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
