/*
 * Binds the item_daily_sign layout, whose root is a SignItemView, to six child views: a clear
 * image, the coins, date and plus text views, a mask view and a reward LinearLayout. inflate
 * builds the layout and hands its root to bind. bind looks up each child in a fixed order and
 * stops at the first one it cannot find. The resulting object keeps the root and the children in
 * final fields for the caller to fill in.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.widget.SignItemView;

public final class ItemDailySignBinding implements ViewBinding {
  @NonNull
  private final SignItemView rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView date;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView plus;

  @NonNull
  public final LinearLayout reward;

  private ItemDailySignBinding(@NonNull SignItemView rootView, @NonNull ImageView clear,
      @NonNull TextView coins, @NonNull TextView date, @NonNull View mask, @NonNull TextView plus,
      @NonNull LinearLayout reward) {
    this.rootView = rootView;
    this.clear = clear;
    this.coins = coins;
    this.date = date;
    this.mask = mask;
    this.plus = plus;
    this.reward = reward;
  }

  @Override
  @NonNull
  public SignItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only as a source of layout params, so the returned view is the SignItemView
    // that bind needs. The addView below attaches it when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_daily_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailySignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id in id before searching, so a break leaves the id of the view that
    // failed. For example, a layout without a plus view fails on R.id.plus, and reward is never
    // searched.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.plus;
      TextView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.reward;
      LinearLayout reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      return new ItemDailySignBinding((SignItemView) rootView, clear, coins, date, mask, plus,
          reward);
    }
    // getResourceName turns the numeric id into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
