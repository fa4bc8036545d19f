/*
 * Binds the item_dialog_gift layout: a ConstraintLayout with seven required gift views and an
 * optional barrier. Only the three-argument inflate exists, so callers always pass a parent
 * argument (which may be null) and an attach flag. inflate hands the root to bind. bind looks up
 * the barrier without recording its id, then checks the required children in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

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

import com.inapp.cross.stitch.R;

public final class ItemDialogGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because the barrier is looked up without a presence check, so callers must test it
   * for null before use.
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

  /**
   * Typed as plain View, so any view class with the gift_store id satisfies the lookup.
   */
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
  public static ItemDialogGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root as the return value passed to bind, and the manual
    // addView attaches it. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_dialog_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogGiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Not required; may be null.
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);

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

      // barrier may be null here. Every other argument passed the checks above.
      return new ItemDialogGiftBinding((ConstraintLayout) rootView, barrier, giftClear, giftCoin,
          giftImg, giftImport, giftNoad, giftPrice, giftStore);
    }
    // If gift_img is missing, for example, id holds R.id.gift_img and the message ends with its id
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
