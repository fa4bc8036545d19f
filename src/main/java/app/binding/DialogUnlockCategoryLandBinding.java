/*
 * Binds the views of the dialog_unlock_category_land layout, a ConstraintLayout root with fourteen
 * children, all of them required. inflate produces the tree, and bind resolves each id in
 * declaration order. The first lookup that returns null stops the search and becomes a
 * NullPointerException naming that resource. Because no field is optional, a binding that was
 * built successfully has a non-null view in every public field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.widget.AdjustImageView;
import com.inapp.cross.stitch.R;

public final class DialogUnlockCategoryLandBinding implements ViewBinding {
  /**
   * The root passed to bind, typed as ConstraintLayout for getRoot.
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
   * Bound from the img id, not from an id matching the field name, so layout edits must keep img.
   */
  @NonNull
  public final ImageView image;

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
   * Required here, whereas the field of the same name in the share binding may be null.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Reached only from bind after all fourteen lookups have produced views.
   */
  private DialogUnlockCategoryLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addCoins, @NonNull TextView balance, @NonNull TextView cancel,
      @NonNull TextView categoryName, @NonNull ImageView image, @NonNull TextView pictureNum,
      @NonNull TextView price, @NonNull LinearLayout priceButton, @NonNull LinearLayout sub,
      @NonNull AdjustImageView topBarBg, @NonNull TextView totalCoins, @NonNull View view1,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.addCoins = addCoins;
    this.balance = balance;
    this.cancel = cancel;
    this.categoryName = categoryName;
    this.image = image;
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
    // A null parent means the root gets no parent-derived LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockCategoryLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the dialog's own root; attaching,
    // if requested, is done separately below.
    View root = inflater.inflate(R.layout.dialog_unlock_category_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockCategoryLandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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
      // The lookup result is cast to AdjustImageView on this assignment, so a view of another type
      // carrying top_bar_bg throws ClassCastException here rather than being reported as missing.
      AdjustImageView topBarBg = ViewBindings.findChildViewById(rootView, id);
      if (topBarBg == null) {
        break missingId;
      }

      id = R.id.total_coins;
      TextView totalCoins = ViewBindings.findChildViewById(rootView, id);
      if (totalCoins == null) {
        break missingId;
      }

      // view_1, view_2 and view_3 are plain Views; any view type with these ids is accepted.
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogUnlockCategoryLandBinding((ConstraintLayout) rootView, addCoins, balance,
          cancel, categoryName, image, pictureNum, price, priceButton, sub, topBarBg, totalCoins,
          view1, view2, view3);
    }
    // Names the first missing view in lookup order: if both cancel and sub are absent, cancel is
    // checked earlier and is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
