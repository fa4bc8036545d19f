/*
 * Binds the item_gift layout, rooted at a CardView, to a gift image, the clear, coin, import, noad
 * and price text views, and a store view. inflate creates the tree and passes its root to bind,
 * which requires all seven children and builds the object from them. Its fields match the gift
 * fields of ItemDialogGiftBinding, but here every one is required and there is no barrier.
 */
package com.ixtafen.cross_stitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtafen.cross_stitch.R;

public final class ItemGiftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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

  private ItemGiftBinding(@NonNull CardView rootView, @NonNull TextView giftClear,
      @NonNull TextView giftCoin, @NonNull ImageView giftImg, @NonNull TextView giftImport,
      @NonNull TextView giftNoad, @NonNull TextView giftPrice, @NonNull View giftStore) {
    this.rootView = rootView;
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
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the CardView rather than parent. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Unlike ItemDialogGiftBinding, the first step is a required lookup, so gift_clear is checked
    // before anything else. For example, a missing gift_clear fails at once with its own id.
    missingId: {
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

      // Built only once all seven lookups succeed; the cast to CardView throws ClassCastException
      // for any other root type.
      return new ItemGiftBinding((CardView) rootView, giftClear, giftCoin, giftImg, giftImport,
          giftNoad, giftPrice, giftStore);
    }
    // id still holds the id of the lookup that broke out, so the message names exactly one absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
