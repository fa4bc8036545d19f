/*
 * Binds the item_dialog_coins layout, a ConstraintLayout, to the coins, discount and price text
 * views, a level image, a mask view and an optional divider line. inflate builds the tree, and
 * bind collects the children, throwing for any required one that is absent. dividerLine is the one
 * field that may be null, so callers must check it before use.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemDialogCoinsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView discount;

  /**
   * Null when the inflated layout has no divider_line view; bind accepts that instead of failing.
   */
  @Nullable
  public final View dividerLine;

  @NonNull
  public final ImageView level;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView price;

  private ItemDialogCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coins,
      @NonNull TextView discount, @Nullable View dividerLine, @NonNull ImageView level,
      @NonNull View mask, @NonNull TextView price) {
    this.rootView = rootView;
    this.coins = coins;
    this.discount = discount;
    this.dividerLine = dividerLine;
    this.level = level;
    this.mask = mask;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the result is the ConstraintLayout itself. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_dialog_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogCoinsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      // There is no null check here. id is set to divider_line, but R.id.level overwrites it
      // before the next break, so a failure message never names the divider.
      View dividerLine = ViewBindings.findChildViewById(rootView, id = R.id.divider_line);

      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Reached only after the five required lookups all returned views; dividerLine may still be
      // null.
      return new ItemDialogCoinsBinding((ConstraintLayout) rootView, coins, discount, dividerLine,
          level, mask, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
