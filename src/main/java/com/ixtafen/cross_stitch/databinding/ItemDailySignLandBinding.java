/*
 * Binds the item_daily_sign_land layout, rooted at a SignCardItemView, to its child LinearLayout,
 * a clear image, the coins, date and plus text views and a reward LinearLayout. Unlike
 * ItemDailySignBinding it has a child container and no mask view, so the two bindings do not share
 * the same set of fields. inflate produces the view tree, and bind checks and collects every child
 * before building the object.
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
import com.ixtafen.cross_stitch.widget.SignCardItemView;

public final class ItemDailySignLandBinding implements ViewBinding {
  @NonNull
  private final SignCardItemView rootView;

  @NonNull
  public final LinearLayout child;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView plus;

  @NonNull
  public final LinearLayout reward;

  private ItemDailySignLandBinding(@NonNull SignCardItemView rootView, @NonNull LinearLayout child,
      @NonNull ImageView clear, @NonNull TextView coins, @NonNull TextView date,
      @NonNull TextView plus, @NonNull LinearLayout reward) {
    this.rootView = rootView;
    this.child = child;
    this.clear = clear;
    this.coins = coins;
    this.date = date;
    this.plus = plus;
    this.reward = reward;
  }

  @Override
  @NonNull
  public SignCardItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailySignLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailySignLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is returned only because attach is false here. The addView call afterwards
    // does the attaching, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_daily_sign_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailySignLandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order child, clear, coins, date, plus, reward. The first null jumps past
    // the constructor call to the throw below, with id still set to that view's id.
    missingId: {
      id = R.id.child;
      LinearLayout child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }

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

      // Casting to SignCardItemView fails with ClassCastException if the layout's root is another
      // type, even when every child was found.
      return new ItemDailySignLandBinding((SignCardItemView) rootView, child, clear, coins, date,
          plus, reward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
