/*
 * Binds the unlock-category dialog layout to twenty-two typed fields, all of them required.
 * inflate builds R.layout.dialog_unlock_category and passes the root to bind. bind checks each id
 * in declaration order, throws NullPointerException naming the first one absent, and otherwise
 * hands every view to the private constructor. Many views come in pairs with suffixes 1 and 2
 * (buttons, cancels, groups, picture counts, prices, price buttons and price icons). Each half is
 * looked up on its own, so bind succeeds only if the layout holds both halves of every pair.
 */
package app.binding;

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
import com.ixtafen.cross_stitch.widget.AdjustImageView;
import com.inapp.cross.stitch.R;

public final class UnlockCategoryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCoins;

  /**
   * A Lottie animation view; it is required, so a layout without animation_view makes bind throw.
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
   * A ConstraintLayout Group sets the visibility of the views it references and draws nothing
   * itself; group1 and group2 are still required ids here.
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

  @NonNull
  public final LinearLayout priceButton1;

  @NonNull
  public final LinearLayout priceButton2;

  @NonNull
  public final ImageView priceIcon1;

  @NonNull
  public final ImageView priceIcon2;

  /**
   * A LinearLayout here, while TipDialogBinding binds its sub id as a TextView; the type must
   * match the view in this layout, or the lookup's assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout sub;

  @NonNull
  public final AdjustImageView topBarBg;

  @NonNull
  public final TextView totalCoins;

  /**
   * Only bind calls this, after all twenty-two lookups have returned non-null views; the
   * constructor stores them and checks nothing.
   */
  private UnlockCategoryDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addCoins, @NonNull LottieAnimationView animationView,
      @NonNull TextView balance, @NonNull ImageView blueButton1, @NonNull ImageView blueButton2,
      @NonNull TextView cancel1, @NonNull TextView cancel2, @NonNull TextView categoryName,
      @NonNull Group group1, @NonNull Group group2, @NonNull AdjustImageView img,
      @NonNull TextView pictureNum1, @NonNull TextView pictureNum2, @NonNull TextView price1,
      @NonNull TextView price2, @NonNull LinearLayout priceButton1,
      @NonNull LinearLayout priceButton2, @NonNull ImageView priceIcon1,
      @NonNull ImageView priceIcon2, @NonNull LinearLayout sub, @NonNull AdjustImageView topBarBg,
      @NonNull TextView totalCoins) {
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
    // Returns the ConstraintLayout root that bind received, for callers to place in a dialog or
    // parent.
    return rootView;
  }

  @NonNull
  public static UnlockCategoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not built for any parent type.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockCategoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind always gets the dialog's own root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_unlock_category, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockCategoryDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required id is stored in id before its lookup, so a break leaves it naming the first
    // view found missing.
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
      // The two groups are checked separately, so a layout with group_1 but no group_2 still makes
      // bind throw.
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

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type,
      // even after every child lookup has succeeded.
      return new UnlockCategoryDialogBinding((ConstraintLayout) rootView, addCoins, animationView,
          balance, blueButton1, blueButton2, cancel1, cancel2, categoryName, group1, group2, img,
          pictureNum1, pictureNum2, price1, price2, priceButton1, priceButton2, priceIcon1,
          priceIcon2, sub, topBarBg, totalCoins);
    }
    // For example, if price_2 and sub were both absent, the message would name price_2, since it
    // is checked earlier in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
