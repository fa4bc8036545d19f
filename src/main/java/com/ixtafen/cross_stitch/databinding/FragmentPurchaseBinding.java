/*
 * Binds the fragment_purchase layout: a ConstraintLayout root holding a LinearLayout, a
 * RecyclerView and a Toolbar, each found by ID. inflate creates the tree and passes it to bind.
 * bind checks no_purchased, recycle_view and tool_bar in that order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class FragmentPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noPurchased;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private FragmentPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noPurchased, @NonNull RecyclerView recycleView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.noPurchased = noPurchased;
    this.recycleView = recycleView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The later addView does the attaching and throws
    // if asked to attach to a null parent.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups, so a root of a different type
      // throws ClassCastException here.
      return new FragmentPurchaseBinding((ConstraintLayout) rootView, noPurchased, recycleView,
          toolBar);
    }
    // If recycle_view is missing, for instance, the break leaves id at R.id.recycle_view and the
    // message ends with ":id/recycle_view"; tool_bar is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
