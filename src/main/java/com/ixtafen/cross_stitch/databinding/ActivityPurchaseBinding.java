/*
 * Binds the views of the activity_purchase layout to typed fields through the same
 * inflate-then-bind path. bind looks up the views no_purchased, recycle_view and tool_bar as
 * descendants of the root and throws for the first one that is absent. The root field is the
 * layout's root view itself, so root and getRoot refer to the same ConstraintLayout.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noPurchased;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Holds the same object as rootView, because the root is bound by a cast rather than by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolBar;

  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noPurchased, @NonNull RecyclerView recycleView,
      @NonNull ConstraintLayout root, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.noPurchased = noPurchased;
    this.recycleView = recycleView;
    this.root = root;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the parent only for layout params; attachment is left to the flag below, and that
    // path requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in order; if both no_purchased and tool_bar are absent, id is
      // R.id.no_purchased when the block is left.
      id = R.id.no_purchased;
      LinearLayout noPurchased = ViewBindings.findChildViewById(rootView, id);
      if (noPurchased == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // The root view is cast rather than looked up, because findChildViewById only searches
      // descendants and would not match the root itself; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityPurchaseBinding((ConstraintLayout) rootView, noPurchased, recycleView,
          root, toolBar);
    }
    // Turns the numeric id of the first missing view into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
