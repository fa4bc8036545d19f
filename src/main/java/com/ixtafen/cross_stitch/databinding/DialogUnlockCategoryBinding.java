/*
 * Binds the dialog_unlock_category layout, rooted in a ConstraintLayout, to twenty-two typed
 * fields. The layout carries two parallel sets of views whose ids end in 1 and 2: buttons, cancel
 * labels, picture counts, prices, price buttons, icons and groups. Alongside them are shared views
 * such as the balance, coin total and Lottie animation. inflate creates the tree and passes the
 * root to bind, which requires every id to be present and either builds the binding or throws
 * naming the first missing one.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.AdjustImageView;

public final class DialogUnlockCategoryBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind's cast fails with ClassCastException if the layout's root
   * is any other class, such as the LinearLayout the tip dialog uses.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCoins;

  /**
   * Holds the Lottie view so callers can set and play an animation on it; the binding itself only
   * stores the reference.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageView blueButton1;

  @NonNull
  public final ImageView blueButton2;

  @NonNull
  public final TextView cancel1;

  @NonNull
  public final TextView cancel2;

  @NonNull
  public final TextView categoryName;

  /**
   * A ConstraintLayout Group draws nothing of its own, and setting its visibility applies to every
   * view it references, so one call can show or hide that whole set together.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final AdjustImageView img;

  @NonNull
  public final TextView pictureNum1;

  @NonNull
  public final TextView pictureNum2;

  @NonNull
  public final TextView price1;

  @NonNull
  public final TextView price2;

  /**
   * Declared as LinearLayout, so the price_button_1 element must be a LinearLayout or a subclass,
   * or the implicit cast after the lookup fails.
   */
  @NonNull
  public final LinearLayout priceButton1;

  @NonNull
  public final LinearLayout priceButton2;

  @NonNull
  public final ImageView priceIcon1;

  @NonNull
  public final ImageView priceIcon2;

  @NonNull
  public final LinearLayout sub;

  @NonNull
  public final AdjustImageView topBarBg;

  @NonNull
  public final TextView totalCoins;

  /**
   * Private and called only from bind with views already checked non-null, so every public field
   * is set exactly once and is never null.
   */
  private DialogUnlockCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addCoins, @NonNull LottieAnimationView animationView,
      @NonNull TextView balance, @NonNull ImageView blueButton1, @NonNull ImageView blueButton2,
      @NonNull TextView cancel1, @NonNull TextView cancel2, @NonNull TextView categoryName,
      @NonNull Group group1, @NonNull Group group2, @NonNull AdjustImageView img,
      @NonNull TextView pictureNum1, @NonNull TextView pictureNum2, @NonNull TextView price1,
      @NonNull TextView price2, @NonNull LinearLayout priceButton1,
      @NonNull LinearLayout priceButton2, @NonNull ImageView priceIcon1,
      @NonNull ImageView priceIcon2, @NonNull LinearLayout sub,
      @NonNull AdjustImageView topBarBg, @NonNull TextView totalCoins) {
    this.rootView = rootView;
    this.addCoins = addCoins;
    this.animationView = animationView;
    this.balance = balance;
    this.blueButton1 = blueButton1;
    this.blueButton2 = blueButton2;
    this.cancel1 = cancel1;
    this.cancel2 = cancel2;
    this.categoryName = categoryName;
    this.group1 = group1;
    this.group2 = group2;
    this.img = img;
    this.pictureNum1 = pictureNum1;
    this.pictureNum2 = pictureNum2;
    this.price1 = price1;
    this.price2 = price2;
    this.priceButton1 = priceButton1;
    this.priceButton2 = priceButton2;
    this.priceIcon1 = priceIcon1;
    this.priceIcon2 = priceIcon2;
    this.sub = sub;
    this.topBarBg = topBarBg;
    this.totalCoins = totalCoins;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation because LayoutInflater would return the parent,
    // not this layout's root, if told to attach; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_unlock_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each lookup searches the root's descendants by id. The first null leaves the labeled block
    // with id still set to that lookup's resource, skipping every later lookup and the constructor
    // call.
    missingId: {
      id = R.id.add_coins;
      ImageView addCoins = ViewBindings.findChildViewById(rootView, id);
      if (addCoins == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.blue_button_1;
      ImageView blueButton1 = ViewBindings.findChildViewById(rootView, id);
      if (blueButton1 == null) {
        break missingId;
      }

      id = R.id.blue_button_2;
      ImageView blueButton2 = ViewBindings.findChildViewById(rootView, id);
      if (blueButton2 == null) {
        break missingId;
      }

      id = R.id.cancel_1;
      TextView cancel1 = ViewBindings.findChildViewById(rootView, id);
      if (cancel1 == null) {
        break missingId;
      }

      id = R.id.cancel_2;
      TextView cancel2 = ViewBindings.findChildViewById(rootView, id);
      if (cancel2 == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.group_1;
      // Groups are found by id like any other view, so removing one from the layout makes bind
      // throw even though it draws nothing.
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group_2;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.img;
      AdjustImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.picture_num_1;
      TextView pictureNum1 = ViewBindings.findChildViewById(rootView, id);
      if (pictureNum1 == null) {
        break missingId;
      }

      id = R.id.picture_num_2;
      TextView pictureNum2 = ViewBindings.findChildViewById(rootView, id);
      if (pictureNum2 == null) {
        break missingId;
      }

      id = R.id.price_1;
      TextView price1 = ViewBindings.findChildViewById(rootView, id);
      if (price1 == null) {
        // Example: with price_1 absent, thirteen lookups succeed, id equals R.id.price_1 at this
        // break, and the eight later ids are never searched.
        break missingId;
      }

      id = R.id.price_2;
      TextView price2 = ViewBindings.findChildViewById(rootView, id);
      if (price2 == null) {
        break missingId;
      }

      id = R.id.price_button_1;
      LinearLayout priceButton1 = ViewBindings.findChildViewById(rootView, id);
      if (priceButton1 == null) {
        break missingId;
      }

      id = R.id.price_button_2;
      LinearLayout priceButton2 = ViewBindings.findChildViewById(rootView, id);
      if (priceButton2 == null) {
        break missingId;
      }

      id = R.id.price_icon_1;
      ImageView priceIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (priceIcon1 == null) {
        break missingId;
      }

      id = R.id.price_icon_2;
      ImageView priceIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (priceIcon2 == null) {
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

      // Reached only after all twenty-two lookups succeed. The arguments follow the constructor's
      // parameter order, which is alphabetical by id and the same order the lookups run in.
      return new DialogUnlockCategoryBinding((ConstraintLayout) rootView, addCoins, animationView,
          balance, blueButton1, blueButton2, cancel1, cancel2, categoryName, group1, group2, img,
          pictureNum1, pictureNum2, price1, price2, priceButton1, priceButton2, priceIcon1,
          priceIcon2, sub, topBarBg, totalCoins);
    }
    // Only reachable by a break, so id is the first missing view; the message carries the full
    // resource name (package:type/entry) rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
