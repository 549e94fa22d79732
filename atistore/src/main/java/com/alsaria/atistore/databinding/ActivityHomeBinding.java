/*
 * Binds the activity_home layout: a ConstraintLayout root with a FrameLayout that holds a
 * navigation host and a BottomNavigationView. inflate builds the tree and hands it to bind. bind
 * resolves the two children by id and either returns a filled binding or throws a
 * NullPointerException naming the missing one. The root is reachable both through getRoot and
 * through the public container field.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the private root; bind casts the argument for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout navHostFragmentActivityMain;

  /**
   * The bottom navigation bar found under R.id.nav_view.
   */
  @NonNull
  public final BottomNavigationView navView;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull FrameLayout navHostFragmentActivityMain, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the inflated root is added to it
    // by addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // The cast happens before any id is assigned. A root of the wrong type therefore fails with
      // ClassCastException here, and the missing-id path below is never reached with an unset id.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The host frame is looked up before the navigation bar; if both are absent, only
      // nav_host_fragment_activity_main is reported, because the first failed lookup ends the
      // block.
      id = R.id.nav_host_fragment_activity_main;
      FrameLayout navHostFragmentActivityMain = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ConstraintLayout) rootView, container,
          navHostFragmentActivityMain, navView);
    }
    // The failing id is resolved to its full resource name, for example
    // com.alsaria.atistore:id/nav_view when only the navigation bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
