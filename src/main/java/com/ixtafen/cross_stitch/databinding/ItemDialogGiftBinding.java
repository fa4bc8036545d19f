/*
 * Binds the item_dialog_gift layout, a ConstraintLayout, to a gift image, the clear, coin, import,
 * noad and price text views, a store view and an optional Barrier. inflate creates the tree and
 * passes the root to bind. bind fetches the barrier without checking it, then requires the other
 * seven children in order. The returned object has the same gift fields as ItemGiftBinding plus
 * the barrier, under a different root type.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemDialogGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null; bind stores whatever the lookup returns for R.id.barrier.
   */
  @Nullable
  public final Barrier barrier;

  @NonNull
  public final TextView giftClear;

  @NonNull
  public final TextView giftCoin;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final TextView giftImport;

  @NonNull
  public final TextView giftNoad;

  @NonNull
  public final TextView giftPrice;

  @NonNull
  public final View giftStore;

  private ItemDialogGiftBinding(@NonNull ConstraintLayout rootView, @Nullable Barrier barrier,
      @NonNull TextView giftClear, @NonNull TextView giftCoin, @NonNull ImageView giftImg,
      @NonNull TextView giftImport, @NonNull TextView giftNoad, @NonNull TextView giftPrice,
      @NonNull View giftStore) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.giftClear = giftClear;
    this.giftCoin = giftCoin;
    this.giftImg = giftImg;
    this.giftImport = giftImport;
    this.giftNoad = giftNoad;
    this.giftPrice = giftPrice;
    this.giftStore = giftStore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the ConstraintLayout rather than parent. addView
    // then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dialog_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogGiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The barrier is looked up first and never causes a break. id is reset to gift_clear on the
      // next line, so an exception always names a required view.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id = R.id.barrier);

      // Example: a layout lacking gift_noad passes the first four required checks, then breaks
      // with id set to R.id.gift_noad; gift_price and gift_store are never searched.
      id = R.id.gift_clear;
      TextView giftClear = ViewBindings.findChildViewById(rootView, id);
      if (giftClear == null) {
        break missingId;
      }

      id = R.id.gift_coin;
      TextView giftCoin = ViewBindings.findChildViewById(rootView, id);
      if (giftCoin == null) {
        break missingId;
      }

      id = R.id.gift_img;
      ImageView giftImg = ViewBindings.findChildViewById(rootView, id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.gift_import;
      TextView giftImport = ViewBindings.findChildViewById(rootView, id);
      if (giftImport == null) {
        break missingId;
      }

      id = R.id.gift_noad;
      TextView giftNoad = ViewBindings.findChildViewById(rootView, id);
      if (giftNoad == null) {
        break missingId;
      }

      id = R.id.gift_price;
      TextView giftPrice = ViewBindings.findChildViewById(rootView, id);
      if (giftPrice == null) {
        break missingId;
      }

      id = R.id.gift_store;
      View giftStore = ViewBindings.findChildViewById(rootView, id);
      if (giftStore == null) {
        break missingId;
      }

      return new ItemDialogGiftBinding((ConstraintLayout) rootView, barrier, giftClear, giftCoin,
          giftImg, giftImport, giftNoad, giftPrice, giftStore);
    }
    // Runs only after a break; the resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
