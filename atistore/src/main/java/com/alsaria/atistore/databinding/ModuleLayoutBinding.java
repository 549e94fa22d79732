/*
 * Binds the module_layout view tree under a LinearLayout root. It exposes a title, a RecyclerView
 * list, listLayout, more and moreLayout, and timer with the days, hours, minutes and seconds
 * TextViews plus daysLayout. Both inflate overloads lead into bind, which resolves eleven child
 * ids one after another and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent id. module is not looked up at all: it is the root
 * itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ModuleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView days;

  @NonNull
  public final LinearLayout daysLayout;

  @NonNull
  public final TextView hours;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView minutes;

  /**
   * The same object as rootView. bind fills it from the root by cast, not by lookup.
   */
  @NonNull
  public final LinearLayout module;

  @NonNull
  public final LinearLayout more;

  @NonNull
  public final RelativeLayout moreLayout;

  @NonNull
  public final TextView seconds;

  @NonNull
  public final LinearLayout timer;

  @NonNull
  public final TextView title;

  private ModuleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView days,
      @NonNull LinearLayout daysLayout, @NonNull TextView hours, @NonNull RecyclerView list,
      @NonNull LinearLayout listLayout, @NonNull TextView minutes, @NonNull LinearLayout module,
      @NonNull LinearLayout more, @NonNull RelativeLayout moreLayout, @NonNull TextView seconds,
      @NonNull LinearLayout timer, @NonNull TextView title) {
    this.rootView = rootView;
    this.days = days;
    this.daysLayout = daysLayout;
    this.hours = hours;
    this.list = list;
    this.listLayout = listLayout;
    this.minutes = minutes;
    this.module = module;
    this.more = more;
    this.moreLayout = moreLayout;
    this.seconds = seconds;
    this.timer = timer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, LayoutInflater would return the parent rather than the new view.
    // Passing false and calling addView separately keeps root pointing at the layout's own root,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.module_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break leaves it at the first missing view. For
    // example, if days is found but days_layout is absent, the exception names days_layout, and
    // hours onward are never searched.
    missingId: {
      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, R.id.days);
      if (days == null) {
        break missingId;
      }

      id = R.id.days_layout;
      LinearLayout daysLayout = ViewBindings.findChildViewById(rootView, R.id.days_layout);
      if (daysLayout == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, R.id.hours);
      if (hours == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.list_layout);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, R.id.minutes);
      if (minutes == null) {
        break missingId;
      }

      // Since this step never breaks, its position between minutes and more has no effect on which
      // missing id gets reported.
      LinearLayout module = (LinearLayout) rootView;

      id = R.id.more;
      LinearLayout more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_layout;
      RelativeLayout moreLayout = ViewBindings.findChildViewById(rootView, R.id.more_layout);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.seconds;
      TextView seconds = ViewBindings.findChildViewById(rootView, R.id.seconds);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.timer;
      LinearLayout timer = ViewBindings.findChildViewById(rootView, R.id.timer);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root is cast twice, here and for module, so rootView and module end up as the same
      // LinearLayout.
      return new ModuleLayoutBinding((LinearLayout) rootView, days, daysLayout, hours, list, listLayout, minutes, module, more, moreLayout, seconds, timer, title);
    }
    // Reached only through a break. getResourceName turns the stored int into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
