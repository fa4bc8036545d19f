/*
 * Holds typed references to the twelve required child views of the group layout under its
 * CoordinatorLayout root. The layout includes a banner background and container, a footer with
 * buy, name, picture count and price text, an image, a list, a toolbar with its collapsing layout,
 * and a top shadow. The inflate overloads create the tree and pass the root to bind. bind resolves
 * each ID in a fixed order, and the first one that is not found ends binding with a
 * NullPointerException naming that ID. The object is built only when every lookup succeeded.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.AdBgView;
import com.ixtafen.cross_stitch.widget.CategoryImageView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityGroupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdBgView bannerBg;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView buy;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final CategoryImageView img;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView pictureNum;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Typed only as View, so callers get no methods beyond those of View.
   */
  @NonNull
  public final View topShadow;

  private ActivityGroupBinding(@NonNull CoordinatorLayout rootView, @NonNull AdBgView bannerBg,
      @NonNull FrameLayout bannerContainer, @NonNull TextView buy,
      @NonNull ConstraintLayout footer, @NonNull CategoryImageView img,
      @NonNull TextView nameText, @NonNull TextView pictureNum, @NonNull TextView priceText,
      @NonNull RecyclerView recycleView, @NonNull Toolbar toolBar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull View topShadow) {
    this.rootView = rootView;
    this.bannerBg = bannerBg;
    this.bannerContainer = bannerContainer;
    this.buy = buy;
    this.footer = footer;
    this.img = img;
    this.nameText = nameText;
    this.pictureNum = pictureNum;
    this.priceText = priceText;
    this.recycleView = recycleView;
    this.toolBar = toolBar;
    this.toolbarLayout = toolbarLayout;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Attaching happens below only when attachToParent is
    // true, which needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block with id still holding its ID. For
    // example, a layout without footer stops at R.id.footer, and img and the later views are never
    // searched for.
    missingId: {
      id = R.id.banner_bg;
      // The lookup is generic, so the declared type sets the expected class. A view with this ID
      // that is not an AdBgView would fail the cast here rather than return null.
      AdBgView bannerBg = ViewBindings.findChildViewById(rootView, id);
      if (bannerBg == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.img;
      CategoryImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.picture_num;
      TextView pictureNum = ViewBindings.findChildViewById(rootView, id);
      if (pictureNum == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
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

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The lookups run in the same order as the constructor parameters, so the reported ID is
      // always the first absent view in that order.
      id = R.id.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout root is not a CoordinatorLayout,
      // even when all twelve children exist.
      return new ActivityGroupBinding((CoordinatorLayout) rootView, bannerBg, bannerContainer, buy,
          footer, img, nameText, pictureNum, priceText, recycleView, toolBar, toolbarLayout,
          topShadow);
    }
    // Reached only through a break, and converts the numeric ID left in id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
