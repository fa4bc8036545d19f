/*
 * Binds dialog_unlock_category_land, a ConstraintLayout-rooted layout, to fourteen typed fields.
 * It has a single price button, price, picture count and cancel label rather than numbered pairs,
 * plus three untyped views. inflate creates the tree and passes its root to bind, which looks
 * every id up in alphabetical order. bind either builds the binding or throws naming the first
 * missing id.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.AdjustImageView;

public final class DialogUnlockCategoryLandBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind's cast fixes that type, so the layout's root
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCoins;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView categoryName;

  /**
   * Typed as a plain ImageView here, unlike the AdjustImageView used for img in the other category
   * binding, so code shared between the two must treat it as an ImageView.
   */
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView pictureNum;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceButton;

  @NonNull
  public final LinearLayout sub;

  @NonNull
  public final AdjustImageView topBarBg;

  @NonNull
  public final TextView totalCoins;

  /**
   * Declared as View, so any view class under view_1 passes the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private and reached only from bind once all fourteen views are found, so no public field is
   * ever null.
   */
  private DialogUnlockCategoryLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addCoins, @NonNull TextView balance, @NonNull TextView cancel,
      @NonNull TextView categoryName, @NonNull ImageView img, @NonNull TextView pictureNum,
      @NonNull TextView price, @NonNull LinearLayout priceButton, @NonNull LinearLayout sub,
      @NonNull AdjustImageView topBarBg, @NonNull TextView totalCoins, @NonNull View view1,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.addCoins = addCoins;
    this.balance = balance;
    this.cancel = cancel;
    this.categoryName = categoryName;
    this.img = img;
    this.pictureNum = pictureNum;
    this.price = price;
    this.priceButton = priceButton;
    this.sub = sub;
    this.topBarBg = topBarBg;
    this.totalCoins = totalCoins;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockCategoryLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockCategoryLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater would otherwise return the
    // parent instead of the inflated root that bind needs; the parent is still used for layout
    // params.
    View root = inflater.inflate(R.layout.dialog_unlock_category_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockCategoryLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // findChildViewById searches beneath the root, and its generic result is cast to each local's
    // type, so a wrongly typed view throws ClassCastException instead of breaking out.
    missingId: {
      id = R.id.add_coins;
      ImageView addCoins = ViewBindings.findChildViewById(rootView, id);
      if (addCoins == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.picture_num;
      TextView pictureNum = ViewBindings.findChildViewById(rootView, id);
      if (pictureNum == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        // Example: if price is absent, six lookups succeed, id holds R.id.price here, and the
        // seven later ids are never searched.
        break missingId;
      }

      id = R.id.price_button;
      LinearLayout priceButton = ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.sub;
      LinearLayout sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.top_bar_bg;
      AdjustImageView topBarBg = ViewBindings.findChildViewById(rootView, id);
      if (topBarBg == null) {
        break missingId;
      }

      id = R.id.total_coins;
      TextView totalCoins = ViewBindings.findChildViewById(rootView, id);
      if (totalCoins == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the arguments keep the same alphabetical
      // order as the lookups and the constructor parameters.
      return new DialogUnlockCategoryLandBinding((ConstraintLayout) rootView, addCoins, balance,
          cancel, categoryName, img, pictureNum, price, priceButton, sub, topBarBg, totalCoins,
          view1, view2, view3);
    }
    // Reached only through a break, so id names the first view that was not found, and the message
    // uses its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
